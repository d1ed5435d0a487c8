/*
 * Sets up a group chat on the shared ChatFragment flow. The conversation comes from its id, or
 * else from the group named by the contact id. The detail button, the forbidden notice and lift
 * support are group-specific.
 */
package com.nd.module_im.im.fragment;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.GroupDetailActivity;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * Group chat: the conversation is the group's; the detail page is the group's.
 */
public class ChatFragment_Group extends ChatFragment {

    @Override
    protected void initConversation() throws IMException {
        mConversation = _IMManager.instance.getConversation(mConversationId);
        if (mConversation == null) {
            // In this fallback the contact id serves as the group's id.
            mConversation = _IMManager.instance.getConversationByGroup(mContactId);
        }
        if (mConversation == null) {
            throw new IMException(20, "get group conversation fail:" + mContactId + "," + mConversationId);
        }
        afterInitConversation();
    }

    @Override
    protected void gotoDetail() {
        // StringUtils.getLong turns the contact id string into the numeric group id that the
        // detail page takes.
        GroupDetailActivity.start(getActivity(), StringUtils.getLong(mContactId));
    }

    @Override
    protected void showForbiddenString() {
        ToastUtils.display(getActivity(), R.string.chat_forbidden_group);
    }

    @Override
    protected boolean isSupportLift() {
        return true;
    }
}
