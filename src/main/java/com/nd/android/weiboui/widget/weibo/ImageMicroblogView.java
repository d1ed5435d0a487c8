/*
 * Inflates the image layout into the base content stub. Its MicroblogImageHolder rebinds the
 * microblog's own pictures after each base content update, and it is torn down together with the
 * view.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogImageHolder;

/**
 * 图片微博视图: the text of the microblog with its pictures below.
 */
public class ImageMicroblogView extends MicroblogView {

    protected MicroblogImageHolder mImageHolder;

    public ImageMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        mVsContent.setLayoutResource(R.layout.weibo_view_image);
        mVsContent.inflate();
        // Same holder as the repost image view, but built on the outer container with
        // CONTENT_TYPE_IMAGE.
        mImageHolder = new MicroblogImageHolder(mContext, mContainer, mIsInMicroblogDetail,
                MicroblogView.CONTENT_TYPE_IMAGE);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // Binds mMicroblogInfo with no null check, unlike the repost views, which check their
        // root.
        mImageHolder.updateView(mMicroblogInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base teardown runs first, then the image holder's.
        mImageHolder.onDestroy();
    }
}
