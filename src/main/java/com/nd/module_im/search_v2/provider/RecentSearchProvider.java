/*
 * Adapts a TypeSearcher to the SearchProvider interface for recent conversations. The conversation
 * list is loaded on the first search and then reused by this provider instance. Every search
 * passes true for the searcher's flag and ignores the page arguments.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.recent.TypeSearcher;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class RecentSearchProvider<T extends SearchResult> implements SearchProvider<T> {

    private List<IConversation> mAllConversations;
    public TypeSearcher<T> mRecentSearcher;

    public RecentSearchProvider(TypeSearcher<T> recentSearcher) {
        mRecentSearcher = recentSearcher;
    }

    @Override
    public List<T> search(String keyword, int page, int pageSize) throws Throwable {
        if (mAllConversations == null) {
            mAllConversations = ConversationUtils.getAllConversationsForSearch();
        }
        return mRecentSearcher.search(mAllConversations, keyword, true);
    }

    @Override
    public boolean supportPage() {
        return false;
    }
}
