/*
 * Thin wrappers over the IM SDK's conversation store that shield the screens from null. Empty ids
 * give false or null, and missing lists become empty ones. The unread total and the mark-all-read
 * call both walk the full conversation list, so their cost grows with the number of conversations.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * Conversation helpers for the IM screens: kind, unread counts, read marks, no-disturb.
 */
public final class ConversationUtils {

    /**
     * Not to be instantiated; all members are static.
     */
    private ConversationUtils() {
    }

    public static boolean isGroupConversation(IConversation conversation) {
        // A null conversation is not a group.
        return conversation != null && conversation.getEntityGroupType() == EntityGroupType.GROUP;
    }

    /**
     * @param conversationId a conversation id; an id that names no known conversation is no group
     */
    public static boolean isGroupConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        return isGroupConversation(_IMManager.instance.getConversation(conversationId));
    }

    public static IConversation getConversationFromCache(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        return _IMManager.instance.getConversation(conversationId);
    }

    /**
     * Returns a fresh empty list when the SDK gives none, so callers can loop without a null
     * check.
     */
    public static List<IConversation> getAllConversations() {
        List<IConversation> conversations = _IMManager.instance.getAllConversations();
        return conversations == null ? new ArrayList<IConversation>() : conversations;
    }

    /**
     * Follows the same null rule, over the SDK's list meant for searching.
     */
    public static List<IConversation> getAllConversationsForSearch() {
        List<IConversation> conversations = _IMManager.instance.getAllConversationForSearch();
        return conversations == null ? new ArrayList<IConversation>() : conversations;
    }

    /**
     * Unread messages of all conversations; conversations set to no-disturb are not counted.
     */
    public static int getUnreadMessageCount() {
        int count = 0;
        for (IConversation conversation : getAllConversations()) {
            if (conversation != null && !isNoDisturb(conversation.getConversationId())) {
                // Negative amounts are clamped to 0 so they cannot lower the total; for example,
                // amounts 3, -1 and 2 with none muted give 5.
                count += Math.max(0, conversation.getUnreadMessageAmount());
            }
        }
        return count;
    }

    public static boolean isNoDisturb(String conversationId) {
        // An empty id never counts as no-disturb, so the unread messages of such a conversation
        // are still counted.
        return !TextUtils.isEmpty(conversationId) && NoDisturbManager.INSTANCE.isNoDisturb(conversationId);
    }

    public static void setAllMessageRead(String conversationId) {
        IConversation conversation = getConversationFromCache(conversationId);
        if (conversation != null) {
            conversation.setAllMessagesRead();
        }
    }

    public static void setAllConversationRead(Context context) {
        for (IConversation conversation : getAllConversations()) {
            // Only conversations that still have unread messages are marked, which avoids calls on
            // conversations already read.
            if (conversation != null && conversation.getUnreadMessageAmount() > 0) {
                conversation.setAllMessagesRead();
            }
        }
    }
}
