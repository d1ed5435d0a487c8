/*
 * Contract between a QR-login confirmation screen and its presenter. The screen triggers login,
 * cancel or user-info submission, and the presenter reports back through SuperView with success,
 * failure, pending states, and the app info or text to show.
 */
package com.nd.module_im.qrcode.presenter;

import com.nd.module_im.qrcode.ResultGetApps;

public interface ILoginConfirmPresenter {

    /**
     * 登录
     */
    void login(String channelId);

    /**
     * 取消登录
     */
    void cancelLogin();

    /**
     * 提交用户信息
     * @param userPid 用户信息列表
     */
    void patchUserInfo(String userPid);

    interface SuperView {

        /**登录成功*/
        void setLoginSuccess();

        /**登录失败*/
        void setLoginFail(String title);
        /**等待最终确认*/
        void pending();

        /**更新状态finish（）页面；*/
        void clearPending();

        /**展示实际获取到的扫描页面信息*/
        void showLoginView(ResultGetApps resultGetApps);

        /**自定义展示信息*/
        void displayResult(String result);

    }

}
