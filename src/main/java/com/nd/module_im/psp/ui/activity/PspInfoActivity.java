/*
 * Shows an official account's detail screen and lets the user follow or unfollow it, clear its
 * messages, open its chat or history, and toggle do-not-disturb. onCreate builds the views with
 * every action hidden, then passes the intent extras to PspInfoPresenterImpl, which reports back
 * through the IPspInfoView callbacks. setPspInfoData picks the subscribed or unsubscribed layout
 * from mSubscribed, so setSubscribed must come first for the right layout. The do-not-disturb
 * switch sends its change through the presenter behind a progress dialog and is also kept in step
 * with NoDisturbManager updates. Unfollowing a "SUB" account finishes the screen with
 * RESULT_CODE_UNSUBSCRIBE, which ChatFragment_Psp checks to end its chat.
 */
package com.nd.module_im.psp.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.ChatHistoryWebViewActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.PspUtils;
import com.nd.module_im.psp.ui.presenter.IPspInfoPresenter;
import com.nd.module_im.psp.ui.presenter.impl.PspInfoPresenterImpl;
import com.nd.module_im.psp.ui.presenterView.IPspInfoView;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.sdk.HistoryMsgAddrUtils;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

public class PspInfoActivity extends BaseIMCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        IPspInfoView, INoDisturbObserver {

    public static final String PSP_ID = "PSP_ID";
    public static final String PSP_INFO_DATA = "psp_info_data";
    public static final String PSP_HAS_FOLLOWED = "PSP_HAS_FOLLOWED";

    /**
     * Extra key that ChatFragment_Psp fills with the account URI when it opens this screen.
     */
    public static final String PSP_URI = "PSP_URI";

    /**
     * Set by onUnSubscribe for "SUB" accounts; the caller ends its chat when it sees it.
     */
    public static final int RESULT_CODE_UNSUBSCRIBE = 121;

    private MaterialDialog mClearMsgDialog;

    private TextView tvDesc;
    private TextView tvEnterPsp;
    private TextView mHistoryMsgrl;

    private TextView minterestTitle;
    private TextView mfollowNum;
    private AppCompatButton mfollowbtn;
    private SwitchCompat mSwitchCompat;
    private TextView tvClearRecord;

    private LinearLayout llNodisturb;

