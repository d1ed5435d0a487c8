/*
 * Shows one full-size picture using three mutually exclusive panels: a zoomable PhotoView, a
 * loading panel with a percentage, and a network-error text. loadImg hands the stored URL to the
 * Universal Image Loader singleton and turns its callbacks into MESSAGE_* codes sent to a
 * LoadImageListener. showViewType takes those same codes and switches which panel is visible. The
 * URL comes from the constructor or setImgUrl and is read only when loadImg runs, so it must be
 * set first. Both constructors call initView, and every other method relies on the child views it
 * finds.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图预览页面
 */
public class BigPicturePreView extends LinearLayout {
    private static final String TAG = "BigPicturePreView";

    /**
     * 显示图片
     */
    public static final int MESSAGE_SHOWIMG = 0;
    /**
     * 显示图片无网络，下载失败
     */
    public static final int MESSAGE_SHOWNETWORKERROR = 1;
    /**
     * 显示图像下载进度
     */
    public static final int MESSAGE_SHOWLOADINGVIEW = 2;

    public static final int BIGPICTUREPREVIEW_NONETWORK = 0;
    public static final int BIGPICTUREPREVIEW_LOADINGPERSENT = 1;
    public static final int BIGPICTUREPREVIEW_SHOWIMG = 2;

    private Context context = null;
    private TextView mLoadingPersentTv = null;
    private TextView mNetworkErrorTv = null;
    private PhotoView mImageView = null;
    private RelativeLayout mLoadingView = null;

    private String mImgUrl = null;


    /**
     * Receives each loading event as a MESSAGE_* code plus a payload: the loaded Bitmap for
     * MESSAGE_SHOWIMG, the percentage as a String for MESSAGE_SHOWLOADINGVIEW, and null for
     * MESSAGE_SHOWNETWORKERROR.
     */
    public interface LoadImageListener {
        void onLoadType(int iLoadType, Object loadType);
    }

    public BigPicturePreView(Context cx) {
        super(cx);
        this.context = cx;
        initView();
    }

    public BigPicturePreView(Context context, String mImgUrl) {
        super(context);
        this.context = context;
        this.mImgUrl = mImgUrl;
        initView();
    }

    /**
     * 显示控件内容
     *
     * @param visitType
     * @param message
     */
    public void showViewType(int visitType, Object message) {
        // Each known case hides the other two panels before showing its own, so exactly one panel
        // is visible afterward; unknown codes change nothing.
        switch (visitType) {
            case MESSAGE_SHOWIMG:
                mLoadingView.setVisibility(View.GONE);
                mNetworkErrorTv.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                break;
            case MESSAGE_SHOWNETWORKERROR:
                mLoadingView.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                mNetworkErrorTv.setVisibility(View.VISIBLE);
                break;
            case MESSAGE_SHOWLOADINGVIEW:
                mLoadingView.setVisibility(View.VISIBLE);
                mNetworkErrorTv.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                // message is concatenated as text, so the String "25" from onProgressUpdate shows
                // as 25%.
                mLoadingPersentTv.setText(message + "%");
                mLoadingPersentTv.refreshDrawableState();
                break;
            default:
                break;
        }
    }

    public void setImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.collection_pic_preview_item, this);
        mLoadingPersentTv = (TextView) findViewById(R.id.loading_persent);
        mNetworkErrorTv = (TextView) findViewById(R.id.picpre_no_network);
        mImageView = (PhotoView) findViewById(R.id.picpre_view_mainpic);
        mLoadingView = (RelativeLayout) findViewById(R.id.picpre_loading_view);
    }

    /**
     * Sets the visibility of one child, chosen by iType, to type, which is passed unchanged to
     * setVisibility (for example View.GONE); the other children keep their state, and unknown
     * codes do nothing.
     */
    public void setViewStatus(int iType, int type) {
        switch (iType) {
            case MESSAGE_SHOWIMG:
                mNetworkErrorTv.setVisibility(type);
                break;
            case MESSAGE_SHOWNETWORKERROR:
                mLoadingView.setVisibility(type);
                break;
            case MESSAGE_SHOWLOADINGVIEW:
                mImageView.setVisibility(type);
                break;
            default:
                break;
        }
    }

    public PhotoView getmImageView() {
        return mImageView;
    }

    public void loadImg(final LoadImageListener listener) {
        // The loader itself puts the bitmap into mImageView, so the listener only receives events;
        // null display options leave the loader on its configured defaults.
        ImageLoader.getInstance().displayImage(mImgUrl,
                mImageView, null, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        LogUtils.d(TAG, "onLoadingStarted;--->s = " + imageUri);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        listener.onLoadType(MESSAGE_SHOWNETWORKERROR, null);
                        LogUtils.d(TAG, "onLoadingFailed---->" + imageUri + ";failReson" + failReason.toString());
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadType(MESSAGE_SHOWIMG, loadedImage);
                        LogUtils.d(TAG, "onLoadingComplete---->" + imageUri);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // Cancellation is reported with the same code as a failure, so a listener
                        // cannot tell a cancelled load from a failed one.
                        LogUtils.d(TAG, "onLoadingCancelled = " + imageUri);
                        listener.onLoadType(MESSAGE_SHOWNETWORKERROR, null);
                    }

                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        LogUtils.d(TAG, "l = " + current + ";--->l1 = " + total);
                        // The value is divided by the total size reported by the loader.
                        long pro = 100L * current / total;
                        // This logs an int division, which stays 0 until current reaches total;
                        // for example, 512 / 2048 = 0.
                        LogUtils.d(TAG, "(l / l1) = " + current / total + ";pro = " + pro);
                        String progressStr = String.valueOf(pro);
                        LogUtils.d(TAG, "onLoadingProgress--->progressStr = " + progressStr);
                        listener.onLoadType(MESSAGE_SHOWLOADINGVIEW, progressStr);
                    }
                });
    }

}
