/*
 * Bridges the app's social features to the component framework. afterInit registers named events,
 * and receiveEvent dispatches each one by method name: lottery awards, votes, forum praise and its
 * cancellation, forced logout, badge changes, the flower button and the profile header fragment.
 * Network work goes through postCommand, which runs a SocialCmd command on the PageDelegate only
 * when the network is connected. Results go out as framework events, event-bus posts, toasts,
 * level-up dialogs or started activities. goPage opens the personal homepage, location and
 * sign-calendar screens by page name.
 */
package com.nd.sdp.star.social;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.SocialCmd;
import com.nd.sdp.star.communication.eventBus.JayBarFragmentEvent;
import com.nd.sdp.star.communication.eventBus.MeInfoUpdateEvent;
import com.nd.sdp.star.model.domain.AwardInfo;
import com.nd.sdp.star.model.domain.SocialPraiseInfo;
import com.nd.sdp.star.model.domain.VoteInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.flower.SendTaFlowerActivity;
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;
import com.nd.sdp.star.view.activity.me.SelectLocationActivity2;
import com.nd.sdp.star.view.activity.me.SignCalendarActivity;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.fragment.JayTitleFragmentPage;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.view.PageDelegate;

import de.greenrobot.event.EventBus;

public class SocialComponent extends ComponentBase {

    private static final String TAG = "SocialComponent";

    /**
     * onInit starts this delegate, and postCommand hands every command to it.
     */
    private PageDelegate mPageDelegate = new PageDelegate(this);

