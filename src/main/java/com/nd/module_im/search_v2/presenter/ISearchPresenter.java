/*
 * Defines the presenter that drives the search screen and the View callbacks it reports to. search
 * and searchMore start work, and results arrive one at a time through addResultToView, followed by
 * a completion or error callback.
 */
package com.nd.module_im.search_v2.presenter;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_im.search_v2.pojo.SearchResult;

public interface ISearchPresenter {

    interface View {

        /**
         * 将新的单项数据添加到View,同时支持普通搜索和加载更多数据
         * @param data 单项数据
         */
        void addResultToView(SearchResult data);

        /**
         * 搜索关键字为空时调用
         */
        void searchEmpty();

        /**
         * 显示进度
         */
        void showProgress();

        /**
         * 搜索完成
         * @param hasMore 是否有更多可以加载
         */
        void searchComplete(boolean hasMore);

        /**
         * Called when a load-more page finishes; hasMore tells whether another page may follow.
         */
        void searchMoreComplete(boolean hasMore);

        /**
         * 搜索发生错误
         * @param throwable 错误发生时，抛出的异常
         */
        void searchError(Throwable throwable);

        /**
         * 获取上下文环境用作搜索provider的参数
         * @return
         */
        Context getContext();

        Bundle getArguments();
    }

    /**
     * 根据keyword进行普通搜索,防抖动
     */
    void search(String keyword);

    /**
     * 加载更多
     */
    void searchMore();

    /**
     * 界面销毁时,回收资源
     */
    void onDestory();

    /**
     * 根据当前条件重新调用search
     */
    void research();
}
