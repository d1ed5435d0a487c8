/*
 * Actions the sign-in calendar screen asks of its presenter: loading the page, loading one month's
 * signed dates, signing today, fetching a monthly reward's details and claiming that reward.
 */
package com.nd.sdp.star.view.activity.me.mvp.presenter;

import com.nd.sdp.star.model.domain.SignMonthReward;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.view.activity.me.mvp.base.BasePresenter;
import com.nd.sdp.star.view.activity.me.mvp.view.SignCalendarView;

public interface SignCalendarPresenter extends BasePresenter<SignCalendarPresenter, SignCalendarView> {

    void initPage();

    void loadMonthHistory(int currentYear, int currentMonth);

    void signToday();

    void rewardClick(SignMonthReward reward);

    void sendRewardRequest(SignMonthReward monthReward, SignRewardDetailInfo detailInfo);
}
