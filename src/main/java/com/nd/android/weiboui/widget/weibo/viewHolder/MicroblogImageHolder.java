/*
 * Fills a microblog's image area either with a grid of images or, on detail screens showing a
 * single GIF, with an animated GifImageView. updateView routes through showImage, which picks the
 * path with isNeedShowGif. The GIF path first shows a preview in the grid, then loads the original
 * asynchronously through ImageLoader and replaces the grid with a GifImageView added to the
 * container, reading the GIF from the disk cache. mGifImageView and mDestroyCount are shared
 * between onDestroy and the load callback: onDestroy bumps the counter and releases the GIF view,
 * and callbacks started before that bump do nothing.
 */
package com.nd.android.weiboui.widget.weibo.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogViewImageActivity;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.ImageUtils;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.widget.WrapContentGridView;
import com.nd.android.weiboui.widget.gif.GifImageView;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MicroblogImageHolder {
    private static final String TAG = MicroblogImageHolder.class.getSimpleName();
    /**
     * A GIF is animated only when the microblog has exactly this many images.
     */
    private static final int GIF_NUM = 1;
    /**
     * Pixel threshold: an image smaller than this in both width and height is previewed with its
     * original URL rather than its thumbnail.
     */
    public static final int MIN_SNAP_SIZE = 240;

    private Context mContext;
    private WrapContentGridView mGvRootImageContent;
    private ImageShowConfig mImageShowConfig;
    private GifImageView mGifImageView;
    /**
     * Generation counter incremented by every onDestroy; a load callback compares it with the
     * value captured when the load started and returns early if it changed.
     */
    private int mDestroyCount;

    /**
     * sampling is stored as the config level and passed to the grid's bindImageData on the non-GIF
     * path; isFromDetail enables the GIF path and the detail request code.
     */
    public MicroblogImageHolder(Context context, View parentView, boolean isFromDetail, int sampling){
        mContext = context;
        mGvRootImageContent = (WrapContentGridView)parentView.findViewById(R.id.gvImageContent);

        mImageShowConfig = new ImageShowConfig();
        mImageShowConfig.gridView = mGvRootImageContent;
        mImageShowConfig.isFromDetail = isFromDetail;
        mImageShowConfig.container = (RelativeLayout) parentView.findViewById(R.id.rlImageContainer);
        mImageShowConfig.level = sampling;
    }

    public void updateView(MicroblogInfoExt microblogInfoExt){
        // showImage needs an Activity to bind the grid and start the image viewer, so any other
        // context only logs an error and shows nothing.
        if(mContext instanceof  Activity){
            showImage((Activity) mContext, microblogInfoExt, mImageShowConfig);
        }else{
            Log.e(TAG, "updateContentViewStub but context is not an Activity ");
        }
    }

    public void onDestroy(){
        // Bumped before the GIF view is released so loads still in flight see the change; later
        // showDynamicGif calls capture the new count, so the holder can be reused.
        mDestroyCount++;
        if(mGifImageView != null){
            mGifImageView.quit();
            mGifImageView.recycle();
            mGifImageView = null;
        }
    }

    /**
     * 显示图片
     */
    public void showImage(Activity activity, MicroblogInfoExt microblogInfo, ImageShowConfig imageShowConfig){
        // Returns without touching any view when the activity or the microblog is null.
        if(activity == null || microblogInfo == null)
            return;

        // Only a detail view with exactly one GIF image takes the animated path; everything else
        // is bound into the grid.
        if(isNeedShowGif(microblogInfo, imageShowConfig))
            showDynamicGif(activity, microblogInfo,imageShowConfig );
        else
            imageShowConfig.gridView.bindImageData(activity,microblogInfo, imageShowConfig.isFromDetail, imageShowConfig.level);
    }

    /**
     * 是否需要显示gif
     */
    private boolean isNeedShowGif(MicroblogInfoExt microblogInfo, ImageShowConfig imageShowConfig){
        boolean result = true;

        List<MicroblogImage> imageList = microblogInfo.getMicroblogImages();

        // The size check comes first and guards get(0): with two images, or in any non-detail
        // config, the result is false before any image is read.
        if(!imageShowConfig.isFromDetail || imageList.size() != GIF_NUM){
            result = false;
        }else {
            MicroblogImage microblogImage = imageList.get(0);
            if(!ImageUtils.isGifForWeibo(microblogImage.getImageExt(), microblogImage.getImageOriginal())){
                result = false;
            }
        }
        return  result;
    }

    /**
     * 显示动态图
     */
    public void showDynamicGif(final Activity activity, final MicroblogInfoExt microblogInfo, final ImageShowConfig imageShowConfig){
        // 获取图片地址
        if(UiBusinessHelper.checkHasMicroblogImage(microblogInfo)){
            final MicroblogImage microblogImage = microblogInfo.getMicroblogImages().get(0);
            final String loadingUrl = microblogImage.getImageOriginal(); //加载原图
            String thumbUrl = microblogImage.getImageThumb();//缩略图
            int imageWidth = microblogImage.getImageWidth();
            int imageHeight = microblogImage.getImageHeight();

            // Height per unit of width, e.g. 300x600 gives 2.0, so the preview and the GIF view
            // are 300 wide and 600 high; a zero width makes the ratio non-finite.
            float ratio = imageHeight / (float)imageWidth;

            //若大小大于这个最小值时,需要尝试用缩略图显示
            if(imageWidth < MIN_SNAP_SIZE && imageHeight < MIN_SNAP_SIZE){
                thumbUrl = loadingUrl;
            }else{
                if(TextUtils.isEmpty(thumbUrl)){
                    thumbUrl = loadingUrl;
                }
            }

            ArrayList<String> imageId = new ArrayList<>();
            ArrayList<String> imageExt =  new ArrayList<>();

            imageId.add(thumbUrl);
            imageExt.add(microblogImage.getImageExt());
            final WrapContentGridView gridView = imageShowConfig.gridView;
            gridView.setVisibility(View.VISIBLE);
            // Shows the single preview in the grid, passing the image width and the ratio-derived
            // height, while the original downloads.
            gridView.initData(activity, imageId, imageExt, imageWidth,(int) (imageWidth * ratio),false,false);

            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With a zero or negative width the params keep WRAP_CONTENT, so a non-finite ratio
            // never reaches the height.
            if (imageWidth > 0) {
                layoutParams.width = imageWidth;
                layoutParams.height = (int) (imageWidth * ratio);
            }

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Captured so that a load finishing after onDestroy, when the counter is one higher,
            // does not add a GIF view to a released holder.
            final int destroyCount = mDestroyCount;
            ImageLoader.getInstance().loadImage(loadingUrl, GlobalSetting.getWeiboNoCacheOpt(activity), new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (destroyCount != mDestroyCount) {
                        return;
                    }
                    // The grid preview is hidden once the original has arrived, leaving the GIF
                    // view as the only image shown.
                    gridView.setVisibility(View.GONE);

                    // Quits and removes a previous GifImageView before replacing the reference.
                    if (mGifImageView != null) {
                        mGifImageView.quit();
                        mGifImageView.recycle();
                        imageShowConfig.container.removeView(mGifImageView);
                    }
                    mGifImageView = new GifImageView(activity);
                    imageShowConfig.container.addView(mGifImageView, layoutParams);

                    //点击事件
                    mGifImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Detail screens request a result with code 513; elsewhere -1 is used,
                            // which for startActivityForResult means no result is returned.
                            int requestCode = -1;
                            if (imageShowConfig.isFromDetail) {
                                requestCode = 513;
                            }
                            MicroblogImageHolder.startTweetFlowImageActivity(activity, microblogInfo, requestCode);
                        }
                    });

                    // The GIF is read from the file ImageLoader cached on disk, not from
                    // loadedImage; if no file is cached, the path is null and passed on as is.
                    java.io.File cachedFile = ImageLoader.getInstance().getDiskCache().get(loadingUrl);
                    String filePath = cachedFile == null ? null : cachedFile.getAbsolutePath();

                    // A missing file is only printed; the grid stays hidden either way.
                    try {
                        mGifImageView.setGifImage(filePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 跳转查看大图的页面，可左右滑动
     */
    public static void startTweetFlowImageActivity(Activity activity, MicroblogInfoExt microblogInfo, int requestCode) {
        // Opens the image viewer at position 0 with the whole microblog as the "topicinfo" extra;
        // a null microblog starts nothing.
        if (microblogInfo != null) {
            Intent intent = new Intent(activity, MicroblogViewImageActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("topicinfo", microblogInfo);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Bundles what showImage needs: the grid for the static path, the container that receives the
     * GIF view, the detail flag and the sampling level.
     */
    public static class ImageShowConfig{
        public boolean isFromDetail;
        public int level;
        public RelativeLayout container;
        public WrapContentGridView gridView;
    }
}
