/*
 * Fills the repost box's ViewStub with the link layout. A MicroblogLinkHolder then binds the root
 * microblog's link on every content update, after the base class has drawn the texts.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;

/**
 * 转发的分享微博视图: the repost box holds the root microblog's link.
 */
public class ForwardLinkMicroblogView extends ForwardMicroblogView {

    protected MicroblogLinkHolder mLinkHolder;

    public ForwardLinkMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        mVsForwardContent.setLayoutResource(R.layout.weibo_view_link);
        mVsForwardContent.inflate();
        // Holder works inside the repost box, not the outer content container.
        mLinkHolder = new MicroblogLinkHolder(mContext, mForwardContainer);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // Without a root from setRooMicroblog the link is not bound.
        if (mRootMicroblogInfo != null) {
            mLinkHolder.updateView(mRootMicroblogInfo);
        }
    }
}
