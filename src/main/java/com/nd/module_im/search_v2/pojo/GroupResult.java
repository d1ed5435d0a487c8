/*
 * Adapts a group search hit to the SearchResult row: the avatar is loaded as a GROUP entity by
 * group id, the main title is the group name, and the subtitle is hidden. The group id is the key,
 * so it drives equality and the presenter's de-duplication, and the same id opens the group when
 * the avatar is tapped.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupResult extends BaseResult {

    private final String mGid;
    private final String mConvId;
    private final String mName;

    public String getConvId() {
        return mConvId;
    }

    public String getGid() {
        return mGid;
    }

    public String getName() {
        return mName;
    }

    public static GroupResult newInstance(String gid, String convId, String name) {
        return new GroupResult(gid, convId, name);
    }

    public GroupResult(String gid, String convId, String name) {
        this.mGid = gid;
        this.mConvId = convId;
        this.mName = name;
    }


    @Override
    public void setAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, mGid, imageView, true);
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
        return mGid;
    }

    @Override
    public void onClickAvatar(View v) {
        // Uses getKey(), which is the group id, so the key and the click target are always the
        // same value.
        AvatarManger.instance.clickAvatar(MessageEntity.GROUP, getKey(), v.getContext());
    }

}
