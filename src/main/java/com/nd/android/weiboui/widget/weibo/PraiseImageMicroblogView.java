/*
 * Image variant of the praise view: it inflates the image layout into the forward content stub and
 * draws the root microblog's images through a MicroblogImageHolder.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogImageHolder;

/**
 *
 * 点赞图片微博视图
 *
 */
public class PraiseImageMicroblogView extends PraiseMicroblogView {


    protected MicroblogImageHolder mImageHolder;
    private static final String TAG = PraiseImageMicroblogView.class.getSimpleName();

    public PraiseImageMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        // The layout must be set before inflate, because a ViewStub can be inflated only once.
        mVsForwardContent.setLayoutResource(R.layout.weibo_view_image);

        mVsForwardContent.inflate();
        mImageHolder = new MicroblogImageHolder(mContext, mForwardContainer, mIsInMicroblogDetail,
                MicroblogView.CONTENT_TYPE_IMAGE);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // Images come from mRootMicroblogInfo, the microblog held by the parent class.
        mImageHolder.updateView(mRootMicroblogInfo);
    }

}
