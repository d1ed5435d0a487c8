/*
 * Click callbacks for contact search. One handles a result row; the other opens a search type's
 * sub-list with a prepared Bundle.
 */
package com.nd.module_im.search_v2.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.ISearchType;

public interface ContactItemClickListener {

    public void onItemClick(View view, SearchResult searchResult) ;

    public void onSubItemClick(Activity activity, Bundle pBundle, ISearchType searchType);
}
