/*
 * Generic search type whose only provider is a RecentSearchProvider wrapping the TypeSearcher
 * given at construction. Results of any SearchResult kind therefore come from recent
 * conversations. Clicks are delegated to a handler created by reflection, and the subtype and
 * recent-section ids are 0.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.RecentSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.TypeSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人 type
 */
public class RecentType<T extends SearchResult> implements ISearchType<T>{

    private final Class<? extends OnSearchResultClick<T>> mOnSearchResultClickClass;
    private ArrayList<SearchProvider<T>> mSearchProviders;
    /**
     * Created once in the constructor, so every provider list this type returns holds this same
     * instance.
     */
    private RecentSearchProvider<T> mRecentSearchProvider;

    public RecentType(TypeSearcher<T> typeSearcher , Class<? extends OnSearchResultClick<T>> onClickClass) {
        mOnSearchResultClickClass = onClickClass;
        mRecentSearchProvider = new RecentSearchProvider<T>(typeSearcher);
    }

    @Override
    public int getSubtypeResID() {
        return 0;
    }

    @Override
    public ArrayList<SearchProvider<T>> getSearchProvider() {
        // Built lazily and cached, so repeated calls return the same list.
        if(mSearchProviders == null) {
            mSearchProviders = new ArrayList<>();
            mSearchProviders.add(mRecentSearchProvider);
        }
        return mSearchProviders;
    }


    @Override
    public boolean onClick(View searchView, T searchResult, Bundle arguments) {
        try {
            // Needs an accessible no-argument constructor; instantiation failures are printed and
            // yield false.
            OnSearchResultClick<T> searchResultClick = mOnSearchResultClickClass.newInstance();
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
    public List<T> searchRecentList(Context context,String query, boolean isUseHint) {
        return null;
    }


    @Override
    public int getSectionName() {
        return R.string.chat_search_type_usually;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        return false;
    }

    @Override
    public int getSectionCount() {
        return 4;
    }

    @Override
    public int getRecentSectionName() {
        return 0;
    }
}
