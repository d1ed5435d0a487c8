/*
 * Strategy for forwarding message content picked through search. Each implementation fixes the
 * content type and decides how row, sub-type and file-assistant clicks pass the message ids on.
 */
package com.nd.module_im.search_v2.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.ISearchType;

public interface ISystemShareType {

    public void onItemClick(View view, SearchResult searchResult, ISearchType searchType, String mMessageIds);

    public void onSubItemClick(Context pActivity, ISearchType searchType, String mMessageIds);

    public void onFileAssistantClick(Activity pActivity, ISearchType searchType, String mMessageIds);

}
