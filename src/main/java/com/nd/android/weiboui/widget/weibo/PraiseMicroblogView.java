/*
 * Renders a praise notification by reusing the forwarded-microblog layout of ForwardMicroblogView:
 * the header shows who praised (avatar, nickname or uid, time), the main text is a fixed praise
 * message, and the embedded forwarded area shows the praised microblog. setMicroblogInterAction
 * drives everything: it stores the interaction, derives the root microblog from it, marks the view
 * as non-root content and then calls the inherited updateView. The header and click handling read
 * mMicroblogInterActionExt, so they rely on that call having stored a non-null interaction.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.contentService.ContentServiceAvatarManager;

public class PraiseMicroblogView extends ForwardMicroblogView implements MicroblogViewFactory.PraiseMicroblogViewProxy {

    private static final String TAG = PraiseMicroblogView.class.getSimpleName();

    public PraiseMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    /**
     * Ignores the passed microblog and takes the root from the stored interaction instead, so it
     * must run after mMicroblogInterActionExt is assigned.
     */
    @Override
    public void setRooMicroblog(MicroblogInfoExt rooMicroblog){
        //赞结构中的root和root里的root并不是一回事
        mRootMicroblogInfo =  mMicroblogInterActionExt.getMicroblogInfoExt();
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // A null root means the interaction carried no microblog, so the forwarded area shows the
        // weibo_has_lost text in place of content.
        if(mRootMicroblogInfo == null){
            mTvForwardContent.setText(R.string.weibo_has_lost);
        }
    }

    @Override
    public void setMicroblogInterAction(MicroblogInterActionExt microblogInterAction){
        // Assigned before setRooMicroblog because that method reads this field; a null interaction
        // is stored but leaves the view untouched.
        mMicroblogInterActionExt = microblogInterAction;

        if(mMicroblogInterActionExt != null) {
            setRooMicroblog(mMicroblogInterActionExt.getMicroblogInfoExt());
            mIsRootContent = false;
            updateView();
        }

    }

    @Override
    protected final void updateTextContent(){
        mTvContent.setText(R.string.weibo_praise_your_weibo);
    }

    @Override
    protected final void updateHeaderView(){
        long uid = mMicroblogInterActionExt.getUid();
        ContentServiceAvatarManager.displayAvatar(uid, mIvAvatar);

        //支持点击头像
        if(mViewConfig.isCanClickAvatar){
            mIvAvatar.setOnClickListener(this);
        }

        MicroblogUser microblogUser = mMicroblogInterActionExt.getUser();
        String name;
        // Falls back to the uid as text when the user or its nickname is missing, e.g. uid 10086
        // with no nickname shows "10086".
        if(microblogUser == null || TextUtils.isEmpty(microblogUser.getNickname()) ){
            name = "" + uid;
        }else {
            name = microblogUser.getNickname();
        }

        mTvName.setText(name);
        mTvPostTime.setText(WeiboUtil.format2HumanTime(mContext, mMicroblogInterActionExt.getLTimestamp()));

        //赞不需要删除操作
        mTvDel.setVisibility(View.GONE);
        mTvPostFrom.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Avatar taps open the praising user's home page; every other view id goes to
        // ForwardMicroblogView.onClick.
        int id = v.getId();
        if(id == R.id.ivAvatar){
            WeiboActivityUtils.toMicroblogHomePageActivity(mContext, mMicroblogInterActionExt.getUid());
        }else{
            super.onClick(v);
        }
    }
}
