/*
 * Link variant of the praise view: it inflates the link layout into the forward content stub and
 * fills it from the root microblog through a MicroblogLinkHolder.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;

/**
 * 点赞分享微博
 *
 */
public class PraiseLinkMicroblogView extends PraiseMicroblogView {
    private static final String TAG = PraiseLinkMicroblogView.class.getSimpleName();

    private MicroblogLinkHolder mLinkHolder;

    public PraiseLinkMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        // The layout resource is set before the one-time stub inflation, and the holder is then
        // built on the forward container.
        mVsForwardContent.setLayoutResource(R.layout.weibo_view_link);

        mVsForwardContent.inflate();
        mLinkHolder = new MicroblogLinkHolder(mContext, mForwardContainer);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // The link card is filled from the parent's mRootMicroblogInfo.
        mLinkHolder.updateView(mRootMicroblogInfo);
    }

}
