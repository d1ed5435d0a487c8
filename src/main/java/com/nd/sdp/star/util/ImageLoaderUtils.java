/*
 * Builds Universal Image Loader display options from a bit-flag mask and memoizes one
 * DisplayImageOptions per mask value, so each distinct combination is built once and shared. The
 * named getters are fixed masks over getOptions. initImageLoader installs the global loader
 * configuration with the cache-only mask as its default.
 */
package com.nd.sdp.star.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.sdp.star.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderUtils {
    //问：掩码的适用性？
    //答：掩码只适用于位与位之间的或运算，对于多个数但隶属于同一范畴的取值，用负面编码（0表示设置，1表示不设置）
    public static final int DEFAULT_IMG=0x01;
    /**
     * Each flag occupies its own bits so flags can be OR-ed together; CACHE sets both cache bits,
     * 0x30.
     */
    public static final int CACHE_IN_MEMORY=0x10;
    public static final int CACHE_ON_DISK=0x20;
    public static final int CACHE=CACHE_IN_MEMORY|CACHE_ON_DISK;
    public static final int CIRCLE=0x100;
    public static final int HIGH_RECT=0x200;
    public static final int LOW_MEMORY=0x1000;

    /**
     * Keyed by the raw mask, so equal masks reuse one options object; bits that getOptions never
     * tests still create their own entry but add no settings.
     */
    private static final Map<Integer,DisplayImageOptions> optionsMap=new HashMap<>();

    public static DisplayImageOptions getCircleDisplayOptions(){
        // Mask 0x01|0x30|0x100 = 0x131: placeholder images, memory and disk caching, and round
        // display.
        return getOptions(DEFAULT_IMG|CACHE|CIRCLE);
    }

    public static DisplayImageOptions getHighRectDisplayOptions(){
        return getOptions(DEFAULT_IMG|CACHE|HIGH_RECT);
    }

    public static DisplayImageOptions getCommonImageOption(){
        return getOptions(DEFAULT_IMG|CACHE);
    }

    public static DisplayImageOptions getOptions(int useOption){
        DisplayImageOptions useOptions;
        if(optionsMap.containsKey(useOption)){
            useOptions=optionsMap.get(useOption);
        }else {
            DisplayImageOptions.Builder built= new DisplayImageOptions.Builder();
            if((useOption&DEFAULT_IMG)!=0){
                // With HIGH_RECT the placeholders use resource id 0 instead of login_image;
                // HIGH_RECT adds nothing without DEFAULT_IMG.
                if((useOption&HIGH_RECT)!=0){
                    built=built
                            .showImageOnLoading(0)         //设置图片在下载期间显示的图片
                            .showImageForEmptyUri(0)    //设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(0);           //设置图片加载/解码过程中错误时候显示的图片
                }
                else {
                    built = built
                            .showImageOnLoading(R.drawable.login_image)         //设置图片在下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.login_image)    //设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.login_image);           //设置图片加载/解码过程中错误时候显示的图片
                }
            }
            if((useOption&CACHE_IN_MEMORY)!=0){
                built=built.cacheInMemory(true); //设置下载的图片是否缓存在内存中
            }
            if((useOption&CACHE_ON_DISK)!=0){
                built=built.cacheOnDisk(true);          //设置下载的图片是否缓存在SD卡中
            }
            if((useOption&CIRCLE)!=0){
                //圆形显示图片
                built=built.displayer(new CircleBitmapDisplayer());
            }
            if((useOption&LOW_MEMORY)!=0){
                // LOW_MEMORY decodes to RGB_565 at two bytes per pixel and scales down by integer
                // sample factors.
                built=built.bitmapConfig(Bitmap.Config.RGB_565);
                built=built.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            }
            useOptions=built.build();
            optionsMap.put(useOption,useOptions);
        }
        return useOptions;
    }

    /**
     * The default options use CACHE alone (0x30), so images shown without explicit options are
     * cached but get no placeholders. Tasks run LIFO, so the most recently requested image loads
     * first, and the memory cache holds bitmaps weakly.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getOptions(CACHE))
                .build();
        // Initialize ImageLoader with configuration.
        // 全局初始化此配置
        ImageLoader.getInstance().init(config);
    }




}
