/*
 * Drives the sign-in calendar screen by posting SignCmd commands and passing their results to the
 * view. Page and history loads use default callbacks, which are dropped after destroy. Signing in
 * and claiming a reward use callbacks built with checkDestroy false. Those callbacks still post a
 * MeInfoUpdateEvent and show a level-up dialog after destroy, and show their message as a toast
 * rather than through the view. Two fields guard against repeated requests: a flag for signing
 * today, and the reward whose details are being fetched.
 */
package com.nd.sdp.star.view.activity.me.mvp.presenter;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.SignCmd;
import com.nd.sdp.star.communication.eventBus.MeInfoUpdateEvent;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.SignMonthReward;
import com.nd.sdp.star.model.domain.SignPageInfo;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.model.domain.SignRewardResult;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.me.mvp.base.BasePresenterImpl;
import com.nd.sdp.star.view.activity.me.mvp.view.SignCalendarView;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.sdp.star.view.dialog.LevelUpDialog;

import de.greenrobot.event.EventBus;

public class SignCalendarPresenterImpl extends BasePresenterImpl<SignCalendarPresenter, SignCalendarView>
        implements SignCalendarPresenter {

    /**
     * Holds the reward whose detail request is pending. A second click on the same reward posts
     * nothing, and clicking a different reward replaces it.
     */
    SignMonthReward rewardClickLock;

    @Override
    public void initPage() {
        CmdCallback<SignPageInfo> callback = new CmdCallback<SignPageInfo>() {

            @Override
            public void onResult(SignPageInfo signPageInfo) {
                initView(signPageInfo);
            }

            public void initView(SignPageInfo signPageInfo) {
                view().init(signPageInfo);
            }
        };
        postCommand(SignCmd.getSignPageInfo(), callback);
    }

    @Override
    public void loadMonthHistory(int year, int month) {
        CmdCallback<SignPageInfo> callback = new CmdCallback<SignPageInfo>() {

            @Override
            public void onResult(SignPageInfo signPageInfo) {
                updateSignedDates(signPageInfo);
            }

            public void updateSignedDates(SignPageInfo signPageInfo) {
                if (signPageInfo != null) {
                    view().setSignedDates(signPageInfo.getSignDates());
                }
            }
        };
        // The month is zero-padded into a year-then-two-digit-month string: month 3 gives year +
        // "03" and month 11 gives year + "11". The leading "" makes the second branch string
        // concatenation rather than integer addition.
        postCommand(SignCmd.getSignHistory(month < 10 ?
                year + "0" + month :
                "" + year + month), callback);
    }

    /**
     * This flag is set while a sign request is in flight. It is cleared only while the presenter
     * is alive.
     */
    boolean signTodayLock;

    @Override
    public void signToday() {
        if (!signTodayLock) {
            signTodayLock = true;
            view().setSignTodayButtonEnable(false);
            // checkDestroy is false so that the event and message still happen after the screen
            // closes.
            postCommand(SignCmd.sendSignRequest(), new CmdCallback<SignPageInfo>(false) {
                @Override
                public void onResult(SignPageInfo signDateInfo) {
                    handleSignResult(signDateInfo);
                }

                public void handleSignResult(SignPageInfo signDateInfo) {
                    if (!isDestroy()) {
                        signTodayLock = false;
                        view().setSignTodayButtonEnable(true);
                    }
                    if (signDateInfo != null) {
                        EventBus.getDefault().post(new MeInfoUpdateEvent());

                        LevelUpDialog.show(signDateInfo.getPblInfo());
                        StringBuilder sb = new StringBuilder("签到成功");
                        if (signDateInfo.getSignedRewards() != null && signDateInfo.getSignedRewards().length > 0) {
                            sb.append("，获得");
                            for (RewardDetail r : signDateInfo.getSignedRewards()) {
                                sb.append(r.getRewardNums()).append(r.getName()).append("、");
                            }
                            // Replaces the separator after the last reward with a closing full
                            // stop.
                            sb.setCharAt(sb.length() - 1, '。');
                        }
                        CharSequence text = StarAppUtils.getExpAndGoldText(StarApp.getInstance(), sb);
                        if (!isDestroy()) {
                            view().showMessage(text);
                            view().init(signDateInfo);
                        } else {
                            // The view is gone, so the message falls back to a toast.
                            ToastUtil.show(text);
                        }
                    }
                }

                @Override
                public void onException(Exception e) {
                    if (!isDestroy()) {
                        signTodayLock = false;
                        view().setSignTodayButtonEnable(true);
                    }
                    // The lock is released and the button re-enabled before the default handling
                    // shows the error.
                    super.onException(e);
                }
            });
        }
    }

    @Override
    public void rewardClick(final SignMonthReward reward) {
        // Rewards are compared by reference, not by value.
        if (rewardClickLock != reward) {
            rewardClickLock = reward;
            postCommand(SignCmd.getSignRewardDetailInfo(reward.getRewardId()), new CmdCallback<SignRewardDetailInfo>() {
                @Override
                public void onResult(SignRewardDetailInfo signRewardDetailInfo) {
                    showRewardDetail(signRewardDetailInfo);
                }

                public void showRewardDetail(SignRewardDetailInfo signRewardDetailInfo) {
                    // If another reward was clicked meanwhile, the lock no longer matches and this
                    // result is dropped.
                    if (rewardClickLock == reward) {
                        view().showRewardDialog(reward, signRewardDetailInfo);
                        rewardClickLock = null;
                    }
                }
            });
        }
    }

    @Override
    public void sendRewardRequest(final SignMonthReward reward, SignRewardDetailInfo detailInfo) {
        // Any other status makes the call do nothing.
        if (reward.getRewardStatus() == 1) {//1 可领
            view().showWaitingDialog(R.string.progress);
            postCommand(SignCmd.sendSignRewardRequest(reward.getRewardId()), new CmdCallback<SignRewardResult>(false) {
                @Override
                public void onResult(SignRewardResult signRewardResult) {
                    handleRewardResult(signRewardResult);
                }

                public void handleRewardResult(SignRewardResult signRewardResult) {
                    if (!isDestroy()) {
                        view().closeWaitingDialog();
                        // self() is the presenter proxy, so this reload is logged like any outside
                        // call.
                        self().initPage();
                    }
                    // The event is posted even when the result is null or the screen is destroyed.
                    EventBus.getDefault().post(new MeInfoUpdateEvent());
                    if (signRewardResult != null) {
                        LevelUpDialog.show(signRewardResult.getPblInfo());
                        if (isDestroy()) {
                            ToastUtil.show(signRewardResult.getMsg());
                        } else {
                            view().showMessage(signRewardResult.getMsg());
                        }
                    }
                }

                @Override
                public void onException(Exception e) {
                    // The default handler shows the error first, then the waiting dialog is closed
                    // if the view is still alive.
                    super.onException(e);
                    if (!isDestroy()) {
                        view().closeWaitingDialog();
                    }
                }
            });
        }
    }
}
