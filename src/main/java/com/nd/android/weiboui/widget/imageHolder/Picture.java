/*
 * Shows one picture, either in a PhotoView or in a GifImageView, and reports download progress for
 * it. showImage stores the thumbnail, url and options, then picks a view from isGif and isLocalUrl
 * and starts loading through the Universal Image Loader with loadingListener. loadingListener
 * registers this object on the EventBus when loading starts and unregisters it on failure,
 * cancellation or completion. Progress goes through progressListener, which posts DownloadProgress
 * events, and onEventMainThread uses them to update rlProgress and cpProgress. The view fields
 * must be assigned before showImage runs; gifPicture may stay null.
 */
package com.nd.android.weiboui.widget.imageHolder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.GlobalSetting;
import com.nd.android.weiboui.utils.ImageUtils;
import com.nd.android.weiboui.widget.gif.GifImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.FileNotFoundException;

import uk.co.senab.photoview.PhotoView;

/**
 * A picture shown either with a PhotoView or, for GIFs, with a GifImageView.
 * Download progress is published over the EventBus.
 * Subclasses define isGif to identify whether this picture is displayed as a GIF.
 */

public abstract class Picture {

    public String thumbnail; // Thumbnail
    public String url; // the actual picture url
    public boolean isShow = true; // whether the progress is shown
    public int pos; // position of the picture
    /**
     * Filled by onLoadingComplete with the disc cache path for url, which is then checked for GIF
     * content and handed to gifPicture.
     */
    public String absPath = ""; // File Path

    // whether the urls are local file paths
    public boolean isLocalUrl = false;
    public PhotoView ivPicture;
    public GifImageView gifPicture;
    public CircleProgress cpProgress;
    public RelativeLayout rlProgress;
    public Button leftBtn;
    public Button rightBtn;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayImageOpt;

    /**
     * Event carried on the EventBus: a percentage of -1 means failure, 100 means success, and
     * values from 0 to 99 mean the download is under way.
     */
    public static class DownloadProgress {
        public int mPercentage;
        public String mUrl;

        public DownloadProgress(int percentage, String url) {
            mPercentage = percentage;
            mUrl = url;
        }
    }

    /**
     * identify whether this picture is displayed as a GIF
     */
    public abstract boolean isGif();

