package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.ProTextView;

/**
 * 转发微博视图: the repost's own text, then a box with the reposted (root) microblog's text; subclasses
 * add the root's pictures or link into that box through {@link #mVsForwardContent}.
 */
public class ForwardMicroblogView extends MicroblogView {

    protected ViewGroup mForwardContainer;
    protected ProTextView mTvForwardContent;
    protected ViewStub mVsForwardContent;
    /**
     * Set only by setRooMicroblog and may stay null; the root text and the subclasses' content
     * then fall back or stay unbound.
     */
    protected MicroblogInfoExt mRootMicroblogInfo;
    /** The box shows the root of a repost (its author is named before the text). */
    protected boolean mIsRootContent = true;

    public ForwardMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        mVsContent.setLayoutResource(R.layout.weibo_view_forward_microblog);
        mVsContent.inflate();
        mForwardContainer = (ViewGroup) findViewById(R.id.llForwardContainer);
        mTvForwardContent = (ProTextView) findViewById(R.id.tvForwardContent);
        // Makes mention, topic and url spans in the root text tappable.
        mTvForwardContent.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
        mVsForwardContent = (ViewStub) findViewById(R.id.vsForwardContent);
        // Clicks on the box come back to onClick below.
        mForwardContainer.setOnClickListener(this);
    }

    @Override
    public void setRooMicroblog(MicroblogInfoExt microblog) {
        mRootMicroblogInfo = microblog;
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // The full root text is shown only when the root exists and passes checkIsNormalState.
        if (mRootMicroblogInfo != null && UiBusinessHelper.checkIsNormalState(mRootMicroblogInfo)) {
            updateTextContent(mRootMicroblogInfo, mIsRootContent, mTvForwardContent);
        } else if (mMicroblogInfo != null && mMicroblogInfo.getRootStatus() != 0) {
            mTvForwardContent.setText(UiBusinessHelper.getRootMicroblogContent(mContext, mMicroblogInfo, false));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llForwardContainer) {
            // A root without a positive mid opens nothing, but the click is still consumed and not
            // passed to the base view.
            if (mRootMicroblogInfo != null && mRootMicroblogInfo.getMid() > 0) {
                WeiboActivityUtils.toMicroblogDetailActivity(mContext, mRootMicroblogInfo, false, false);
            }
            return;
        }
        super.onClick(v);
    }
}
