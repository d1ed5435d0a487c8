/*
 * Generic click callback typed to one SearchResult subclass, receiving an extra Bundle of
 * arguments.
 */
package com.nd.module_im.search_v2.action;

import android.os.Bundle;
import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;

/**
 *搜索结果点击后的回调接口
 *
 */
public interface OnSearchResultClick<T extends SearchResult> {

    void onClick(View v, T result, Bundle bundle);

}
