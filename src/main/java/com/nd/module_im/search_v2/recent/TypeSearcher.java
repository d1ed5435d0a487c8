/*
 * Contract for turning a list of conversations and a query into search results of one result type.
 */
package com.nd.module_im.search_v2.recent;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 类型搜索器
 */

public interface TypeSearcher<T extends SearchResult> {


    public List<T> search(List<IConversation> conversationList,String query,boolean isHint);
}
