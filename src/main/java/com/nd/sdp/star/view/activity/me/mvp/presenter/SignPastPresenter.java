/*
 * Presenter actions for the past sign-in screen, each taking the selected year-month as a string.
 */
package com.nd.sdp.star.view.activity.me.mvp.presenter;

import com.nd.sdp.star.view.activity.me.mvp.base.BasePresenter;
import com.nd.sdp.star.view.activity.me.mvp.view.SignPastView;

public interface SignPastPresenter extends BasePresenter<SignPastPresenter, SignPastView> {

  void onClickDate(String yearMonth);
  void  onClickOk(String yearMonth);
}
