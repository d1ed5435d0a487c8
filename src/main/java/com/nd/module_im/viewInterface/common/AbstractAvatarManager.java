/*
 * Shared base for avatar managers that show avatars through Universal Image Loader. Subclasses
 * supply getDisplayUri, which turns an id into a loadable uri, with or without a size.
 * displayAvatar resolves that uri and the display options, loads the image into the view, and
 * falls back to the default resource on failure. getAvatarBitmap and removeCache use the same uris
 * against the loader's disk and memory caches. Subclasses must call init after construction,
 * because getOption returns the options that init builds.
 */
package com.nd.module_im.viewInterface.common;

import java.io.File;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 抽象
 */
public abstract class AbstractAvatarManager implements IAvatarManager {

    protected int defaultAvatarRes;
    protected DisplayImageOptions mNormalDisplayOptions, mCircleDisplayOptions;
    /**
     * Read only when init runs, so changing it afterwards leaves the built options as they were.
     */
    protected boolean cacheOnDisk = true;

    public AbstractAvatarManager(int pDefaultAvatarRes) {
        this.defaultAvatarRes = pDefaultAvatarRes;
    }

    /**
     * The two option sets differ only in this way: the circle set passes images through
     * CircleProcessor, and the normal set sets resetViewBeforeLoading to false.
     */
    protected void init(int pDefaultAvatarRes) {
        //初始化Options
        mCircleDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(pDefaultAvatarRes) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(pDefaultAvatarRes) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(pDefaultAvatarRes) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(cacheOnDisk) // 设置下载的图片是否缓存在SD卡中
                .preProcessor(new CircleProcessor()) //圆形图片
                .build(); // 创建配置过得DisplayImageOption对象
        mNormalDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(pDefaultAvatarRes) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(pDefaultAvatarRes) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(pDefaultAvatarRes) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(false)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(cacheOnDisk) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象
    }

    @Override
    public void displayAvatar(String uri, ImageView view, boolean isCircle) {
        // The short overloads pass null options and then a null size. The full overload turns
        // these into getOption(isCircle) and the subclass's default-size uri.
        displayAvatar(uri, view, isCircle, null);
    }

    @Override
    public void displayAvatar(String uri, ImageView view, boolean isCircle, DisplayImageOptions pOptions) {
        displayAvatar(uri, view, isCircle, null, pOptions);
    }

    @Override
    public void displayAvatar(String uri, ImageView view, boolean isCircle, CsManager.CS_FILE_SIZE size, DisplayImageOptions pOptions) {
        try {
            DisplayImageOptions options;
            if (pOptions == null) {
                options = getOption(isCircle);
            } else {
                options = pOptions;
            }
            String tempUri;
            // A null size leaves the choice of size to the subclass's one-argument getDisplayUri,
            // for example SIZE_80 for friends and SIZE_120 for groups.
            if (size != null) {
                tempUri = getDisplayUri(uri, size);
            } else {
                tempUri = getDisplayUri(uri);
            }
            final String displayUri = tempUri;
            ImageLoader.getInstance().displayImage(displayUri, view, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Resets the view only when the failed load is the uri this call requested.
                    if (displayUri.equals(imageUri) && view != null) {
                        ((ImageView) view).setImageResource(defaultAvatarRes);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                public void onLoadingProgress(long current, long total) {

                }
            });
        } catch (Exception e) {
            // Any exception, for example one thrown while building the uri, is logged and not
            // rethrown.
            Log.e("AbstractAvatarManager", "displayAvatar error : " + e.toString());
        }
    }

    @Override
    public void clickAvatar(Context context, String uri, Bundle pBundle) {

    }

    @Override
    public Bitmap getAvatarBitmap(Context context, String uri) {
        // Round and square avatars of one uri share the same disk cache entry.
        File cached = DiskCacheUtils.findInCache(getDisplayUri(uri), ImageLoader.getInstance().getDiskCache());
        String path = cached == null ? null : cached.getAbsolutePath();
        Bitmap bmp;
        // With no cached file, the default resource is decoded instead.
        if (TextUtils.isEmpty(path)) {
            bmp = BitmapFactory.decodeResource(context.getResources(), defaultAvatarRes);
        } else {
            try {
                 // An out-of-memory decode falls back to the default resource. BitmapFactory
                 // returns null for a file it cannot decode, and that null is returned as is.
                 bmp = BitmapFactory.decodeFile(path);
            }catch (OutOfMemoryError e){
                e.printStackTrace();
                bmp = BitmapFactory.decodeResource(context.getResources(), defaultAvatarRes);
            }
        }

        return bmp;
    }

    @Override
    public void removeCache(String uri) {
        // Clears both the default-size uri and the SIZE_240 uri, from disk and from memory. Other
        // sizes are left cached.
        final String[] displayUris = {getDisplayUri(uri), getDisplayUri(uri, CsManager.CS_FILE_SIZE.SIZE_240)};
        for (String displayUri : displayUris){
            DiskCacheUtils.removeFromCache(displayUri, ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache(displayUri, ImageLoader.getInstance().getMemoryCache());
        }
    }

    protected DisplayImageOptions getOption(boolean isCircle) {
        // Subclasses may override this to supply other options. The options from init are used
        // only through this method.
        return isCircle ? mCircleDisplayOptions : mNormalDisplayOptions;
    }

    protected String getDefaultDisplayUri() {
        return "drawable://" + defaultAvatarRes;
    }
}