    @Override
    public void onInit() {
        mPageDelegate.onStart();
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Each registration maps a framework event to the method name that receiveEvent compares
        // against. The lottery, voting and "getProfileHeadFragment" events map to different names;
        // the rest reuse the event name. A new event needs both a registration here and a matching
        // branch in receiveEvent.
        AppFactory.instance().registerEvent(getContext(), SocialConstants.EVENT_LOTTERY_RESULT, getId(), SocialConstants.METHOD_LOTTERY_RETURN, true);
        AppFactory.instance().registerEvent(getContext(), SocialConstants.ON_VOTING_VOTED_EVENT, getId(), SocialConstants.METHOD_VOTE_RETURN, true);
        AppFactory.instance().registerEvent(getContext(), "getProfileHeadFragment", getId(), "ProfileHeadFragment", true);
        AppFactory.instance().registerEvent(getContext(), SocialConstants.EVENT_FORCE_OFFLINE, getId(), SocialConstants.EVENT_FORCE_OFFLINE, true);
        AppFactory.instance().registerEvent(getContext(), SocialConstants.HANDLER_BADGET_CHANGE_EVENT, getId(), SocialConstants.HANDLER_BADGET_CHANGE_EVENT, true);
        AppFactory.instance().registerEvent(getContext(), "f_get_flower_circle_view", getId(), "f_get_flower_circle_view", true);
        AppFactory.instance().registerEvent(getContext(), "forum_praise_post", getId(), "forum_praise_post", true);
        AppFactory.instance().registerEvent(getContext(), "forum_cancelPraise_post", getId(), "forum_cancelPraise_post", true);
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Unknown page names do nothing. For personalHomepage, the "uid" param must be a String:
        // it is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException,
        // which is caught and logged together with the page name.
        try {
            if ("personalHomepage".equals(pageUri.getPageName())) {
                if (pageUri.getParam() != null) {
                    gotoPersonalHomepage(context, Long.valueOf((String) pageUri.getParam().get("uid")));
                }
            } else if ("areaChange".equals(pageUri.getPageName())) {
                //跳转省份界面
                SelectLocationActivity2.setParentContext(context);
                Intent intent = new Intent(context, SelectLocationActivity2.class);
                context.startActivity(intent);
            } else if ("repairSign".equals(pageUri.getPageName())) {
                SignCalendarActivity.setParentContext(context);
                Intent intent = new Intent(context, SignCalendarActivity.class);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e("TAG_PERSONAL_HOMEPAGE", pageUri.getPageName() + ex.getMessage());
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public MapScriptable receiveEvent(final Context context, String methodName, MapScriptable param) {
        if (methodName.equals(SocialConstants.METHOD_LOTTERY_RETURN)) {
            Log.d(TAG, "receiveEvent 接收到来自抽奖系统事件");
            try {
                // Read as numbers (the lottery sends both as Long); a missing one throws and is only logged.
                final Long logId = ((Number) param.get(SocialConstants.KEY_LOTTERY_LOG_ID)).longValue();
                final Integer bussType = ((Number) param.get(SocialConstants.KEY_BUSINESS_TYPE)).intValue();

                // Business type 3 first fetches the award result, then reports it. Every other
                // type reports straight away with no result.
                if (bussType == 3) {    //鲜花领奖
                    // The callback uses the final logId and bussType captured above. If the
                    // command fails, only a log line is written, so no claim-result event is
                    // triggered for type 3.
                    postCommand(SocialCmd.obainAward(logId), new CmdCallback<AwardInfo>() {

                        @Override
                        public void onSuccess(AwardInfo result) {
                            handleAwardResult(result);
                        }

                        public void handleAwardResult(AwardInfo result) {
                            voteReturn(context, logId, bussType, result);
                        }

                        @Override
                        public void onFail(Exception e) {
                            Log.d(TAG, "onFail e:" + e.getMessage());
                        }
                    });
                } else {
                    voteReturn(context, logId, bussType, null);
                }

            } catch (Exception e) {
                Log.d(TAG, "e:" + e.getMessage());
            }
        } else if (methodName.equals(SocialConstants.METHOD_VOTE_RETURN)) {  //进行评选,由评选内容系统,通知点赞
            Log.d(TAG, "receiveEvent 接收到来自评选系统事件");
            try {
                // voteLogId must be a String. Any other type throws ClassCastException, which is
                // caught and logged, and no command is posted.
                String voteLogId = null;
                Log.d(TAG, "receiveEvent 接收到来自评选系统事件" + param.get("voteLogId"));

                voteLogId = (String) param.get("voteLogId");

                postCommand(SocialCmd.obainVote(voteLogId), new CmdCallback<VoteInfo>() {

                    @Override
                    public void onSuccess(VoteInfo result) {
                        handleVoteResult(result);
                    }

                    public void handleVoteResult(VoteInfo result) {
                        // MeInfoUpdateEvent is posted first. Then the voter's uid and success flag
                        // are forwarded as VOTED_RESULT_RETURN; a failed command only logs.
                        EventBus.getDefault().post(new MeInfoUpdateEvent());
                        MapScriptable param = new MapScriptable();
                        param.put("uid", result.getUserId());
                        param.put("isSuccess", result.isSuccess());
                        AppFactory.instance().triggerEvent(context, SocialConstants.VOTED_RESULT_RETURN, param);
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.d(TAG, "onFail e:" + e.getMessage());
                    }
                });

            } catch (Exception e) {
                Log.d(TAG, "e:" + e.getMessage());
            }

        } else if (methodName.equals("ProfileHeadFragment")) {
            Log.d("ProfileHeadFragment", "ProfileHeadFragment");
            // Answers with a new JayTitleFragmentPage under "profileHeadFragment" and returns at
            // once, so super.receiveEvent is not called for this event.
            param.put("profileHeadFragment", new JayTitleFragmentPage());
            return param;
        } else if (methodName.equals(SocialConstants.EVENT_FORCE_OFFLINE)) {
            // Logs out through StarAppUtils, then falls through to the base class.
            StarAppUtils.doLogout(context);
        } else if (methodName.equals(SocialConstants.HANDLER_BADGET_CHANGE_EVENT)) {
            // Only badge changes for the "chat_list" page are forwarded, as a JayBarFragmentEvent
            // with event 5 carrying the badge status message.
            BadgetStatus status = (BadgetStatus) param.get("key_handler_badget_change_event_param");
            String pageName = (String) param.get("key_handler_badget_change_event_param_page_name");
            if (pageName.equals("chat_list")) {
                JayBarFragmentEvent mEvent = new JayBarFragmentEvent();
                mEvent.setEvent(5);
                mEvent.setMessage(status.getMessage());
                EventBus.getDefault().post(mEvent);
            }
        } else if (methodName.equals("f_get_flower_circle_view")) {
            // A 40 dp square button is built for every request, but it is added as "widget" only
            // when the param's uid differs from the current user's id. For the user's own uid, or
            // a missing or non-Long uid (the exception is caught), the param returns without it.
            // This branch also skips super.receiveEvent.
            final MapScriptable flowerParam = param;
            Button btn = new Button(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DisplayUtil.dip2px(context,40), DisplayUtil.dip2px(context,40));
            btn.setLayoutParams(lp);
            btn.setBackgroundResource(R.drawable.home_flower_selector);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the flower screen with the same param map that requested the
                    // button.
                    gotoSendTaFlowerActivity(context,flowerParam);
                }
            });
            try {
                Long uid = (Long) param.get("uid");
                Long id = UCService.getUserId();
                if(!uid.equals(id)){
                    param.put("widget",btn);
                }
            } catch (Exception e) {
                Log.d(TAG, "e:" + e.getMessage());
            }
            return param;
        }else if (methodName.equals("forum_praise_post")) {  //论坛点赞
            Log.d(TAG, "receiveEvent 接收到来自论坛点赞事件");
            // uid, id and puid must be a Long, a String and a Long. uid is unboxed into
            // doPraiseOk's long parameter, so a missing uid throws, is logged, and no command is
            // posted.
            try {
                Long uid = (Long) param.get("uid");
                String id = (String) param.get("id");
                Long puid = (Long) param.get("puid");
                doPraiseOk(context, uid, id, puid);

            } catch (Exception e) {
                Log.d(TAG, "e:" + e.getMessage());
            }
        }else if (methodName.equals("forum_cancelPraise_post")) {  //论坛点赞取消
            Log.d(TAG, "receiveEvent 接收到来自论坛点赞取消事件");
            try {
                Long uid = (Long) param.get("uid");
                String id = (String) param.get("id");
                Long puid = (Long) param.get("puid");
                doPraiseCancel(uid, id, puid);
            } catch (Exception e) {
                Log.d(TAG, "e:" + e.getMessage());
            }
        }
        // Every branch that does not return early ends here. The base class therefore sees the
        // event too, and its result is what gets returned.
        param = super.receiveEvent(context, methodName, param);
        return param;
    }

