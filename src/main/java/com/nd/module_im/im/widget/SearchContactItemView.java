/*
 * Shows one contact search result as a row with an avatar, a name, a type label, an optional id
 * and the last message. The themed layout is inflated once in the constructor. updateContent then
 * fills every field from a RecentConversation and keeps that object. A tap on either the row or
 * the avatar hands control back to the same object through its onClick.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchContactItemView extends RelativeLayout implements View.OnClickListener{
    private Context mContext;
    private View mRoot;
    private ImageView mContactPic;
    private TextView mContactName;
    private TextView mContactNo;
    private TextView mContactType;
    private TextView mContactAdd;

    private RecentConversation mSearchResult;

    public SearchContactItemView(Context context) {
        super(context);
        mContext = context;
        // Emotion data is initialised with this context on each construction, before the layout is
        // inflated.
        EmotionManager.getInstance().initData(mContext);

        init();
    }


    private void init() {
        LayoutInflater inflater = StyleUtils.getThemeInflater(getContext(), R.style.IMModuleTheme);
        mRoot = inflater.inflate(R.layout.chat_search_contact_item, this);
        mContactPic = (ImageView)mRoot.findViewById(R.id.civ_contact_pic);
        mContactName = (TextView)mRoot.findViewById(R.id.tv_contact_name);
        mContactNo = (TextView)mRoot.findViewById(R.id.tv_contact_no);
        mContactType = (TextView)mRoot.findViewById(R.id.tv_contact_type);
        mContactAdd = (TextView)mRoot.findViewById(R.id.tv_contact_additional);

        // The whole row and the avatar both route to onClick, so either tap opens the same result.
        mRoot.setOnClickListener(this);
        mContactPic.setOnClickListener(this);
    }

    /**
     * Must run before any click, because onClick calls a method on the stored result.
     */
    public void updateContent(RecentConversation pSearchResult) {
        mSearchResult = pSearchResult;

        pSearchResult.showAvatar(mContactPic);

        String mName;
        // A null or empty contact id skips the name lookup and shows a fixed placeholder instead.
        if (TextUtils.isEmpty(pSearchResult.getContactId())) {
            mName = "unknown contact";
        } else {
            mName = pSearchResult.getName(getContext());
        }
        mContactName.setText(mName);

        String mNum;
        // Group conversations get the group label and hide the id. For other conversations the
        // label is system when the contact id maps to a friend agent or group agent entity, and
        // person otherwise; the id is then shown in brackets, for example (12345).
        if (ConversationUtils.isGroupConversation(pSearchResult.conversationId)) {
            mContext.getString(R.string.chat_contact_group);
            mNum = mContext.getString(R.string.chat_contact_group);
            mContactNo.setVisibility(View.GONE);
        } else {
            //是否群
            boolean isGroup = ConversationUtils.isGroupConversation(pSearchResult.conversationId);
            MessageEntity mEntity = MessageEntity.getType(pSearchResult.getContactId(), isGroup);
            if(mEntity != null && (mEntity.equals(MessageEntity.FRIEND_AGENT) || mEntity.equals(MessageEntity.GROUP_AGENT))) {
                mNum = mContext.getString(R.string.chat_contact_system);
            } else {
                mNum = mContext.getString(R.string.chat_contact_person);
            }
            mContactNo.setVisibility(View.VISIBLE);
            mContactNo.setText("(" + pSearchResult.getContactId() + ")");
        }
        mContactType.setText(mNum);

        // The pixel text size of the preview field is passed to getLastMsg, cast to int so any
        // fraction is dropped.
        mContactAdd.setText(pSearchResult.getLastMsg(getContext(), (int)mContactAdd.getTextSize()));
    }

    @Override
    public void onClick(View v) {
        mSearchResult.onClick(getContext());
    }
}
