/*
 * Search type for agent conversations, searched only among recent conversations through
 * AgentRecentTypeSearcher. A click creates an instance of the configured OnSendMsgAgentClick class
 * by reflection and delegates to it. The section allows no "search more" and has a section count
 * of 3.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.provider.RecentSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.AgentRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.RecentSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人 type
 */
public class AgentType implements ISearchType<AgentResult>{

    private final Class<SearchTypeGenerator.OnSendMsgAgentClick> mOnSendMsgAgentClickClass;
    private ArrayList<SearchProvider<AgentResult>> mSearchProvider;
    /**
     * Kept from construction and passed to every AgentRecentTypeSearcher, including the one in
     * searchRecentList, which ignores its own context argument.
     */
    private Context mContext;

    public AgentType(Context context, Class<SearchTypeGenerator.OnSendMsgAgentClick> onSendMsgAgentClickClass) {
        mOnSendMsgAgentClickClass = onSendMsgAgentClickClass;
        mContext = context;
    }

    @Override
    public int getSubtypeResID() {
        return R.string.chat_search_agent;
    }

    @Override
    public ArrayList<SearchProvider<AgentResult>> getSearchProvider() {
        // Built on the first call and cached, so later calls return the same list instance.
        if(mSearchProvider == null) {
            mSearchProvider = new ArrayList<>();
            mSearchProvider.add(new RecentSearchProvider(new AgentRecentTypeSearcher(mContext)));
        }
        return mSearchProvider;
    }


    @Override
    public boolean onClick(View searchView, AgentResult searchResult, Bundle arguments) {
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the exception
            // is printed and false is returned.
            OnSearchResultClick<AgentResult> searchResultClick = mOnSendMsgAgentClickClass.newInstance();
            searchResultClick.onClick(searchView,searchResult, arguments);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<AgentResult> searchRecentList(Context context,String query, boolean isUseHint) {
        RecentSearcher recentSearcher=new RecentSearcher(new AgentRecentTypeSearcher(mContext));
        // The cast is unchecked; it relies on AgentRecentTypeSearcher producing AgentResult items.
        return (List<AgentResult>) recentSearcher.search(query,isUseHint);

    }
    

    @Override
    public int getSectionName() {
        return R.string.chat_search_agent;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        return false;
    }

    @Override
    public int getSectionCount() {
        return 3;
    }

    @Override
    public int getRecentSectionName() {
        // 0 rather than a string resource id, unlike GroupType and PersonType.
        return 0;
    }


    
}
