/*
 * Adapts an agent search hit to the SearchResult row: the avatar comes from the message entity and
 * agent id passed in, the main title is the name, and the subtitle is hidden. The agent id is the
 * key, so BaseResult treats two agent results with the same id as equal.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class AgentResult extends BaseResult {

    private final MessageEntity mMessageEntity;
    private final String mAid;
    private final String mConvId;
    private final String mName;

    public AgentResult(MessageEntity messageEntity, String aid, String convId, String name) {
        mMessageEntity = messageEntity;
        mAid = aid;
        mConvId = convId;
        mName = name;
    }

    public static AgentResult newInstance(MessageEntity messageEntity, String aid, String convId, String name) {
        return new AgentResult(messageEntity, aid, convId, name);
    }

    public String getName() {
        return mName;
    }

    public String getAid() {
        return mAid;
    }

    public String getConvId() {
        return mConvId;
    }


    @Override
    public void setAvatar(ImageView imageView) {
        // Unlike the other result types, the entity kind comes from the constructor and is not
        // fixed.
        AvatarManger.instance.displayAvatar(mMessageEntity, mAid, imageView, true);
    }

    @Override
    public void setMainTitle(TextView textView) {
        textView.setText(mName);
    }

    @Override
    public void setSubTitle(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    @Override
    public String getKey() {
        return mAid;
    }

    @Override
    public void onClickAvatar(View v) {
        //ignore
    }
}
