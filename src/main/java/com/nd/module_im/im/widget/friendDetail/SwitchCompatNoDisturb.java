/*
 * A switch that shows and changes the do-not-disturb setting of one conversation. setConversation
 * stores the id and sets the switch to the manager's current state. Only then does it attach the
 * change listener and the manager observer, so on the first call that initial setChecked sends no
 * request. A user toggle shows a progress dialog, disables the switch and calls setNoDisturb on an
 * IO thread. The state is then applied or reverted on the main thread. Observer callbacks for the
 * same conversation update the switch through post, and removeObserver detaches both hooks.
 */
package com.nd.module_im.im.widget.friendDetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SwitchCompatNoDisturb extends SwitchCompat {
    /**
     * Null until setConversation; it is compared against observer events and passed to
     * setNoDisturb.
     */
    private String mConversationId;
    /**
     * The dialog is reused across toggles; while it is showing, further toggles are ignored.
     */
    private ProgressDialog mProgressDialog;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // Without a network the toggle is undone at once and no request is made.
            if (!Tools.isNetworkAvailable(getContext())) {
                CommonUtils.displayToast(getContext(), R.string.chat_network_unavailable);
                buttonView.setChecked(!isChecked);
                return;
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                return;
            }
            String strTitle = getContext().getString(R.string.chat_friend_detail_set_no_disturb);
            String strInfo = getContext().getString(R.string.chat_friend_detail_setting_no_disturb);
            mProgressDialog = ActivityUtil.showProgressDialog((Activity)getContext(), mProgressDialog, strTitle, strInfo);
            // beforeSetting is the state before the user's toggle; the request asks for its
            // opposite.
            final boolean beforeSetting = !isChecked;
            // Disabling the switch blocks further toggles until the result or error arrives and
            // re-enables it.
            buttonView.setEnabled(false);
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean result = NoDisturbManager.INSTANCE.setNoDisturb(mConversationId, !beforeSetting);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean pBoolean) {
                    // On success the switch is set to the requested state and an analytics event
                    // records the direction. On failure a toast is shown and the switch goes back
                    // to its earlier state.
                    if (pBoolean){
                        setChecked(!beforeSetting);
                        if (isChecked()){
                            EventAspect.triggerEvent("IM_talk_set_home", "\u6d88\u606f\u514d\u6253\u6270\u2014\u5173\u5230\u5f00");
                        }else {
                            EventAspect.triggerEvent("IM_talk_set_home", "\u6d88\u606f\u514d\u6253\u6270\u2014\u5f00\u5230\u5173");
                        }
                    }else {
                        ToastUtils.display(getContext(), R.string.chat_friend_detail_setting_no_disturb_fail);
                        setChecked(beforeSetting);
                    }
                    // The dialog is dismissed and the switch re-enabled on both the success and
                    // the failure path.
                    ActivityUtil.DismissDialog(mProgressDialog, ((Activity)getContext()));
                    setEnabled(true);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On error the switch goes back to its state before the toggle and is enabled again.
                    if (throwable!=null){
                        throwable.printStackTrace();
                    }
                    setChecked(beforeSetting);
                    ActivityUtil.DismissDialog(mProgressDialog, ((Activity)getContext()));
                    setEnabled(true);
                }
            });
        }
    };

    private INoDisturbObserver noDisturbObserver = new INoDisturbObserver() {
        @Override
        public void onNoDisturbStatusChanged(String conversationId, final boolean isNoDisturb) {
            // Events for other conversations, or with a null id, are ignored. post runs setChecked
            // on this view's UI thread.
            if (conversationId==null||!conversationId.equals(mConversationId)){
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    setChecked(isNoDisturb);
                }
            });
        }
    };

    public SwitchCompatNoDisturb(Context context) {
        super(context);
    }

    public SwitchCompatNoDisturb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatNoDisturb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initEvent(){
        setOnCheckedChangeListener(checkedChangeListener);
        NoDisturbManager.INSTANCE.addNoDisturbObserver(noDisturbObserver);
    }

    /**
     * 设置对应的会话id
     */
    public void setConversation(String conversationId){
        mConversationId = conversationId;
        boolean noDisturb = NoDisturbManager.INSTANCE.isNoDisturb(conversationId);

        setChecked(noDisturb);
        initEvent();
    }

    /**
     * 反注册监听器，必须在界面结束时调用，否则会发生内存泄漏
     */
    public void removeObserver(){
        // The listener is cleared first, so later setChecked calls on this view send no requests.
        setOnCheckedChangeListener(null);
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(noDisturbObserver);
    }
}
