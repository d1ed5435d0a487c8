/*
 * Shows one wallpaper page: setData loads an image URL through Universal Image Loader into an
 * ImageView, while a loading layout and a failure layout are toggled and each stage is reported to
 * the callback with this page's index. Once loading completes, the stored preview mode decides
 * whether the mask overlay is shown, and clicks on the image or the mask go to the callback. Call
 * updateIndex before setData so callbacks carry the right index. recyclePhoto clears the image,
 * drops the mask and evicts the URL from the memory cache, then sets a flag that turns later
 * listener callbacks and setPreviewMode into no-ops.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.userInterface.IWallPaperOperateCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 虚拟壁纸图片承载
 */
public class WallPaperPagerItem extends RelativeLayout{
    private Context mContext;
    /**
     * The load listener calls this without a null check, so it must be non-null by the time
     * setData runs; only the click handler tolerates null.
     */
    private IWallPaperOperateCallBack mCallBack;

    private ImageView mivOriginalPhoto;
    private LinearLayout mllLoading;
    private LinearLayout mllLoadFail;
    private RelativeLayout mrlMaskLayout;

    private boolean mbLoadComplete = false;
    private String mstrUrl;
    private int miIndex;
    /**
     * 0 hides the mask and 1 or 2 show it; any other value leaves the mask visibility as it was.
     */
    private int miMode = 0;
    /**
     * Set only by recyclePhoto and never cleared, so a recycled item stays inert.
     */
    private boolean mbIsRecycled = false;


    public WallPaperPagerItem(Context context, IWallPaperOperateCallBack callBack) {
        super(context);
        mCallBack = callBack;
        initView(context);
    }

    public void updateIndex(int iIndex) {
        miIndex = iIndex;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.wall_paper_pager_item, this, true);
        mivOriginalPhoto = (ImageView) findViewById(R.id.iv_original_photo);
        mllLoading = (LinearLayout) findViewById(R.id.ll_wall_paper_loading);
        mllLoadFail = (LinearLayout) findViewById(R.id.ll_wall_paper_load_failed);
        mrlMaskLayout = (RelativeLayout) findViewById(R.id.rl_mask_layout);
        mivOriginalPhoto.setOnClickListener(mClickListener);
        mrlMaskLayout.setOnClickListener(mClickListener);
    }

    /**
     * The mode is stored even before loading finishes; onLoadingComplete calls this again so the
     * mask follows the latest mode.
     */
    public void setPreviewMode(int iMode) {
        if (!mbIsRecycled) {
            miMode = iMode;
            if (mbLoadComplete) {
                switch (iMode) {
                    case 0:
                        mrlMaskLayout.setVisibility(GONE);
                        break;
                    case 1:
                        mrlMaskLayout.setVisibility(VISIBLE);
                        break;
                    case 2:
                        mrlMaskLayout.setVisibility(VISIBLE);
                        break;
                }
            }
        }
    }

    public void setData(String strUrl, int iMode) {
        mstrUrl = strUrl;
        // miMode is assigned first: a memory-cache hit calls onLoadingComplete inside displayImage.
        miMode = iMode;
        ImageLoader.getInstance().displayImage(mstrUrl, mivOriginalPhoto, ImageLoaderUtils.getHighRectDisplayOptions(), loadingListener);
    }

    public void recyclePhoto() {
        mivOriginalPhoto.setImageDrawable(null);
        mrlMaskLayout.removeAllViewsInLayout();
        // After this mrlMaskLayout is null; setPreviewMode relies on mbIsRecycled to avoid
        // touching it.
        mrlMaskLayout = null;
        if (mstrUrl != null) {
            // Evicting the bitmap means a later display of the same URL reloads it rather than
            // reusing the cached one.
            MemoryCacheUtils.removeFromCache(mstrUrl, ImageLoader.getInstance().getMemoryCache());
        }
        mbLoadComplete = false;
        mbIsRecycled = true;
    }

    public boolean getLoadComplete() {
        return mbLoadComplete;
    }

    // 点击事件
    private OnClickListener mClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.iv_original_photo:
                    if (null != mCallBack)
                    {
                        // Tells the callback whether the failure layout is currently showing.
                        mCallBack.onClickedPhoto(mllLoadFail.getVisibility() == View.VISIBLE);
                    }
                    break;

                case R.id.rl_mask_layout:
                    if (null != mCallBack)
                    {
                        mCallBack.onClickedPreview();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (!mbIsRecycled) {
                mllLoading.setVisibility(View.VISIBLE);
                mllLoadFail.setVisibility(View.GONE);
                mCallBack.onLoadPhotoStarted(miIndex);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (!mbIsRecycled) {
                mllLoading.setVisibility(View.GONE);
                mllLoadFail.setVisibility(View.VISIBLE);
                mCallBack.onLoadPhotoFailed(miIndex);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (!mbIsRecycled) {
                mllLoading.setVisibility(View.GONE);
                mllLoadFail.setVisibility(View.GONE);
                mCallBack.onLoadPhotoSuccess(miIndex);
                // The flag must be set before setPreviewMode, which only applies the mask once
                // loading is complete.
                mbLoadComplete = true;
                setPreviewMode(miMode);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        // Not part of the interface as overridden here, so nothing invokes it.
        public void onLoadingProgress(long cur, long total) {

        }
    };
}
