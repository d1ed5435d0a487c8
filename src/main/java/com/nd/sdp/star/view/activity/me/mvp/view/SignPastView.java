/*
 * Past-sign screen contract: reload from page data, and open a retroactive dialog showing a date
 * and a card count.
 */
package com.nd.sdp.star.view.activity.me.mvp.view;

import com.nd.sdp.star.model.domain.SignPageInfo;
import com.nd.sdp.star.view.activity.me.mvp.base.BaseView;

public interface SignPastView extends BaseView{

    void init(SignPageInfo signPageInfo);

    void showRetroactiveDialog(String clickDate, int cardCount);

}
