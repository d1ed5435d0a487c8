package com.nd.module_im.group.presenter;

/**
 * 留言板接口
 */
public interface IGroupMessagePresenter {

    /**
     * Callbacks for the message board: setInfo gets the loaded text.
     */
    interface View {

        /**
         * 提示
         *
         * @param msg 提示消息
         */
        void toast(String msg);

        /**
         * 详情信息获取成功
         *
         * @param info 详情信息
         */
        void setInfo(String info);
    }

    /** 刷新页面数据 */
    void fresh();

    /**
     * 修改留言板
     */
    void modify(String body);

    /** 取消全部 */
    void cannelAll();
}
