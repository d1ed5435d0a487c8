/*
 * Loads all current conversations and hands them to one TypeSearcher. It also offers two static
 * helpers that its searchers share: an agent-type filter and upper-casing that tolerates null.
 */
package com.nd.module_im.search_v2.recent;

import android.text.TextUtils;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 最近会话搜索者模板
 */

public class RecentSearcher {

    private final TypeSearcher mTypeSearcher;

    public RecentSearcher(TypeSearcher typeSearcher) {
        mTypeSearcher = typeSearcher;
    }

    public List<? extends SearchResult> search(String newText, boolean isHint) {
        // Conversations are fetched afresh on every call, so results follow the current list.
        List<IConversation> conversationList = ConversationUtils.getAllConversations();
        return mTypeSearcher.search(conversationList,newText,isHint);
    }





    /**
     * 判断是否需要过滤
     */
    public static boolean isNeedFilter(MessageEntity messageEntity) {
        // True only for the three agent entity types; searchers use it to drop those
        // conversations.
        if (messageEntity == MessageEntity.GROUP_AGENT || messageEntity == MessageEntity.FRIEND_AGENT
                || messageEntity == MessageEntity.PSP_AGENT) {
            return true;
        } else {
            return false;
        }
    }

    public static String strToUpperCase(String strE) {
        // Null and empty strings are returned unchanged, so callers still null-check the result;
        // other strings are upper-cased in the default locale.
        if (!TextUtils.isEmpty(strE)) {
            return strE.toUpperCase();
        }
        return strE;
    }


}
