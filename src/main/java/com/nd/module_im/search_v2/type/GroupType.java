/*
 * Search type for groups. getSearchProvider supplies a GroupSearchProvider, searchRecentList
 * filters recent conversations through GroupRecentTypeSearcher, and a click is delegated to a
 * fresh instance of the configured OnSearchResultClick class. Its section settings allow searching
 * more and name a recent-groups section.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.provider.GroupSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.GroupRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.RecentSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 群 type
 */
public class GroupType implements ISearchType<GroupResult>{

    private final Class<? extends OnSearchResultClick<GroupResult>> mOnSearchResultClickClass;

    public GroupType(Class<? extends OnSearchResultClick<GroupResult>> onItemCheckedChange) {
        mOnSearchResultClickClass = onItemCheckedChange;
    }

    @Override
    public int getSubtypeResID() {
        return R.string.chat_select_a_group;
    }

    @Override
    public ArrayList<SearchProvider<GroupResult>> getSearchProvider() {
        // A new list and provider are built on every call; nothing is cached.
        ArrayList<SearchProvider<GroupResult>> searchProviders = new ArrayList<>();
        searchProviders.add(new GroupSearchProvider());
        return searchProviders;
    }


    @Override
    public boolean onClick(View searchView, GroupResult searchResult, Bundle arguments) {
        try {
            // A new handler instance is created for each click through its no-argument
            // constructor; instantiation failures are printed and reported as false.
            OnSearchResultClick<GroupResult> searchResultClick = mOnSearchResultClickClass.newInstance();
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
    public List<GroupResult> searchRecentList(Context context,String query, boolean isUseHint) {
        // A new RecentSearcher is built per call and reads the current conversations; the cast to
        // GroupResult is unchecked.
        RecentSearcher recentSearcher=new RecentSearcher(new GroupRecentTypeSearcher());
        return (List<GroupResult>) recentSearcher.search(query,isUseHint);
    }

    @Override
    public int getSectionName() {
        return R.string.chat_group;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        return true;
    }

    @Override
    public int getSectionCount() {
        return 4;
    }

    @Override
    public int getRecentSectionName() {
        return R.string.chat_recent_groups;
    }


}
