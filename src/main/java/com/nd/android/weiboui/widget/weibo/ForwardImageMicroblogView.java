/*
 * Fills the repost box's ViewStub with the image layout. A MicroblogImageHolder then binds the
 * root microblog's pictures on every content update, after the base class has drawn the texts.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogImageHolder;

/**
 * 转发的图片微博视图: the repost box holds the root microblog's pictures.
 */
public class ForwardImageMicroblogView extends ForwardMicroblogView {

    protected MicroblogImageHolder mImageHolder;

    public ForwardImageMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        // The layout is set before inflate; the stub is inflated once, here in _initView.
        mVsForwardContent.setLayoutResource(R.layout.weibo_view_image);
        mVsForwardContent.inflate();
        // Built on the repost box with CONTENT_TYPE_FORWARD_IMAGE.
        mImageHolder = new MicroblogImageHolder(mContext, mForwardContainer, mIsInMicroblogDetail, MicroblogView.CONTENT_TYPE_FORWARD_IMAGE);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // Without a root from setRooMicroblog the pictures are not bound.
        if (mRootMicroblogInfo != null) {
            mImageHolder.updateView(mRootMicroblogInfo);
        }
    }
}
