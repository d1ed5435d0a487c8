/*
 * Pages through a product's detail pictures, one FrameLayout per page. Flower products also get a
 * round user avatar in the bottom-start corner and a "×count" label in the bottom-end corner.
 * Avatar views of live pages are kept in mUserImageViews. This lets setUserImage update pages that
 * already exist, while later pages read mUserImage when they are created. destroyItem removes a
 * page's avatar from that list so destroyed pages stop being updated.
 */
package com.nd.sdp.star.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.ProductDetailUrlInfo;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的图片翻页; 花类商品在图片上显示用户头像和每份的数量.
 * 每页带 id mall_commodity_detail_picture, 点击交给详情页 (翻页的 context) 打开大图
 */
public class MallImageAdapter extends PagerAdapter {
    /**
     * The caller's list is kept as given, not copied; a null list becomes an empty one.
     */
    private final List<ProductDetailUrlInfo> mPictures;
    private final boolean mIsFlower;
    private final int mNumUnit;
    private String mUserImage;
    /**
     * Avatar ImageViews of pages currently created; empty when the product is not a flower.
     */
    private final List<ImageView> mUserImageViews = new ArrayList<ImageView>();

    public MallImageAdapter(List<ProductDetailUrlInfo> pictures, boolean isFlower, int numUnit) {
        mPictures = pictures == null ? new ArrayList<ProductDetailUrlInfo>() : pictures;
        mIsFlower = isFlower;
        mNumUnit = numUnit;
    }

    /**
     * 花类商品: 在每页显示用户头像
     */
    public void setUserImage(String userImage) {
        mUserImage = userImage;
        // Pages created later pick up the avatar from mUserImage in instantiateItem.
        for (ImageView iv : mUserImageViews) {
            ImageLoader.getInstance().displayImage(userImage, iv, ImageLoaderUtils.getCircleDisplayOptions());
        }
    }

    @Override
    public int getCount() {
        return mPictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        // Every page carries the same id, so the context's click handler can tell a picture tap
        // from its other views.
        page.setId(R.id.mall_commodity_detail_picture);
        // Page clicks go to the context only if it implements OnClickListener; otherwise pages are
        // not clickable.
        if (container.getContext() instanceof View.OnClickListener) {
            page.setOnClickListener((View.OnClickListener) container.getContext());
        }
        ImageView picture = new ImageView(container.getContext());
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ProductDetailUrlInfo info = mPictures.get(position);
        // A null entry still yields a page, but one with an empty picture.
        if (info != null) {
            ImageLoader.getInstance().displayImage(info.getBigUrl(), picture, ImageLoaderUtils.getCommonImageOption());
        }
        if (mIsFlower) {
            // The avatar is a 48dp square, e.g. 144px at density 3.0.
            int size = (int) (48 * container.getResources().getDisplayMetrics().density);
            ImageView user = new ImageView(container.getContext());
            page.addView(user, new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.START));
            mUserImageViews.add(user);
            if (mUserImage != null) {
                ImageLoader.getInstance().displayImage(mUserImage, user, ImageLoaderUtils.getCircleDisplayOptions());
            }
            TextView unit = new TextView(container.getContext());
            // For a unit count of 3 this shows "×3".
            unit.setText("×" + mNumUnit);
            page.addView(unit, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        container.removeView(page);
        // Child order is picture, avatar, label, so index 1 is the avatar. Only flower pages have
        // more than one child.
        if (page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 1) {
            mUserImageViews.remove(((ViewGroup) page).getChildAt(1));
        }
    }
}
