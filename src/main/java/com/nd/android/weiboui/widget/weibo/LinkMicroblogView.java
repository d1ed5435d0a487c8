/*
 * Inflates the link layout into the base content stub. Its MicroblogLinkHolder rebinds the
 * microblog's shared link after each base content update.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;

/**
 * 分享微博视图: the text of the microblog with the shared link below.
 */
public class LinkMicroblogView extends MicroblogView {

    private MicroblogLinkHolder mLinkHolder;

    public LinkMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        mVsContent.setLayoutResource(R.layout.weibo_view_link);
        mVsContent.inflate();
        mLinkHolder = new MicroblogLinkHolder(mContext, mContainer);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // Binds mMicroblogInfo with no null check, unlike the repost views.
        mLinkHolder.updateView(mMicroblogInfo);
    }
}
