/*
 * Contract for one search source: search returns the results for a keyword, and supportPage tells
 * callers whether that source pages its results.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

public interface SearchProvider<T extends SearchResult> {
    public static final int NO_LIMIT = Integer.MAX_VALUE;

    List<T> search(String keyword, int page, int pageSize) throws Throwable;

    boolean supportPage();
}
