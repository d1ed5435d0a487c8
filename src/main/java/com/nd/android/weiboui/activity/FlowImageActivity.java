/*
 * Shows a swipeable preview of a microblog's images in a PhotoViewPager. onCreate inflates the
 * layout, then initValue restores the image list, start position and local-path flag, and turns
 * each image into a displayable string before the pager is initialised with it. The values come
 * from the saved state if there is one, otherwise from the intent extras. onSaveInstanceState
 * writes the same three values back under the same keys, so a recreated activity rebuilds the same
 * list.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.commonResource.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 微博图片浏览界面
 * 
 */
public class FlowImageActivity extends BaseActivity {
    /**
     * 图片列表
     */
    protected ArrayList<MicroblogImage> imageList = null;

    /**
     * 当前预览图片的位置
     */
    protected int position = 0;

    /**
     * 图片列表
     */
    protected ArrayList<String> mRealImgList;

    /**
     * 是否是本地路径
     */
    protected boolean isLocalUri = false;

    /**
     * 预览viewpager
     */
    protected PhotoViewPager viewPager = null;

    /**
     * 最下方图片预览列表相关布局
     */
    protected RelativeLayout rel_image_bottom = null;

    /**
     * 图片查看
     */
    protected DisplayImageOptions displayImageOpt = null;

    public static final String IMAGE_LIST = "ImageList";
    public static final String IS_LOCAL_URI = "isLocalUri";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weibo_flow_image_activity);
        viewPager = (PhotoViewPager) findViewById(R.id.photo_pager);
        rel_image_bottom = (RelativeLayout) findViewById(R.id.rel_image_bottom);
        // initValue must run before viewPager.init, because the pager receives the mRealImgList
        // and position that initValue fills in.
        initValue(savedInstanceState);
        viewPager.init(mRealImgList, position);
    }

    protected void initValue(Bundle savedInstanceState) {
        // The intent is read only on a first creation and only if imageList has not already been
        // set; a recreated activity takes the saved bundle instead. The start index uses the
        // literal key "position", defaulting to 0.
        if (savedInstanceState == null && imageList == null) {
            imageList = (ArrayList<MicroblogImage>) getIntent().getSerializableExtra(
                IMAGE_LIST);
            position = getIntent().getIntExtra("position", 0);
            isLocalUri = getIntent().getBooleanExtra(IS_LOCAL_URI, false);
        } else if (savedInstanceState != null) {
            imageList = (ArrayList<MicroblogImage>) savedInstanceState.getSerializable(IMAGE_LIST);
            position = savedInstanceState.getInt("position");
            isLocalUri = savedInstanceState.getBoolean(IS_LOCAL_URI);
        }
        // A fresh list is built on every call; a null imageList leaves it empty, so the pager gets
        // zero pages.
        mRealImgList = new ArrayList<String>();
        if (imageList != null) {

            for (MicroblogImage microblogImage : imageList) {
                if (isLocalUri) {
                    mRealImgList.add("file://" + microblogImage.getImageOriginal());
                } else {
                    mRealImgList.add(microblogImage.getImageOriginal());
                }

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        outState.putSerializable(IMAGE_LIST, imageList);
        outState.putBoolean(IS_LOCAL_URI, isLocalUri);
    }


}
