/*
 * Lets a signed-in, non-guest user change their password by entering the old password, the new one
 * and a confirmation, then re-logs them in with the new password. A single text watcher, one focus
 * listener and one click listener are shared by all three fields; together they keep the submit
 * button and the per-field clear icons in step with the input. Submitting starts
 * ModifyPasswordTask, which calls updatePassword in the background and also looks up the user name
 * needed for the later re-login. On success, handleResult chains logout, login with the stored
 * user name and new password and, in initialization mode, a realm flag update, before finishing.
 * On failure, the account error code is mapped to a toast.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is opened with an optional boolean extra "is_initialization_password", which
 * switches the title, tip and back button and adds a realm update after a successful re-login.
 */
public class UcModifyPasswordActivity extends FragmentActivity {
    private static final String TAG = "UcModifyPasswordActivity";
    /**
     * Minimum length for the new and confirmation passwords. Only the text watcher applies it, to
     * enable the button. For example, "abc12" (5 chars) keeps the button disabled, while "abc123"
     * (6 chars) enables it if the other fields are non-empty.
     */
    private final int PW_MIN_LENGTH = 6;
    /**
     * Simple class name sent as the page name with the onPageStart and onPageEnd analytics events.
     */
    private String PAGE_NAME = getClass().getSimpleName();
    private UcActivityTitle mTitle = null;
    private TextView mTvTip = null;
    private EditText mEtOldPw = null;
    private EditText mEtNewPw = null;
    private EditText mEtCheckNewPw = null;
    private ImageView mIvDeleteOldPw = null;
    private ImageView mIvDeleteNewPw = null;
    private ImageView mIvDeleteCheckNewPw = null;
    private Button mButton = null;
    private InputMethodManager mInputMethodManager = null;
    /**
     * Last task started. It is kept so the click handler can ignore taps while it is still
     * RUNNING.
     */
    private ModifyPasswordTask mModifyPasswordTask = null;
    /**
     * Created lazily by the first showDialog call and reused afterwards.
     */
    private ProgressDialog mDialog = null;
    /**
     * Defaults to false when the intent carries no extra. When true, the back button is hidden,
     * the tip is shown and, after re-login, the realm flag is reset.
     */
    private boolean mIsInitPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_modify_pw);
        mIsInitPassword = getIntent().getBooleanExtra("is_initialization_password", false);

        // Guests are sent to the login page with guest mode off, and the activity finishes without
        // binding views or listeners.
        if (UCManager.getInstance().isGuest()) {
            AppFactory.instance().goPage(UcModifyPasswordActivity.this, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            UcModifyPasswordActivity.this.finish();
        } else {
            // initComponent must run first, because initEvent and setDeleteView use the views it
            // binds.
            initComponent();
            initEvent();
            UcComponentUtils.useDataAnalytics(this);// 初始化分析平台
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These two events pair with the end events sent in onPause.
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);// 分析平台采集开始
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);// 分析平台采集开始
    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);// 分析平台采集结束
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);// 分析平台采集结束
    }

    @Override
    protected void onDestroy() {
        // Any exception during teardown is printed and swallowed, so super.onDestroy is still
        // reached.
        try {
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                mInputMethodManager = null;
            }
            mTitle = null;
            mTvTip = null;
            mEtOldPw = null;
            mEtNewPw = null;
            mEtCheckNewPw = null;
            mIvDeleteOldPw = null;
            mIvDeleteNewPw = null;
            mIvDeleteCheckNewPw = null;
            mButton = null;
            mModifyPasswordTask = null;
            mDialog = null;
            mPwWatch = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initComponent() {
        mTitle = (UcActivityTitle) this.findViewById(R.id.common_title);
        mTvTip = (TextView) this.findViewById(R.id.tv_tip);
        mEtOldPw = (EditText) this.findViewById(R.id.et_old_pw);
        mEtNewPw = (EditText) this.findViewById(R.id.et_new_pw);
        mEtCheckNewPw = (EditText) this.findViewById(R.id.et_check_new_pw);
        mIvDeleteOldPw = (ImageView) this.findViewById(R.id.delete_old_pw);
        mIvDeleteNewPw = (ImageView) this.findViewById(R.id.delete_new_pw);
        mIvDeleteCheckNewPw = (ImageView) this.findViewById(R.id.delete_check_new_pw);
        mButton = (Button) this.findViewById(R.id.btn_next);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the default typeface on all three fields, whatever the layout sets.
        mEtOldPw.setTypeface(Typeface.DEFAULT);
        mEtNewPw.setTypeface(Typeface.DEFAULT);
        mEtCheckNewPw.setTypeface(Typeface.DEFAULT);
    }

    private void initEvent() {
        // In initialization mode the back button is hidden and no title callback is installed, so
        // the title offers no way to leave the screen.
        if (mIsInitPassword) {
            mTitle.setTitleTextWithoutEllipsize(R.string.uc_component_mod_init_pw);
            mTitle.hideLeftBtn();
            mTvTip.setVisibility(View.VISIBLE);
        } else {
            mTitle.setTitleTextWithoutEllipsize(R.string.uc_component_mod_pw);
            mTvTip.setVisibility(View.GONE);
            mTitle.setTitleBtnCallback(new UcActivityTitle.TitleBtnCallback() {
                @Override
                public void onBtnClick(int clickType) {
                    switch (clickType) {
                        // Only clickType 257 is handled: it hides the keyboard and finishes. Any
                        // other value does nothing.
                        case 257:
                            if (mInputMethodManager != null) {
                                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }
                            UcModifyPasswordActivity.this.finish();
                            break;
                    }
                }
            });
        }
        // The same watcher is on all three fields, so any edit re-evaluates the button state from
        // all of them.
        mEtOldPw.addTextChangedListener(mPwWatch);
        mEtNewPw.addTextChangedListener(mPwWatch);
        mEtCheckNewPw.addTextChangedListener(mPwWatch);
        // Sets the initial clear-icon state and installs the focus and click listeners.
        setDeleteView();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: match, network, running task. Only if all pass does a
                // new task start.
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                String newPw = mEtNewPw.getText().toString();
                String checkNewPw = mEtCheckNewPw.getText().toString();
                // Only the new and confirmation values are compared here. Length and non-emptiness
                // are not rechecked; they depend on the button having been enabled by mPwWatch.
                if (!newPw.equals(checkNewPw)) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_pw_not_match, 0);
                    return;
                } else if (!UcComponentUtils.JudgeNetWorkStatus(UcModifyPasswordActivity.this)) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_network_error, 0);
                    return;
                } else if (mModifyPasswordTask != null && mModifyPasswordTask.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                } else {
                    // An AsyncTask instance can execute only once, so every submission creates a
                    // new one.
                    mModifyPasswordTask = new ModifyPasswordTask();
                    mModifyPasswordTask.execute();
                    // The progress dialog is dismissed on every failure and logout-failure path in
                    // handleResult, and on each path of the re-login flow.
                    showDialog();
                }
            }
        });
    }

    /**
     * A clear icon is visible only when its field is focused and non-empty; every other icon is
     * hidden.
     */
    private void setDeleteView() {
        if (mEtOldPw.isFocused() && !TextUtils.isEmpty(mEtOldPw.getText().toString())) {
            mIvDeleteOldPw.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteOldPw.setVisibility(View.GONE);
        }
        if (mEtNewPw.isFocused() && !TextUtils.isEmpty(mEtNewPw.getText().toString())) {
            mIvDeleteNewPw.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteNewPw.setVisibility(View.GONE);
        }
        if (mEtCheckNewPw.isFocused() && !TextUtils.isEmpty(mEtCheckNewPw.getText().toString())) {
            mIvDeleteCheckNewPw.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteCheckNewPw.setVisibility(View.GONE);
        }
        mEtOldPw.setOnFocusChangeListener(mEtFocusChangeListener);
        mEtNewPw.setOnFocusChangeListener(mEtFocusChangeListener);
        mEtCheckNewPw.setOnFocusChangeListener(mEtFocusChangeListener);
        mIvDeleteOldPw.setOnClickListener(mIvClickListener);
        mIvDeleteNewPw.setOnClickListener(mIvClickListener);
        mIvDeleteCheckNewPw.setOnClickListener(mIvClickListener);
    }

    /**
     * Enables the button only when all three fields are non-empty and both new fields reach
     * PW_MIN_LENGTH. It also refreshes the clear icon of the focused field.
     */
    private TextWatcher mPwWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String oldPw = mEtOldPw.getText().toString();
            String newPw = mEtNewPw.getText().toString();
            String checkNewPw = mEtCheckNewPw.getText().toString();
            boolean isSetOldPw = true, isSetNewPw = true, isSetCheckNewPw = true;
            if (TextUtils.isEmpty(oldPw)) {
                isSetOldPw = false;
            }
            if (TextUtils.isEmpty(newPw)) {
                isSetNewPw = false;
            }
            if (TextUtils.isEmpty(checkNewPw)) {
                isSetCheckNewPw = false;
            }
            // The null check covers callbacks arriving after onDestroy has cleared mButton.
            if (mButton != null) {
                // For example, old "x", new "abcdef", confirm "abcde" gives false, because the
                // confirmation is 5 chars. Making the confirmation "abcdef" turns it true even
                // before the two match.
                mButton.setEnabled(isSetOldPw && isSetNewPw && isSetCheckNewPw && newPw.length() >= PW_MIN_LENGTH && checkNewPw.length() >= PW_MIN_LENGTH);
            }
            // The else-if chain updates only the focused field's icon, since only one field can
            // hold focus.
            if (mEtOldPw.isFocused()) {
                if (!TextUtils.isEmpty(oldPw)) {
                    mIvDeleteOldPw.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteOldPw.setVisibility(View.GONE);
                }
            } else if (mEtNewPw.isFocused()) {
                if (!TextUtils.isEmpty(newPw)) {
                    mIvDeleteNewPw.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteNewPw.setVisibility(View.GONE);
                }
            } else if (mEtCheckNewPw.isFocused()) {
                if (!TextUtils.isEmpty(checkNewPw)) {
                    mIvDeleteCheckNewPw.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteCheckNewPw.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Every focus change recomputes all three icons. The field losing focus gets hasFocus false
     * and is hidden, and the field gaining focus shows its icon only if it has text.
     */
    private View.OnFocusChangeListener mEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == mEtOldPw && hasFocus && !TextUtils.isEmpty(mEtOldPw.getText().toString())) {
                mIvDeleteOldPw.setVisibility(View.VISIBLE);
            } else {
                mIvDeleteOldPw.setVisibility(View.GONE);
            }
            if (v == mEtNewPw && hasFocus && !TextUtils.isEmpty(mEtNewPw.getText().toString())) {
                mIvDeleteNewPw.setVisibility(View.VISIBLE);
            } else {
                mIvDeleteNewPw.setVisibility(View.GONE);
            }
            if (v == mEtCheckNewPw && hasFocus && !TextUtils.isEmpty(mEtCheckNewPw.getText().toString())) {
                mIvDeleteCheckNewPw.setVisibility(View.VISIBLE);
            } else {
                mIvDeleteCheckNewPw.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Clearing a field with setText("") fires mPwWatch, which then hides that icon and disables
     * the button.
     */
    private View.OnClickListener mIvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mIvDeleteOldPw) {
                mEtOldPw.setText("");
            } else if (v == mIvDeleteNewPw) {
                mEtNewPw.setText("");
            } else if (v == mIvDeleteCheckNewPw) {
                mEtCheckNewPw.setText("");
            }
        }
    };

    /**
     * Safe to call before any dialog exists; it does nothing when mDialog is null.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(UcModifyPasswordActivity.this);
        }
        mDialog.show();
    }

    /**
     * doInBackground delegates to modifyPassword off the main thread, and onPostExecute passes the
     * result to handleResult on the main thread. accountException, userName and newPassword are
     * written during the background step and read by handleResult and the re-login callbacks.
     */
    class ModifyPasswordTask extends AsyncTask<Void, Void, Boolean> {
        AccountException accountException;
        private String userName;
        private String newPassword;

        @Override
        protected Boolean doInBackground(Void... params) {
            return modifyPassword(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        protected Boolean modifyPassword(Void... params) {
            // With no current user the method returns false and leaves accountException null,
            // which handleResult reports as a generic failure.
            final CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                String oldPw = mEtOldPw.getText().toString();
                String newPw = mEtNewPw.getText().toString();
                // Kept so the re-login in handleResult uses exactly the password that was sent.
                this.newPassword = newPw;
                try {
                    // The user name lookup is only needed for re-login. A DaoException is printed,
                    // and the password update still runs with userName possibly unset.
                    User user = UCManager.getInstance().getUserById(currentUser.getUser().getUid(), "uc.sdp.nd");
                    userName = user.getUserName();
                    // For example, org_user_code "1001" and org_name "school" give "1001@school".
                    // An empty org_name leaves just "1001".
                    if (TextUtils.isEmpty(userName)) {
                        //用户名为空时，以 user_code@org_name 拼接作为重新登录的用户名
                        userName = (String) user.getOrgExInfo().get("org_user_code");
                        String org = (String) user.getOrgExInfo().get("org_name");
                        if (!TextUtils.isEmpty(org)) {
                            userName = userName + "@" + org;
                        }
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                }
                try {
                    // The service result is returned as is. An AccountException is stored for
                    // handleResult, and control falls through to return false.
                    return currentUser.updatePassword(oldPw, newPw);
                } catch (AccountException e) {
                    e.printStackTrace();
                    this.accountException = e;
                }
            }
            return false;
        }

        /**
         * Runs on the main thread. A false result is turned into a toast, while true starts the
         * logout, login and optional realm-update chain.
         */
        protected void handleResult(final Boolean result) {
            if (!result) {
                // If the failure came from a null current user or a plain false result,
                // accountException is null and the generic failure message is shown.
                if (accountException == null) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_mod_pw_fail, 0);
                    dismissDialog();
                    return;
                }
                LogHandler.e(TAG, "modify password failed, code = " + accountException.getCode().toString());
                LogHandler.e(TAG, "modify password failed, message = " + accountException.getMessage());
                // Four codes get their own messages: invalid argument, account missing, wrong old
                // password, and new password same as old. Any other code shows the generic failure
                // text.
                if (accountException.getCode().equals(Code.INVALID_ARGUMENT)) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_invalid_argument, 0);
                } else if (accountException.getCode().equals(Code.ACCOUNT_NOT_EXIST)) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_account_not_exist, 0);
                } else if (accountException.getCode().equals(Code.PASSWORD_INVALID)) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_old_pw_not_correct, 0);
                } else if (accountException.getCode().equals(Code.PASSWORD_SAME)) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_pw_same, 0);
                } else {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_mod_pw_fail, 0);
                }
                dismissDialog();
            } else {
                // The logout runs as a RequestCommand. Login starts only from its onSuccess, so
                // the new session is created after the old one ends.
                new RequestCommand<Void>() {
                    @Override
                    public Void execute() throws Exception {
                        UCManager.getInstance().logout(UcModifyPasswordActivity.this);
                        return null;
                    }
                }.post(new CommandCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Logs in with the name resolved in modifyPassword and the password stored
                        // there.
                        UCManager.getInstance().login(userName, newPassword, new LoginCallback() {
                            @Override
                            public void onSuccess(final CurrentUser currentUser) {
                                LogHandler.i(TAG, "重新登录成功");
                                // The success toast and the call to skipLoginPage come before the
                                // realm update is posted.
                                GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_mod_pw_success, 0);
                                UcComponentUtils.skipLoginPage(UcModifyPasswordActivity.this);
                                new RequestCommand<Void>() {
                                    @Override
                                    public Void execute() throws Exception {
                                        // The realm flag is reset only in initialization mode. An
                                        // AccountException here is printed and swallowed, so
                                        // execute still returns normally and onSuccess runs.
                                        if (mIsInitPassword) {
                                            Map<String, String> realmExInfo = new HashMap<String, String>();
                                            realmExInfo.put("uc.sdp.nd.is_initialization_password", String.valueOf(false));
                                            try {
                                                currentUser.updateRealmExInfo(realmExInfo);
                                            } catch (AccountException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return null;
                                    }
                                }.post(new CommandCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        LogHandler.i(TAG, "更新初始化密码字段成功");
                                        dismissDialog();
                                        UcModifyPasswordActivity.this.finish();
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        LogHandler.e(TAG, e.getMessage());
                                        dismissDialog();
                                        UcModifyPasswordActivity.this.finish();
                                    }
                                });
                            }

                            @Override
                            public void onCanceled() {
                                LogHandler.e(TAG, "重新登录取消，跳转至登录界面");
                                dismissDialog();
                                AppFactory.instance().goPage(UcModifyPasswordActivity.this, "cmp://com.nd.sdp.uc_component/login?is_show_password=false");
                                UcModifyPasswordActivity.this.finish();
                            }

                            @Override
                            public void onFailed(AccountException e) {
                                LogHandler.e(TAG, "重新登录失败，跳转至登录界面");
                                dismissDialog();
                                AppFactory.instance().goPage(UcModifyPasswordActivity.this, "cmp://com.nd.sdp.uc_component/login?is_show_password=false");
                                UcModifyPasswordActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogHandler.e(TAG, "登出失败");
                        dismissDialog();
                        UcModifyPasswordActivity.this.finish();
                    }
                });

            }
        }
    }
}
