/*
 * Adapts a public-number search hit to the SearchResult row: its uri is both the key and the
 * avatar id, the name is the main title, and the subtitle is hidden.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspResult extends BaseResult {


    private final String mUri;
    private final String mName;
    private final String mConvId;

    public String getConvId() {
        return mConvId;
    }

    public String getName() {
        return mName;
    }

    public String getUri() {
        return mUri;
    }

    /**
     * Parameters are in uri, name, conversation id order; newInstance forwards them unchanged.
     */
    public PspResult(String mUri, String mName, String mConvId) {
        this.mUri = mUri;
        this.mName = mName;
        this.mConvId = mConvId;
    }

    public static PspResult newInstance(String mUri, String mName, String mConvId) {
        return new PspResult(mUri, mName, mConvId);
    }

    @Override
    public void setAvatar(ImageView imageView) {
        // The avatar is looked up as PUBLIC_NUMBER, while a tap on it is dispatched as PSP_AGENT;
        // both use the uri.
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, mUri, imageView, true);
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
        return mUri;
    }

    @Override
    public void onClickAvatar(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.PSP_AGENT, getKey(), v.getContext());
    }
}
