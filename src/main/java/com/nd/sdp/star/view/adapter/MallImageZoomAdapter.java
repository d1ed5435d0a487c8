/*
 * Pages through full-size product pictures in zoomable PhotoViews. For each page, the small
 * picture is requested before the big one into the same view. When the adapter was built with a
 * dialog, tapping a picture closes that dialog. The page the ViewPager reports as primary is
 * tracked so callers can reach the visible view.
 */
package com.nd.sdp.star.view.adapter;

import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 商品大图浏览: 可缩放的图片翻页, 先显示小图再显示大图
 */
public class MallImageZoomAdapter extends PagerAdapter {
    /**
     * May be null or shorter than mPictures; pages without a small picture load only the big one.
     */
    private final String[] mSmallPictures;
    private final String[] mPictures;
    private final Dialog mDialog;
    private View mPrimaryItem;

    /**
     * @param dialog 显示图片的对话框, 点击图片时关闭
     */
    public MallImageZoomAdapter(Dialog dialog, String[] smallPictures, String[] pictures) {
        mDialog = dialog;
        mSmallPictures = smallPictures;
        mPictures = pictures == null ? new String[0] : pictures;
    }

    /**
     * Without a dialog, tapping a picture does nothing.
     */
    public MallImageZoomAdapter(String[] smallPictures, String[] pictures) {
        this(null, smallPictures, pictures);
    }

    /**
     * @return 当前显示的页, 还没有时为null
     */
    public View getPrimaryItem() {
        return mPrimaryItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Set by the ViewPager on every primary-page change, so it tracks the page the user is
        // looking at.
        mPrimaryItem = (View) object;
    }

    @Override
    public int getCount() {
        return mPictures.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mSmallPictures != null && position < mSmallPictures.length && mSmallPictures[position] != null) {
            ImageLoader.getInstance().displayImage(mSmallPictures[position], photoView);
        }
        ImageLoader.getInstance().displayImage(mPictures[position], photoView);
        if (mDialog != null) {
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    mDialog.dismiss();
                }
            });
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Cleared so getPrimaryItem never returns a page already removed from the pager.
        if (mPrimaryItem == object) {
            mPrimaryItem = null;
        }
    }
}
