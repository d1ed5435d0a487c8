/*
 * Handles the two steps of a retroactive sign-in on the past-sign page. onClickDate asks, through
 * SignCmd, whether the user may repair-sign and how many cards they hold, then opens the view's
 * retroactive dialog for the chosen date. onClickOk then performs the repair sign for that date.
 * Both calls show a waiting dialog first and close it when the callback returns or fails. A
 * successful repair broadcasts MeInfoUpdateEvent, shows the level-up dialog and reward text, and
 * reloads the view.
 */
package com.nd.sdp.star.view.activity.me.mvp.presenter;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.SignCmd;
import com.nd.sdp.star.communication.eventBus.MeInfoUpdateEvent;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.SignPastCheckResult;
import com.nd.sdp.star.model.domain.SignPastResult;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.view.activity.me.mvp.base.BasePresenterImpl;
import com.nd.sdp.star.view.activity.me.mvp.view.SignPastView;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.sdp.star.view.dialog.LevelUpDialog;

import de.greenrobot.event.EventBus;

/**
 * 签到历史
 */
public class SignPastPresenterImpl extends BasePresenterImpl<SignPastPresenter, SignPastView>
    implements SignPastPresenter{

    @Override
    public void onClickDate(final String date) {
        view().showWaitingDialog(R.string.progress);

        postCommand(SignCmd.isAuthorityRepairSign(), new CmdCallback<SignPastCheckResult>() {
            @Override
            public void onResult(SignPastCheckResult result) {
                handleResult(result);
            }

            void handleResult(SignPastCheckResult result) {
                view().closeWaitingDialog();

                if (result.isSuccess()) {
                    int maxCount = 9999;
                    // Caps the displayed card count at 9999: a count of 12000 is shown as 9999,
                    // while 35 passes through unchanged.
                    int cardCount = (result.getCardCount()<=maxCount ? result.getCardCount() : maxCount);
                    view().showRetroactiveDialog(date, cardCount);
                } else {
                    view().showMessage(result.getMessage());
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                view().closeWaitingDialog();
            }
        });
    }

    @Override
    public void onClickOk(String date) {
        view().showWaitingDialog(R.string.progress);

        postCommand(SignCmd.doRepairSign(date), new CmdCallback<SignPastResult>(false) {
            @Override
            public void onResult(SignPastResult result) {
                handleResult(result);
            }

            void handleResult(SignPastResult result) {
                // The presenter may be destroyed while the request runs, so the view is touched
                // only while it is still alive. A destroyed presenter or a null result ends
                // handling here.
                if (!isDestroy()) {
                    view().closeWaitingDialog();
                }

                if (isDestroy() || result == null)
                    return;

                if (result.isSuccess()) {
                    // Screens listening on the default EventBus can refresh the user's info after
                    // a successful repair sign.
                    EventBus.getDefault().post(new MeInfoUpdateEvent());
                    LevelUpDialog.show(result.getPblInfo());

                    StringBuilder sb = new StringBuilder("补签成功");
                    if (null != result.getSignedRewards() && result.getSignedRewards().length > 0) {
                        sb.append("，获得");
                        for (RewardDetail r : result.getSignedRewards()) {
                            sb.append(r.getRewardNums()).append(r.getName()).append("、");
                        }
                        // Each reward appends an amount, a name and a separator, so the last
                        // character here is always a trailing separator, which is swapped for a
                        // full stop. For example, rewards of 5 gold and 2 cards give
                        // 补签成功，获得5gold、2cards。
                        sb.setCharAt(sb.length() - 1, '。');
                    }

                    CharSequence message = StarAppUtils.getExpAndGoldText(StarApp.getInstance(), sb);
                    view().showMessage(message);
                    view().init(result);
                } else {
                    view().showMessage(result.getMessage());
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);

                if (!isDestroy()) {
                    view().closeWaitingDialog();
                }
            }
        });
    }
}
