/*
 * Search type for official accounts. It uses a PspSearchProvider for the full search,
 * PspRecentTypeSearcher for matching recent conversations, and hands clicks to an
 * OnSearchResultClick created by reflection. It offers "search more" and has no separate
 * recent-section title.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.provider.PspSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.PspRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.RecentSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号 type
 */
public class PspType implements ISearchType<PspResult>{

    private final Class<? extends OnSearchResultClick<PspResult>> mOnSearchResultClickClass;

    public PspType(Class<? extends OnSearchResultClick<PspResult>> onItemCheckedChange) {
        mOnSearchResultClickClass = onItemCheckedChange;
    }

    @Override
    public int getSubtypeResID() {
        return R.string.chat_select_a_psp;
    }

    @Override
    public ArrayList<SearchProvider<PspResult>> getSearchProvider() {
        // Built anew on every call.
        ArrayList<SearchProvider<PspResult>> searchProviders = new ArrayList<>();
        searchProviders.add(new PspSearchProvider());
        return searchProviders;
    }


    @Override
    public boolean onClick(View searchView, PspResult searchResult, Bundle arguments) {
        try {
            // A fresh handler is created per click, so the class needs an accessible no-argument
            // constructor; instantiation failures are printed and yield false.
            OnSearchResultClick<PspResult> searchResultClick = mOnSearchResultClickClass.newInstance();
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
    public List<PspResult> searchRecentList(Context context,String query, boolean isUseHint) {
        // Each call creates a new PspRecentTypeSearcher, which stores each resolved account in its
        // shared static cache.
        RecentSearcher recentSearcher=new RecentSearcher(new PspRecentTypeSearcher());
        return    (List<PspResult>) recentSearcher.search(query,isUseHint);
    }

    @Override
    public int getSectionName() {
        return R.string.psp_psp_name;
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
        // 0 in place of a string resource id.
        return 0;
    }
}
