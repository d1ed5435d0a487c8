package com.nd.module_im.psp.ui.presenter;

/**
 * Presenter for searching official accounts already stored locally.
 */
public interface IPspLocalSearchPresenter {
    /**
     * 搜索本地
     *
     * @param keyword  要查找的关键字
     * @param offset   页偏移量
     * @param limit    每页数量
     * @param needSync 是否同步数据
     */
    void startSearch(String keyword, int offset, int limit, boolean needSync);

    boolean isSearching();

    void release();
}
