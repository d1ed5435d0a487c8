/*
 * Represents a person in search results and renders them. The main title is the nickname,
 * optionally followed by the organisation code in the secondary text colour. The subtitle is the
 * organisation node name, or is hidden when there is none. Instances are built through Builder,
 * usually by a factory that reads the org code and node name from the user's org extension map,
 * and the append methods can overwrite those display fields later. Equality and hashing use only
 * the uid, so these later changes never move an instance within a set.
 */
package com.nd.module_im.search_v2.pojo;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.smartcan.accountclient.core.User;

import java.util.Map;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PersonResult extends BaseResult {
    private final String mUid;
    private final String mConvId;
    /**
     * Not final: appendNickname, appendOrgCode and appendNodeName replace these after
     * construction.
     */
    private String mNickname;
    private String mOrgCode;
    private String mNodeName;

    public String getConvId() {
        return mConvId;
    }

    private PersonResult(Builder builder) {
        mUid = builder.mUid;
        mNickname = builder.mNickname;
        mOrgCode = builder.mOrgCode;
        mNodeName = builder.mNodeName;
        mConvId = builder.mConvId;
    }

    public String getUid() {
        return mUid;
    }

    public String getNickname() {
        return mNickname;
    }

    @Override
    public void setAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, mUid, imageView, true);
    }

    @Override
    public void setMainTitle(TextView textView) {
        // The code is shown only when it is non-empty and IMComConfig allows org codes; otherwise
        // the plain nickname is set.
        boolean useOrgCode = !TextUtils.isEmpty(mOrgCode);
        useOrgCode = useOrgCode && IMComConfig.isOrgCodeVisable();
        if (useOrgCode) {
            int secondaryColor = textView.getResources().getColor(R.color.common_text_color_secondary);
            // Drops the alpha byte so the colour fits a six-digit HTML value, e.g. 0xFF999999
            // becomes 0x999999 and formats as #999999.
            secondaryColor &= 0xffffff;
            String secondaryHtmlColor = String.format("#%06X", secondaryColor);
            String htmlText = String.format("%s <font color='%s'>(%s)</font>", mNickname, secondaryHtmlColor, mOrgCode);
            // SPANNABLE keeps the font colour span produced by Html.fromHtml.
            textView.setText(Html.fromHtml(htmlText), TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(mNickname);
        }

    }

    @Override
    public void setSubTitle(TextView textView) {
        if (TextUtils.isEmpty(mNodeName)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(mNodeName);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getKey() {
        return mUid;
    }

    @Override
    public void onClickAvatar(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.PERSON, getKey(), v.getContext());
    }

    public static PersonResult fromFriend(Friend friend) {
        // Long.parseLong throws NumberFormatException if the friend's user id is not numeric; a
        // cache miss leaves the org code and node name null.
        User user = User.getUserInfoFromCache(Long.parseLong(friend.getUserId()));
        String orgCode = null;
        String nodename = null;
        if (user != null) {
            Map<String, Object> orgInfo = user.getOrgExInfo();
            if (orgInfo != null) {
                orgCode = (String) orgInfo.get("org_user_code");
                nodename = (String) orgInfo.get("node_name");
            }
        }

        PersonResult personResult = new Builder(friend.getUserId())
                .convId(friend.getConvId())
                .nickname(friend.getRemarkName())
                .orgCode(orgCode)
                .nodeName(nodename)
                .build();
        return personResult;
    }

    public static PersonResult fromUid(long uid) {
        // Empty display fields give a blank title with no org code and a hidden subtitle until the
        // append methods fill them in; the conversation id stays null.
        PersonResult personResult = new Builder(String.valueOf(uid))
                .nickname("")
                .orgCode("")
                .nodeName("")
                .build();
        return personResult;
    }

    public static PersonResult fromUser(User user) {
        Map<String, Object> userEx = user.getOrgExInfo();
        String orgCode = null;
        String nodeName = null;
        if (userEx != null) {
            orgCode = (String) userEx.get("org_user_code");
            nodeName = (String) userEx.get("node_name");
        }
        // The display name is resolved by UserHelper, unlike fromFriend, which uses the remark
        // name.
        String nickname = UserHelper.getUserDisplayName(user);
        PersonResult personResult = new Builder(String.valueOf(user.getUid()))
                .nickname(nickname)
                .orgCode(orgCode)
                .nodeName(nodeName)
                .build();
        return personResult;
    }

    public void appendOrgCode(String orgCode) {
        mOrgCode = orgCode;
    }

    public void appendNickname(String nickname) {
        mNickname = nickname;
    }

    public void appendNodeName(String nodeName) {
        mNodeName = nodeName;
    }

    /**
     * Only the uid is required; every other field stays null unless its setter is called before
     * build().
     */
    public static final class Builder {
        private String mUid;
        private String mNickname;
        private String mOrgCode;
        private String mNodeName;
        private String mConvId;

        public Builder(String uid) {
            mUid = uid;
        }

        public Builder nickname(String val) {
            mNickname = val;
            return this;
        }

        public Builder orgCode(String val) {
            mOrgCode = val;
            return this;
        }

        public Builder nodeName(String val) {
            mNodeName = val;
            return this;
        }

        public Builder convId(String val) {
            mConvId = val;
            return this;
        }

        public PersonResult build() {
            return new PersonResult(this);
        }
    }
}
