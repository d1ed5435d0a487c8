/*
 * Presenter contract: onCreate receives the presenter's own proxy and its view, and onDestroy
 * releases them.
 */
package com.nd.sdp.star.view.activity.me.mvp.base;

public interface BasePresenter<P extends BasePresenter, V extends BaseView> extends
        PresenterFactory.ProxyEnable {
    void onCreate(P self, V view);

    void onDestroy();
}
