/*
 * Operations a presenter may call on its screen: a destroy check, messages and a waiting dialog.
 * Because it extends ProxyEnable, PresenterFactory can wrap it in a logging proxy.
 */
package com.nd.sdp.star.view.activity.me.mvp.base;

public interface BaseView extends PresenterFactory.ProxyEnable {
    /**
     * 是否已销毁
     *
     * @return 是否已销毁
     */
    boolean isDestroy();

    void showMessage(CharSequence message);

    void showMessage(int resId, Object... args);

    void showWaitingDialog(CharSequence message);

    void showWaitingDialog(int resId, Object... args);

    void closeWaitingDialog();

}
