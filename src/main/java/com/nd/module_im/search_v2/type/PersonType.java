/*
 * Search type for people. Friends and organisation members come from two providers, recent
 * contacts come from PersonRecentTypeSearcher, and clicks go to an OnSearchResultClick created by
 * reflection. Unlike the other types, it returns false instead of failing when no click class is
 * set. SearchTypeGenerator.generateFriendType subclasses it to narrow the providers.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.OrgSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.PersonRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.RecentSearcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 人 type
 */
public class PersonType implements ISearchType<PersonResult>, Serializable{

    private final Class<? extends OnSearchResultClick<PersonResult>> mOnSearchResultClickClass;

    public PersonType(Class<? extends OnSearchResultClick<PersonResult>> onItemCheckedChange) {
        mOnSearchResultClickClass = onItemCheckedChange;
    }

    @Override
    public int getSubtypeResID() {
        return R.string.chat_select_a_person;
    }

    @Override
    public ArrayList<SearchProvider<PersonResult>> getSearchProvider() {
        // Friend results come before organisation results because the providers are added in this
        // order.
        ArrayList<SearchProvider<PersonResult>> searchProviders = new ArrayList<>();
        searchProviders.add(new FriendSearchProvider());
        searchProviders.add(new OrgSearchProvider());
        return searchProviders;
    }


    @Override
    public boolean onClick(View searchView, PersonResult searchResult, Bundle arguments) {
        try {

            OnSearchResultClick<PersonResult> searchResultClick = null;
            // With no click class configured, the click is not handled and false is returned.
            if (mOnSearchResultClickClass != null) {
                // Needs an accessible no-argument constructor. Instantiation errors are printed, a
                // ClassCastException is swallowed, and both cases end in false.
                searchResultClick = mOnSearchResultClickClass.newInstance();
                searchResultClick.onClick(searchView, searchResult, arguments);
                return true;

            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException classCastException) {

        }
        return false;
    }

    @Override
    public List<PersonResult> searchRecentList(Context context,String query, boolean isUseHint) {
        // A fresh searcher per call works over the current conversations; the cast to PersonResult
        // is unchecked.
        RecentSearcher recentSearcher=new RecentSearcher(new PersonRecentTypeSearcher());
        return (List<PersonResult>) recentSearcher.search(query,isUseHint);
    }

    @Override
    public int getSectionName() {
        return R.string.chat_search_type_contact;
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
        return R.string.chat_recent_contact;
    }
}
