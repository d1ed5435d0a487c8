package com.nd.module_im.psp.ui.presenter;

import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * Presenter that loads one page of official accounts of a given type.
 */
public interface IPspListPresenter {

    /**
     * 获取SUB/CAE/RCM数据
     *
     * @param type     公众号类型
     * @param offset   页偏移量
     * @param limit    每页数量
     * @param needSync 是否同步数据
     */
    void initPspListData(OfficialAccountType type, int offset, int limit, boolean needSync);

    void release();
}