    /**
     * Connectivity is checked with the component's own context. When offline, onFail is called
     * synchronously with the localized network-unavailable message and nothing is posted. When
     * online, the delegate's callback just forwards success and failure to the CmdCallback.
     */
    protected <T> void postCommand(Command<T> command, final CmdCallback<T> callback) {
        if (NetworkUtil.isNetworkConnected(getContext())) {
            mPageDelegate.postCommand(command, new CommandCallback<T>() {

                @Override
                public void onSuccess(T result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFail(Exception e) {
                    callback.onFail(e);
                }

            });
        } else {
            callback.onFail(new Exception(getContext().getString(R.string.login_network_unavailable)));
        }

    }

    /**
     * Builds and triggers the claim-result event. With no AwardInfo, the claim counts as succeeded
     * and the user id is -1L. For example, bussType 1 with logId 42 yields {log id 42, type 1,
     * claim true, user -1}. With a result, its success flag and user id are used instead.
     */
    private void voteReturn(Context context, Long logId, Integer bussType, AwardInfo result) {

        Log.d(TAG, "receiveEvent 接收到来自抽奖系统事件" + bussType);
        MapScriptable param = new MapScriptable();
        param.put(SocialConstants.KEY_LOTTERY_LOG_ID, logId);
        param.put(SocialConstants.KEY_BUSINESS_TYPE, bussType);
        if (result == null) {
            param.put(SocialConstants.KEY_CLAIM_RESULT, true);
            param.put(SocialConstants.KEY_USER_ID, -1L);
        } else {
            param.put(SocialConstants.KEY_CLAIM_RESULT, result.isSuccess());
            param.put(SocialConstants.KEY_USER_ID, result.getUserId());

            // KEY_IS_SHOW_CLAIM_RESULT_MSG is added, as false, only when isUp() is true; otherwise
            // the key is absent.
            if (result.getPblInfo().isUp()) {
                //通知升级
                param.put(SocialConstants.KEY_IS_SHOW_CLAIM_RESULT_MSG, false);
            }

            // The level-up dialog is shown for every non-null result, whether isUp() is true or
            // not.
            LevelUpDialog.show(context, result.getPblInfo());
        }


        AppFactory.instance().triggerEvent(context, SocialConstants.EVENT_3RD_SYSTEM_CLAIM_RESULT, param);

    }

    /**
     * 点赞
     *
     * @param uId      点赞用户
     * @param id       帖子ID
     * @param praiseId 帖子作者ID
     */
    private void doPraiseOk(final Context context, long uId, String id, Long praiseId) {
        // A successful result with a non-empty message toasts that message, then shows the
        // level-up dialog 1000 ms later. A successful result with an empty or null message shows
        // nothing. A null or unsuccessful result toasts the network error string. A failed command
        // toasts the exception's message.
        postCommand(SocialCmd.doPraiseOk(uId, id, praiseId), new CmdCallback<SocialPraiseInfo>() {
            @Override
            public void onSuccess(SocialPraiseInfo result) {
                handlePraiseResult(result);
            }

            public void handlePraiseResult(final SocialPraiseInfo result) {
                if (result != null && result.isSuccess()) {
                    if (result.getMsg() != null && !result.getMsg().equals("")) {    //返回提示语
                        ToastUtil.show(result.getMsg(), ToastUtil.Layout.CENTER);
                        //延迟显示积分等级
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LevelUpDialog.show(result.getPblInfo());
                            }
                        }, 1000);
                    } else if (result.getMsg() != null && !result.getMsg().equals("")) {
                        ToastUtil.show(R.string.jay_music_play_network_err, ToastUtil.Layout.CENTER);
                    }
                } else {  //失败
                    ToastUtil.show(R.string.jay_music_play_network_err, ToastUtil.Layout.CENTER);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e.getMessage(), ToastUtil.Layout.CENTER);
                LogUtils.d("TAG_SOCIAL", "onFail e:" + e.getMessage());
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param uId      点赞用户
     * @param id       帖子ID
     * @param praiseId 帖子作者ID
     */
    private void doPraiseCancel(long uId, String id, Long praiseId) {
        // A successful cancel is only logged. A null or unsuccessful result toasts the network
        // error string, and a failed command toasts the exception's message.
        postCommand(SocialCmd.doPraiseCancel(uId, id, praiseId), new CmdCallback<SocialPraiseInfo>() {
            @Override
            public void onSuccess(SocialPraiseInfo result) {
                handlePraiseCancelResult(result);
            }

            public void handlePraiseCancelResult(final SocialPraiseInfo result) {
                if (result != null && result.isSuccess()) {
                    LogUtils.d("TAG_SOCIAL", "cancel success");
                } else {  //失败
                    ToastUtil.show(R.string.jay_music_play_network_err, ToastUtil.Layout.CENTER);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e.getMessage(), ToastUtil.Layout.CENTER);
                LogUtils.d("TAG_SOCIAL", "onFail e:" + e.getMessage());
            }
        });
    }

    /**
     * 论坛-跳转到个人主页
     */
    public MapScriptable goMyHomePage(Context context, MapScriptable param) {

        // Returns the param when the page was started or when uid was null, because
        // gotoPersonalHomepage just returns in that case. Returns null when the "uid" cast or the
        // activity start throws.
        try {
            gotoPersonalHomepage(context,(Long) param.get("uid"));
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e("TAG_PERSONAL_HOMEPAGE", "论坛：" + ex.getMessage());
            return null;
        }
        return param;
    }

    private void gotoPersonalHomepage(Context context, Long uid) {

        // A null uid is ignored and no activity is started.
        if (uid == null) {
            return;
        }

        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public MapScriptable gotoSendTaFlowerActivity(Context context,MapScriptable param) {

        try {
            // BaseActivity.onUmEvent is called with "IM_SEND_FLOWER" before the activity starts.
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, as with the
            // flower button's captured context. Any failure is logged and yields null.
            BaseActivity.onUmEvent(context, "IM_SEND_FLOWER");
            Intent intent = new Intent(context, SendTaFlowerActivity.class);
            intent.putExtra("SEND_TA_FLOWER_UID", (Long) param.get("uid"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e("TAG_SEND_FLOWER", "IM：" + ex.getMessage());
            return null;
        }
        return param;

    }
}