    /**
     * An EventBusException, which EventBus raises for example when the same subscriber registers
     * twice, is swallowed so that a repeated load start does not crash.
     */
    public void registerEvent() {
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
        }
    }

    public void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every registered Picture receives every DownloadProgress, so the url check keeps only this
     * picture's events. Example: 45 with isShow true shows the panel at 45; with isShow false the
     * panel is hidden; -1 or any value of 100 and above hides it; 0 always shows it at 0.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof DownloadProgress) {
            DownloadProgress dp = (DownloadProgress) obj;
            if (dp.mUrl.equals(url)) {
                if (dp.mPercentage == -1) {
                    rlProgress.setVisibility(View.GONE);
                } else if (dp.mPercentage == 0) {
                    rlProgress.setVisibility(View.VISIBLE);
                    cpProgress.setMainProgress(dp.mPercentage);
                } else if (dp.mPercentage >= 100) {
                    rlProgress.setVisibility(View.GONE);
                } else {
                    if (isShow) {
                        rlProgress.setVisibility(View.VISIBLE);
                    } else {
                        rlProgress.setVisibility(View.GONE);
                    }
                    cpProgress.setMainProgress(dp.mPercentage);
                }
            }
        }
    }

    // posts the download progress to the EventBus
    public DownloadListener progressListener = new DownloadListener() {

        @Override
        public void success(String url) {
            EventBus.getDefault().post(new DownloadProgress(100, url));
        }

        @Override
        public void fail(String url) {
            EventBus.getDefault().post(new DownloadProgress(-1, url));
        }

        @Override
        public void showProgress(long totalSize, long downloadSize, String url) {
            // A zero total is skipped to avoid dividing by zero. Multiplying by 100 before
            // dividing keeps integer precision: 512 of 2048 bytes gives 51200 / 2048 = 25.
            if (0 != totalSize) {
                long percentage = 100 * downloadSize / totalSize;
                EventBus.getDefault().post(new DownloadProgress((int) percentage, url));
            }
        }
    };

    // to monitor downloaded images
    public SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Registration comes before the first post, so the 0 percent event from
            // showProgress(100, 0) reaches this picture and opens the progress panel.
            registerEvent();
            progressListener.showProgress(100, 0, imageUri);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressListener.fail(imageUri);
            unRegisterEvent();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // after the download, show the image either in the PhotoView or in the GifImageView
            progressListener.success(imageUri);
            // Unregistering comes after the final 100 event is posted, so later downloads of other
            // pictures no longer touch these views.
            unRegisterEvent();

            // The path is looked up by the field url, not imageUri, so it is the cached file of
            // the original picture.
            absPath = mImageLoader.getDiscCacheFileAbsPath(displayImageOpt, url);

            // The GIF view is chosen when a remote picture is flagged as GIF, or when the cached
            // file itself is a GIF even though the flag says otherwise.
            if ((isGif() && !isLocalUrl) || ImageUtils.isGifFile(absPath)) {
                ivPicture.setVisibility(View.GONE);
                if (gifPicture != null) {
                    gifPicture.setVisibility(View.VISIBLE);
                    try {
                        gifPicture.setGifImage(absPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ivPicture.setVisibility(View.VISIBLE);
                ivPicture.setImageBitmap(loadedImage);
                if (gifPicture != null) {
                    gifPicture.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressListener.fail(imageUri);
            unRegisterEvent();
        }

        @Override
        public void onLoadingProgress(long total, long current) {
            // The field url is passed instead of a load URI, so these events pass the url filter
            // in onEventMainThread.
            progressListener.showProgress(total, current, url);
        }
    };

    /**
     * ivPicture must be set before this call; gifPicture is null-checked at each use.
     */
    public void showImage(String thumbNail, String origin, DisplayImageOptions pictureImgOpt) {
        thumbnail = thumbNail;
        url = origin;
        displayImageOpt = pictureImgOpt;

        if (!isGif()) {// as long as not the GIF is to use PhotoView to show

            String imgUri = thumbNail;
            String imgUri_detail = url;

            if (isLocalUrl) {
                imgUri = "file://" + thumbnail; // local files, you need to add
                imgUri_detail = "file://" + url;
            }
            ivPicture.setVisibility(View.VISIBLE);
            if (gifPicture != null) {
                gifPicture.setVisibility(View.GONE);
            }
            // Loads the thumbnail URI and the full URI into ivPicture, passing the request headers
            // from GlobalSetting.
            mImageLoader.displayImage(imgUri, imgUri_detail, new ImageViewAware(ivPicture), pictureImgOpt, loadingListener, null,
                    GlobalSetting.getHttpHashMap());

        } else { // GIF uses GifImageView

            ivPicture.setVisibility(View.GONE);
            if (gifPicture != null) {
                gifPicture.setVisibility(View.VISIBLE);
            }

            if (isLocalUrl) {
                try {
                    // A local GIF is decoded straight from the path without the loader, so no
                    // progress events are posted and the panel is not shown.
                    if(ImageUtils.isGifFile(url)){  //local gif             
                        if (gifPicture != null) {
                            gifPicture.setGifImage(url);
                        }
                    }else{//local picture, non-gif
                        thumbNail = "file://" + thumbNail;
                        String originPath = "file://" + url;
                        // A local file that is not a GIF is loaded into ivPicture, which is
                        // shown instead of gifPicture.
                        ivPicture.setVisibility(View.VISIBLE);
                        if (gifPicture != null) {
                            gifPicture.setVisibility(View.GONE);
                        }
                        mImageLoader.displayImage(thumbNail, originPath, ivPicture, pictureImgOpt, loadingListener);                       
                    }                    
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            } else { // network picture GIF

                // show the cached thumbnail while the gif is loading
                Bitmap bmap = mImageLoader.findCachedBitmapForImageUri(thumbNail);
                // The thumbnail bitmap already in the loader's cache, if any, stands in for the
                // GIF until the download finishes.
                if (bmap != null && gifPicture != null) {
                    gifPicture.setImageBitmap(bmap);
                }

                // download the gif
                ImageLoader.getInstance().loadImage(gifPicture, url, pictureImgOpt, loadingListener);

            }
        }
    }

    /**
     * True only while the progress panel is visible; it is hidden on failure, on 100 percent, and
     * during progress when isShow is false.
     */
    public boolean isDownloading() {
        return rlProgress.getVisibility() == View.VISIBLE;
    }

}
