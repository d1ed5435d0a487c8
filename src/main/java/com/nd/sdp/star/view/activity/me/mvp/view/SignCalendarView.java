/*
 * Declares what the sign-in calendar screen must support: loading page data, marking signed dates,
 * toggling the sign-today button and showing a month reward dialog.
 */
package com.nd.sdp.star.view.activity.me.mvp.view;

import com.nd.sdp.star.model.domain.SignMonthReward;
import com.nd.sdp.star.model.domain.SignPageInfo;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.view.activity.me.mvp.base.BaseView;

public interface SignCalendarView extends BaseView{

    void init(SignPageInfo signPageInfo);

    void setSignedDates(String[] dates);

    void setSignTodayButtonEnable(boolean enable);


    void showRewardDialog(SignMonthReward monthReward,SignRewardDetailInfo signRewardDetailInfo);

}