    /**
     * Chooses the layout and whether the follow button subscribes or unsubscribes; set by
     * setSubscribed, onSubscribe and onUnSubscribe.
     */
    private boolean mSubscribed = false;
    private IPspInfoPresenter mPresenter;
    /**
     * Latest account detail from the presenter; most actions do nothing while it is null.
     */
    private OfficialAccountDetail mInfo;
    /**
     * Shown while a do-not-disturb change is pending; while it is showing, further switch changes
     * are ignored.
     */
    private ProgressDialog mProgressDialog;
    private RoundedImageView mlogoImgv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psp_info);

        // Views and listeners are set up before the presenter is created, so any view callback it
        // triggers finds the widgets in place.
        initComponent();
        initEvent();
        this.initComponentValue();

        Bundle data = getIntent().getExtras();
        mPresenter = new PspInfoPresenterImpl(this);
        try {
            // Missing extras, or any exception from init, closes the screen at once.
            if (data != null) {
                mPresenter.init(data);
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    private void initComponent() {
        tvEnterPsp = (TextView) findViewById(R.id.tv_enter_psp);
        mHistoryMsgrl = (TextView) findViewById(R.id.tv_view_history_msg);
        mfollowbtn = (AppCompatButton) findViewById(R.id.follow_btn);
        minterestTitle = (TextView) findViewById(R.id.name_tv);
        // Clears the verified badge until account data says otherwise.
        minterestTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mfollowNum = (TextView) findViewById(R.id.num_follow_tv);
        tvDesc = (TextView) findViewById(R.id.psp_desc_value_tv);
        tvClearRecord = (TextView) findViewById(R.id.tv_clear_chat_recorder);
        mSwitchCompat = (SwitchCompat) findViewById(R.id.scNoDisturb);
        llNodisturb = (LinearLayout) findViewById(R.id.rl_new_msg_notification);
        mlogoImgv = (RoundedImageView) findViewById(R.id.riv_officialaccount_avatar);

        // Actions stay hidden until account data decides which of them apply.
        mfollowbtn.setVisibility(View.GONE);
        tvEnterPsp.setVisibility(View.GONE);
        tvClearRecord.setVisibility(View.GONE);
        mHistoryMsgrl.setVisibility(View.GONE);
        llNodisturb.setVisibility(View.GONE);
    }

    private void initComponentValue() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitle(R.string.psp_info_title);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's up arrow behaves like the back key, including its analytics event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        EventAspect.triggerEvent("IM_public_data", "\u8fd4\u56de");
        super.onBackPressed();
    }

    private void displayOfficialAvatar() {
        if (mInfo != null) {
            // The URI is turned into a string for the avatar key and loaded at the 240 size.
            AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, mInfo.getUri() + "",
                    mlogoImgv, true, CsManager.CS_FILE_SIZE.SIZE_240, null);
        }
    }

    private void initEvent() {
        tvEnterPsp.setOnClickListener(this);
        this.mHistoryMsgrl.setOnClickListener(this);
        this.mfollowbtn.setOnClickListener(this);
        this.mSwitchCompat.setOnCheckedChangeListener(this);
        tvClearRecord.setOnClickListener(this);
        // Lets onNoDisturbStatusChanged hear of changes made elsewhere; onDestroy removes it.
        NoDisturbManager.INSTANCE.addNoDisturbObserver(this);
    }

    private void showSubcribeView() {
        // "SUB" accounts get the unfollow label and "ENT" accounts get the cancel-collection
        // label; any other type keeps the current text. The button is tinted red and every action
        // is shown.
        if ("SUB".equals(mInfo.getType())) {
            mfollowbtn.setText(R.string.psp_unfollow);
        } else if ("ENT".equals(mInfo.getType())) {
            mfollowbtn.setText(R.string.psp_cancle_collection);
        }

        CommonUtils.setCompatButtonSupportBackgroundTintList(mfollowbtn, this, R.color.chat_common_btn_red_normal, R.color.chat_common_btn_red_pressed);

        mfollowbtn.setVisibility(View.VISIBLE);
        mfollowbtn.setEnabled(true);
        tvEnterPsp.setVisibility(View.VISIBLE);
        tvClearRecord.setVisibility(View.VISIBLE);
        mHistoryMsgrl.setVisibility(View.VISIBLE);
        llNodisturb.setVisibility(View.VISIBLE);

        if (mInfo != null) {
            tvDesc.setText(mInfo.getDescription());
            minterestTitle.setText(mInfo.getPsp_name());
            if (mInfo.getIs_auth() == 1) {
                minterestTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psp_auth_public, 0);

            } else {
                minterestTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            mfollowbtn.setVisibility(View.VISIBLE);
            // The listener is detached while the stored state is applied, so the switch does not
            // fire onCheckedChanged and send a request.
            mSwitchCompat.setOnCheckedChangeListener(null);
            mSwitchCompat.setChecked(ConversationUtils.isNoDisturb(mInfo.getConv_id()));
            mSwitchCompat.setOnCheckedChangeListener(this);
        }

        displayOfficialAvatar();
    }

    private void showUnSubcribeView() {
        if (mInfo != null) {
            // For "SUB" the chat-related actions are hidden; for "ENT" they keep whatever
            // visibility they already had. The button is tinted blue either way.
            if ("SUB".equals(mInfo.getType())) {
                mfollowbtn.setText(R.string.psp_follow);
                tvClearRecord.setVisibility(View.GONE);
                tvEnterPsp.setVisibility(View.GONE);
                mHistoryMsgrl.setVisibility(View.GONE);
                llNodisturb.setVisibility(View.GONE);
            } else if ("ENT".equals(mInfo.getType())) {
                mfollowbtn.setText(R.string.psp_collect);
            }

            CommonUtils.setCompatButtonSupportBackgroundTintList(mfollowbtn, this, R.color.chat_common_btn_blue_normal, R.color.chat_common_btn_blue_pressed);

            mfollowbtn.setVisibility(View.VISIBLE);
            mfollowbtn.setEnabled(true);

            // An empty description or name leaves the text already on screen in place.
            if (!TextUtils.isEmpty(mInfo.getDescription())) {
                tvDesc.setText(mInfo.getDescription());
            }

            if (!TextUtils.isEmpty(mInfo.getPsp_name())) {
                minterestTitle.setText(mInfo.getPsp_name());
            }

            if (mInfo.getIs_auth() == 1) {
                minterestTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psp_auth_public, 0);
            } else {
                minterestTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            displayOfficialAvatar();
        }
    }

    /**
     * Builds, but does not show, a two-button dialog; the callback receives both the positive and
     * the negative press.
     */
    private MaterialDialog getConfirmDialog(int titleText, String contentText, MaterialDialog.ButtonCallback onPositiveListener, int negativeText, int positiveText) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(titleText)
                .content(contentText)
                .callback(onPositiveListener)
                .negativeText(negativeText)
                .positiveText(positiveText).build();
        return dialog;

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.follow_btn) {
            if (mInfo != null) {
                // Unfollowing asks for confirmation first, while following goes straight to the
                // presenter.
                if (mSubscribed) { //unsubs
                    EventAspect.triggerEvent("IM_public_data", "\u53d6\u6d88\u5173\u6ce8");
                    String title = getString(R.string.psp_confirm_unfollow, PspUtils.getProperName(mInfo.getPsp_name()));
                    getConfirmDialog(R.string.psp_tip, title, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            // The callback runs later, when a dialog button is pressed, so mInfo
                            // is checked again.
                            if (mInfo != null) {
                                EventAspect.triggerEvent("IM_public_data", "\u53d6\u6d88\u5173\u6ce8\u2014\u786e\u5b9a");
                                mPresenter.unSubscribePsp(mInfo.getPsp_id(), mInfo.getConv_id(), mInfo.getType());
                            }
                            super.onPositive(materialDialog);
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            super.onNegative(materialDialog);
                            EventAspect.triggerEvent("IM_public_data", "\u53d6\u6d88\u5173\u6ce8\u2014\u53d6\u6d88");
                        }
                    },
                            R.string.psp_psp_no_let_me_think,
                            R.string.psp_psp_yes_i_want_to_unsubscribe).show();
                } else {//subscribe
                    if (mInfo != null) {
                        EventAspect.triggerEvent("IM_public_data", "\u53d6\u6d88\u5173\u6ce8");
                        mPresenter.subscribePsp(mInfo.getPsp_id(), mInfo.getType());
                    }
                }
            }
        } else if (viewId == R.id.tv_clear_chat_recorder) {
            if (mInfo != null) {
                EventAspect.triggerEvent("IM_public_data", "\u6e05\u7a7a\u5386\u53f2\u8bb0\u5f55");
                mClearMsgDialog = new MaterialDialog.Builder(this)
                        .title(R.string.psp_tip)
                        .content(R.string.psp_are_you_sure_to_clear_msg_record)
                        .negativeText(R.string.chat_cancel)
                        .positiveText(R.string.chat_ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                EventAspect.triggerEvent("IM_public_data", "\u786e\u5b9a");
                                // The numeric account id is turned into a string for the
                                // presenter.
                                clearMsgRecord(PspInfoActivity.this, "" + mInfo.getPsp_id(), mInfo.getConv_id());
                                super.onPositive(materialDialog);
                            }

                            @Override
                            public void onNegative(MaterialDialog materialDialog) {
                                super.onNegative(materialDialog);
                                EventAspect.triggerEvent("IM_public_data", "\u53d6\u6d88");
                            }
                        }).build();

                mClearMsgDialog.show();
            }
        } else if (viewId == R.id.common_iv_header_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_enter_psp) {
            if (mInfo != null) {
                EventAspect.triggerEvent("IM_public_data", "\u8fdb\u5165\u516c\u4f17\u53f7");
                // Opens the chat and closes this screen.
                gotoChatActivity(PspInfoActivity.this, "" + mInfo.getUri(), mInfo.getConv_id(), mInfo.getPsp_name());
            }
        } else if (viewId == R.id.tv_view_history_msg) {
            gotoWebHistoryMsg();
        }
    }

    private void clearMsgRecord(Context context, String mPspId, String mConvId) {
        if (mPresenter != null) {
            mPresenter.clearMsgRecord(context, mPspId, mConvId);
        }
    }

    private void gotoWebHistoryMsg() {
        if (mInfo != null) {
            EventAspect.triggerEvent("IM_public_data", "\u67e5\u770b\u5386\u53f2\u8bb0\u5f55");
            String url = HistoryMsgAddrUtils.gotoHistoryViewUrl(this, mInfo.getConv_id());
            ChatHistoryWebViewActivity.openChatHistory(this, url, null);
        }
    }

    @Override
    public void gotoChatActivity(Context context, String uri, String convID, String pspName) {

        // Targets ChatFragment_Psp; CLEAR_TOP together with NEW_TASK reuses an existing chat
        // activity in its task and clears the activities above it.
        Intent newChatIntent = ActivityUtil.getChatIntent(context, "" + uri, convID, pspName, ChatFragment_Psp.class);
        newChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newChatIntent);
        // The presenter is released before finish; onDestroy calls release again.
        mPresenter.release();
        finish();
    }

    @Override
    public void setPspInfoData(OfficialAccountDetail resutl) {
        // A null detail is ignored. The follower count is cleared and requested again only for
        // type "SUB", matched ignoring case, so other types show no count.
        if (resutl != null) {
            mInfo = resutl;
            if (mSubscribed) {
                showSubcribeView();
            } else {
                showUnSubcribeView();
            }
            mfollowNum.setText("");

            if ("SUB".equalsIgnoreCase(mInfo.getType())) {
                mPresenter.getFollowCountInfo(mInfo);
            }
        }
    }

    @Override
    public void onSubscribe(OfficialAccountDetail officialAccountDetail) {
        mSubscribed = true;
        mInfo = officialAccountDetail;
        // A successful follow jumps straight to the account's chat.
        if (mInfo != null) {
            gotoChatActivity(PspInfoActivity.this, "" + mInfo.getUri(), mInfo.getConv_id(), mInfo.getPsp_name());
        }
    }

    @Override
    public void onUnSubscribe(OfficialAccountDetail result) {
        mSubscribed = false;
        // Only "SUB" accounts close with a result; for other types the screen stays open with its
        // current layout.
        if ("SUB".equalsIgnoreCase(mInfo.getType())) {
            setResult(RESULT_CODE_UNSUBSCRIBE);
            finish();
        }
    }

    @Override
    public void onRequestComplete() {
        // Re-enables the follow button when a request finishes, whatever its outcome.
        mfollowbtn.setEnabled(true);
    }

    @Override
    public void setSubscribed(boolean isSubscribed) {
        mSubscribed = isSubscribed;
    }


    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onPspNotExistInDbException() {
        ToastUtils.display(this, R.string.psp_not_exist_in_db);
        finishActivity();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onGetCountInfoResult(OfficialAccountFollowInfo result) {
        // The count is shown only when the result says it is visible; otherwise the field is
        // blank.
        if (result != null && result.isVisible()) {
            mfollowNum.setText(getString(R.string.psp_follow_num, result.getFollow_count()));
        } else {
            mfollowNum.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.release();
        }
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(this);
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no network, the switch is flipped back. CompoundButton does not call its listener
        // again from inside its own listener, so the revert does not re-enter.
        if(!Tools.isNetworkAvailable(this)){
            CommonUtils.displayToast(this,R.string.chat_network_unavailable);
            buttonView.setChecked(!isChecked);
            return;
        }
        // Ignores changes while a request is pending or before account data has arrived.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            return;
        }
        if(mInfo == null){
            return;
        }
        String title = getString(R.string.chat_friend_detail_set_no_disturb);
        String content = getString(R.string.chat_friend_detail_setting_no_disturb);
        mProgressDialog = ActivityUtil.showProgressDialog(this,mProgressDialog,title,content);
        buttonView.setEnabled(false);
        // Passes !isChecked, the state before this toggle, and disables the switch until
        // onSetDisturbResult.
        mPresenter.setNoDisturb(!isChecked, mInfo.getConv_id());
    }

    @Override
    public void onSetDisturbResult(boolean result, boolean beforeSetting) {
        // Example: with beforeSetting false, success leaves the switch on and failure turns it
        // back off.
        if(result){
            mSwitchCompat.setChecked(!beforeSetting);
            if(mSwitchCompat.isChecked()) {
                EventAspect.triggerEvent("IM_public_data", "\u6d88\u606f\u514d\u6253\u6270\u2014\u5173\u5230\u5f00");
            } else {
                EventAspect.triggerEvent("IM_public_data", "\u6d88\u606f\u514d\u6253\u6270\u2014\u5f00\u5230\u5173");
            }
        } else {
            ToastUtils.display(this, R.string.chat_friend_detail_setting_no_disturb_fail);
            mSwitchCompat.setChecked(beforeSetting);
        }
        // The dialog is dismissed only after the switch is reset. When the network is up, the
        // reset's onCheckedChanged call sees the dialog still showing and returns without sending
        // another request.
        ActivityUtil.DismissDialog(mProgressDialog,this);
        mSwitchCompat.setEnabled(true);
    }

    @Override
    public void onNoDisturbStatusChanged(String conversationId, final boolean isNoDisturb) {
        // Ignores changes for other conversations and changes that arrive before account data.
        if(conversationId != null && mInfo != null && conversationId.equals(mInfo.getConv_id())){
            // post applies the change on the switch's UI thread, whichever thread the manager
            // calls from.
            mSwitchCompat.post(new Runnable() {
                @Override
                public void run() {
                    mSwitchCompat.setChecked(isNoDisturb);
                }
            });
        }
    }
}
