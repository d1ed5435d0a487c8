/*
 * Toggle button that shows and changes the do-not-disturb setting of one conversation.
 * setConversationId loads the current setting into the checked state. A click shows a progress
 * dialog, disables the button and runs NoDisturbManager.setNoDisturb on an IO thread. The final
 * state is then set on the main thread from the result. Each instance registers with
 * NoDisturbManager at construction and follows changes reported for its conversation until
 * removeObserver undoes the registration.
 */
package com.nd.module_im.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>用于设置免打扰的按钮组件</p>
 */
public class NoDisturbView extends ToggleButton implements View.OnClickListener, INoDisturbObserver {

    /**
     * Conversation whose setting is shown; it stays null until setConversationId, and observer
     * callbacks are ignored while it is null.
     */
    private String mConversationId;
    private ProgressDialog mProgressDialog;

    public NoDisturbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    public NoDisturbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoDisturbView(Context context) {
        super(context);
        initView();
    }

    /**
     * Every constructor ends here, so each instance is both its own click listener and a
     * registered observer.
     */
    private void initView() {
        this.setOnClickListener(this);
        NoDisturbManager.INSTANCE.addNoDisturbObserver(this);
    }

    public void setConversationId(String pId) {
        this.mConversationId = pId;
        if (ConversationUtils.isNoDisturb(pId)) {
            this.setChecked(true);
        } else {
            this.setChecked(false);
        }

    }

    public void removeObserver() {
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(this);
    }

    @Override
    public void onClick(View v) {
        doSetNoDisturb();
    }

    private void doSetNoDisturb() {
        // CompoundButton.performClick toggles the button before calling onClick, so this flips it
        // back. The old state then stays shown until the request returns, and also on the
        // no-network and busy paths.
        setChecked(!isChecked());
        if (!Tools.isNetworkAvailable(getContext())) {
            CommonUtils.displayToast(getContext(), R.string.chat_network_unavailable);

        } else {
            // 正在设置中时不重复提交
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                return;
            }
            String title = getContext().getString(R.string.chat_friend_detail_set_no_disturb);
            String message = getContext().getString(R.string.chat_friend_detail_setting_no_disturb);
            // The cast requires the view to be hosted in an Activity context.
            mProgressDialog = ActivityUtil.showProgressDialog((Activity) getContext(), mProgressDialog, title, message);
            setEnabled(false);
            // The setting before the click. For example, true makes the request turn it off, and
            // success leaves the button unchecked.
            final boolean beforeSetting = isChecked();
            Observable.create(new Observable.OnSubscribe<Boolean>() {

                @Override
                public void call(final Subscriber<? super Boolean> subscriber) {
                    // Runs on Schedulers.io through subscribeOn; observeOn delivers the boolean to
                    // the main thread.
                    boolean result = NoDisturbManager.INSTANCE.setNoDisturb(mConversationId, !beforeSetting);
                    subscriber.onNext(result);
                    subscriber.onCompleted();

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Boolean>() {
                        @Override
                        public void call(final Boolean result) {

                            if (result) {
                                setChecked(!beforeSetting);
                            } else {
                                ToastUtils.display(getContext(), R.string.chat_friend_detail_setting_no_disturb_fail);
                                // On failure the button shows the old setting again.
                                setChecked(beforeSetting);
                            }
                            // Dismiss and re-enable run on both outcomes, so a later click is
                            // accepted.
                            ActivityUtil.DismissDialog(mProgressDialog, ((Activity) getContext()));
                            setEnabled(true);

                        }
                    }).subscribe();

        }
    }

    @Override
    public void onNoDisturbStatusChanged(final String conversationId, final boolean isNoDisturb) {
        if (this.mConversationId == null || conversationId == null) {
            return;

        }
        if (conversationId.equals(this.mConversationId)) {
            // post queues the update on the view's UI thread, whichever thread the manager calls
            // back on.
            post(new Runnable() {
                @Override
                public void run() {
                    NoDisturbView.this.setChecked(isNoDisturb);
                }
            });

        }
    }
}
