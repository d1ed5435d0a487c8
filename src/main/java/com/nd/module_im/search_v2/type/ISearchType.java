package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索type 接口
 * <br/>
 * 一、点击事件<br/>
 *      onClick的时候调用，见{@link ISearchType#onClick(View, SearchResult, Bundle)}<br/>
 * 二、获取最近联系人{@link ISearchType#searchRecentList(Context,String, boolean)}<br/>
 */

public interface ISearchType<T extends SearchResult> extends Serializable {

    /**
     * @return get资源Id
     */
    public int getSubtypeResID();
    /**
     * @return get 分组过资源Id
     */
    public int getSectionName();

    /**
     * @return get 最近联系人分组过滤 Id
     */
    public int getRecentSectionName();

    /**
     * @return section可能分组个数
     */
    public int getSectionCount();

    /*
        是否可以搜索更多
     */
    public boolean canSearchMoreInSectionSearch();

    /**
     *
     * @return 支持的搜索类型
     */
    public ArrayList<SearchProvider<T>> getSearchProvider();

    /**
     * 点击事件
     */
    public boolean onClick(View searchView, T searchResult, Bundle arguments);

    /**
     * 最近联系人搜索
     */
    public List<T> searchRecentList(Context context,String query, boolean isUseHint);
}
