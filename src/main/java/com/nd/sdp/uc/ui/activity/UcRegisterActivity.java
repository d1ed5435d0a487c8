/*
 * Runs a registration screen: the user enters a mobile number, an SMS code and the password twice,
 * requests a code, then registers and is logged in straight away. Three text watchers each keep
 * one readiness flag (mHasMobile, mHasMsgCode, mHasPw) and re-enable the next button only when all
 * three hold. Clicking next starts RegisterUserTask, and a resend request starts SendSmsCodeTask.
 * Both tasks call UCManager off the main thread and turn AccountException codes into toasts. After
 * a successful register, onPostExecute logs in with the same number and password, saves the
 * account, and then either finishes or waits for the complete-info screen, whose result
 * onActivityResult passes on.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.LogHandler;

/**
 * 用户注册
 */
public class UcRegisterActivity extends FragmentActivity {
    private static final String TAG = "UcRegisterActivity";
    private EditText mEtPW; // 输入密码框
    private EditText mEtCheckPW; //再次输入密码
    private Button mBtnNext; // 下一步按钮
    private UcActivityTitle mTitle; //标题
    private InputMsgCodeView mInputMsgCode; //短信验证码
    private InputMobileView mInputMobile; //手机号码
    private TextView mTvTip; //提示条
    /**
     * The three mHas flags are written only by the text watchers and are read together to decide
     * whether the next button is enabled.
     */
    private boolean mHasMsgCode = false; // 是否输入短信验证码
    private boolean mHasMobile = false; // 是否输入手机号码
    private boolean mHasPw = false; //是否输入密码
    private InputMethodManager mInputMethodManager; //输入法管理器
    private RegisterUserTask mRegisterUserTask; //用户注册task
    /**
     * Both password fields must reach this length before mHasPw becomes true; the two fields are
     * checked separately.
     */
    private final int PW_MIN_LENGTH = 6; //输入密码的最小长度
    /**
     * Request code for the complete-info screen; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int REQUEST_CODE_COMPLETE_INFO = 1;
    /**
     * Built from the runtime class, so a subclass would report its own simple name to analytics.
     */
    private String PAGE_NAME = getClass().getSimpleName();
    private ProgressDialog loginDialog; //登陆等待框

    /**
     * Read once in initData; an empty value means no org, so the login account is the bare mobile
     * number.
     */
    private String mOrg; //指定组织

    /**
     * initData runs first so mOrg is set before either task can read it, and initComponent must
     * come before initEvent, which attaches listeners to the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_reg);
        initData();
        initComponent();
        initEvent();
        UcComponentUtils.useDataAnalytics(this);//集成数据分析
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period of the page for
        // analytics.
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart",
                PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd",
                PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }

    private void initData() {
        // Reads the "org" property of the uc component, with "" as the default when it is not set.
        mOrg = AppFactory.instance()
                .getComponent("com.nd.sdp.uc_component")
                .getProperty("org", ""); // 得到Org

    }

    private void initComponent() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTitle = (UcActivityTitle) this.findViewById(R.id.common_title);
        mInputMsgCode = (InputMsgCodeView) this.findViewById(R.id.input_msg_code);
        mInputMobile = (InputMobileView) this.findViewById(R.id.input_mobile);
        mBtnNext = (Button) this.findViewById(R.id.btn_next);
        mEtPW = (EditText) this.findViewById(R.id.et_input_pw);
        mEtCheckPW = (EditText) this.findViewById(R.id.et_check_pw);
        mTvTip = (TextView) this.findViewById(R.id.tv_tip);
        mEtPW.setTypeface(Typeface.DEFAULT);
        mEtCheckPW.setTypeface(Typeface.DEFAULT);
    }

    protected void initEvent() {
        mTitle.setTitleBtnCallback(mTitleBtnCallback); //title按钮
        mInputMobile.setTextWatcher(mMobileWatch); //输入手机号码
        mInputMsgCode.setTextWatcher(mMsgCodeWatch); //输入短信验证码
        mEtPW.addTextChangedListener(mPwWatch);//输入密码
        mEtCheckPW.addTextChangedListener(mPwWatch); //再次输入密码
        //重新发送短信验证码
        mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {

            @Override
            public void doResend() {
                if (!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)) {
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.uc_component_network_error,
                            Toast.LENGTH_SHORT); //没有网络
                    return;
                }
                SendSmsCodeTask task = new SendSmsCodeTask();
                task.execute();

            }
        });
        //下一步
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run in order: hide the keyboard, require both passwords to be equal,
                // require a network connection, and only then start registering.
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // 隐藏键盘
                if (!mEtPW.getText().toString()
                        .equals(mEtCheckPW.getText().toString())) { //输入密码和在此输入密码不匹配
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.uc_component_pw_not_match,
                            Toast.LENGTH_SHORT);
                    return;
                }
                if (!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)) {
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.uc_component_network_error,
                            Toast.LENGTH_SHORT);
                    return;
                }
                // An AsyncTask can execute only once, so a new instance is made whenever the
                // previous one is absent or no longer RUNNING (for example FINISHED); a click
                // during a running registration does nothing.
                if (null == mRegisterUserTask || //防止重复提交
                        mRegisterUserTask.getStatus() != UcRegisterActivity.RegisterUserTask.Status.RUNNING) {
                    mRegisterUserTask = new RegisterUserTask();
                    mRegisterUserTask.execute();//注册

                }
            }
        });
    }

    // 注册密码输入框监听
    private TextWatcher mPwWatch = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String pw = mEtPW.getText().toString();
            String check_pw = mEtCheckPW.getText().toString();
            // When the last character of the first password is Chinese it is removed: "abc中"
            // becomes "abc" with the cursor at 3. setText fires this watcher again, and that
            // nested call updates mHasPw.
            if (!TextUtils.isEmpty(pw) && //输入密码为中文
                    UcComponentUtils.isChinese(pw.substring(pw.length() - 1,
                            pw.length()))) {
                if (pw.length() > 1) {
                    mEtPW.setText(pw.substring(0, pw.length() - 1));
                    mEtPW.setSelection(pw.length() - 1);
                } else {
                    mEtPW.setText("");
                }
            } else if (!TextUtils.isEmpty(check_pw) &&
                    UcComponentUtils.isChinese(check_pw.substring(check_pw.length() - 1,
                            check_pw.length()))) {
                if (check_pw.length() > 1) {
                    mEtCheckPW.setText(check_pw.substring(0, check_pw.length() - 1));
                    mEtCheckPW.setSelection(check_pw.length() - 1);
                } else {
                    mEtCheckPW.setText("");
                }

            } else {
                // Reached only when neither field ends in a Chinese character. With 6 and 5
                // characters mHasPw is false; with 6 and 6 it is true. Whether the two passwords
                // match is checked later, on click.
                if (pw.length() < PW_MIN_LENGTH || check_pw.length() < PW_MIN_LENGTH) {
                    mHasPw = false;
                } else {
                    mHasPw = true;

                }
                // The null check covers calls when mBtnNext is unset, as after onDestroy clears
                // it.
                if (null != mBtnNext) {
                    mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
                }
            }

        }

        public void afterTextChanged(Editable s) {

        }
    };

    // 监听手机号码输入框
    private TextWatcher mMobileWatch = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Exactly 11 characters counts as a mobile number; 10 or 12 clear the flag and disable
            // the button.
            if (s.length() == 11) { //手机号码输入满11位
                mHasMobile = true;
            } else {
                mHasMobile = false;
            }
            if (null != mBtnNext) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    //监听短信验证码
    private TextWatcher mMsgCodeWatch = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Six or more characters count as a code; shorter input clears the flag.
            if (s.length() >= 6) {
                mHasMsgCode = true;
            } else {
                mHasMsgCode = false;
            }
            if (null != mBtnNext) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {

        }
    };

    //标题栏按钮回调
    protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {
        // Only clickType 257 is handled: it hides the keyboard, reports RESULT_CANCELED and closes
        // the screen.
        public void onBtnClick(int clickType) {
            if (257 == clickType) {
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // 隐藏键盘
                }
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    };

    //获取短信验证码
    private class SendSmsCodeTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Set only by the catch in doInBackground and read in onPostExecute on the main thread.
         */
        AccountException exception;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The boolean from sendSMSCodeToUser is passed straight on as the result of the
                // task.
                return UCManager.getInstance().sendSMSCodeToUser(mInputMobile.getMobilePhone(), mOrg, SMSOpType.REGISTER);
            } catch (AccountException e) {
                exception = e;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // exception is set whenever doInBackground returns false through the catch. A false
            // result returned directly by sendSMSCodeToUser leaves exception null and gets the
            // generic send failure toast.
            if (!result && exception == null) {
                GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_send_msg_fail,
                        Toast.LENGTH_SHORT);
            } else if (!result) {
                // Each known code gets its own message, and any other code falls back to the
                // generic send failure toast.
                LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + exception.getCode().toString());
                LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorMessage());
                if (exception.getCode().equals(Code.REQUIRE_ARGUMENT)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_mobile,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_invalid_argument,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_incorrect,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.ORG_NOT_EXIST)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_org_not_exist,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_has_register,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.USER_NOT_EXIST)) {
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.uc_component_user_not_exist,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_SEND_FAILURE)) {
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.uc_component_sms_send_failure,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_TYPE_INVALID)) {  //请求短信的类型无效
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.uc_component_sms_type_invalid,
                            Toast.LENGTH_SHORT);
                } else {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_send_msg_fail,
                            Toast.LENGTH_SHORT);
                }
            } else {
                // On success the code view's timer is reset and the tip bar shows the SMS tip
                // followed by the number the code was sent to.
                mInputMsgCode.resetTimer();
                mTvTip.setText(UcComponentUtils.processTip(UcRegisterActivity.this,
                        getResources().getString(R.string.uc_component_sms_tip) + " " + mInputMobile.getMobilePhone()));
                mTvTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 注册用户
     */
    private class RegisterUserTask extends AsyncTask<Void, Integer, Boolean> {
        AccountException exception;
        User user = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The last argument is passed as an empty string. Any AccountException gives
                // false; otherwise the result is true whatever user holds.
                user = UCManager.getInstance().registeUser(mInputMobile.getMobilePhone(),
                        mEtPW.getText().toString(),
                        mInputMsgCode.getMsgCode(),
                        mOrg, "");

            } catch (AccountException e) {
                exception = e;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // exception is always set when result is false, because the catch is the only path
            // that returns false.
            if (!result) {
                LogHandler.d(TAG, "registerUser failed, code = " + exception.getCode().toString());
                LogHandler.d(TAG, "registerUser failed, message = " + exception.getErrorMessage());
                // Unlike the SMS task, this list also handles expired and invalid codes, and its
                // fallback is the register failure toast.
                if (exception.getCode().equals(Code.REQUIRE_ARGUMENT)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_mobile,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_invalid_argument,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_has_register,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_EXPIRED)) {  //短信验证码已过期
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.uc_component_sms_expired,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_INVALID)) {  //短信验证码无效
                    GlobalToast.showToast(UcRegisterActivity.this,
                            R.string.uc_component_sms_invalid,
                            Toast.LENGTH_SHORT);
                } else {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_reg_fail,
                            Toast.LENGTH_SHORT);
                }
            } else {
                // The login account adds the org after "@" when one is set: mobile m and org o
                // give "m@o", while an empty org gives just m.
                String acc;
                if (!TextUtils.isEmpty(mOrg)) {
                    acc = mInputMobile.getMobilePhone() + "@" + mOrg;
                } else {
                    acc = mInputMobile.getMobilePhone();
                }
                String pw = mEtPW.getText().toString();
                // Login is asynchronous, and every outcome (success, cancel or failure) dismisses
                // the progress dialog first.
                UCManager.getInstance().login(acc, pw, new LoginCallback() {
                    @Override
                    public void onSuccess(CurrentUser currentUser) {
                        dismissDialog();
                        // The bare mobile number is saved as the account, not acc, with the org
                        // stored separately and auto-login turned on.
                        PreferencesConfig.getInstance(UcRegisterActivity.this)
                                .setAccount(mInputMobile.getMobilePhone());
                        PreferencesConfig.getInstance(UcRegisterActivity.this)
                                .setOrgName(mOrg);
                        PreferencesConfig.getInstance(UcRegisterActivity.this)
                                .setAutoLogin(true); //设置自动登陆

                        //是否需要完成个人信息
                        boolean isNeedtoComplete = AppFactory.instance().getComponent("com.nd.sdp.uc_component")
                                .getPropertyBool("open_need_complete_userinfo", false);
                        // With open_need_complete_userinfo on, this screen stays open, and
                        // onActivityResult later sets the result and finishes. Otherwise it skips
                        // the login page and finishes with RESULT_OK at once.
                        if (isNeedtoComplete) {
                            Intent intent = new Intent(UcRegisterActivity.this, UcCompleteInfoActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO); //登陆成功，进入完善信息界面
                        } else {
                            GlobalToast.showToast(UcRegisterActivity.this,
                                    R.string.uc_component_reg_ok,
                                    Toast.LENGTH_SHORT);
                            UcComponentUtils.skipLoginPage(UcRegisterActivity.this); //跳过登录页面
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                    }

                    @Override
                    public void onCanceled() {
                        dismissDialog();
                    }

                    @Override
                    public void onFailed(AccountException e) {
                        dismissDialog();
                        // The failure toast joins the login-failure prefix with the message
                        // UcComponentUtils gives for e.
                        GlobalToast.showToast(UcRegisterActivity.this,
                                getString(R.string.uc_component_login_fail_chs) + UcComponentUtils.getErrorMessage(UcRegisterActivity.this, e),
                                Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

    /**
     * loginDialog is created lazily in showDialog, so it may still be null here.
     */
    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Creates the dialog on first use and reuses the same instance afterwards.
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
        }
        loginDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling with interrupt allowed comes before the references are cleared, so a later
        // onPostExecute does not run against cleared fields. SendSmsCodeTask instances are not
        // tracked and are not cancelled.
        if (mRegisterUserTask != null) {
            mRegisterUserTask.cancel(true);
        }
        // All of this sits in the try, so an exception from hiding the keyboard or clearing fields
        // is printed and super.onDestroy still runs. Fields after the failing line stay set.
        try {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // 隐藏键盘
            mTitle = null;
            mInputMsgCode = null;
            mInputMobile = null;
            mBtnNext = null;
            mTvTip = null;
            mInputMethodManager = null;
            // The task was cancelled above, so its onPostExecute does not run; only the reference
            // is dropped here.
            mRegisterUserTask = null;
            mEtPW = null;
            mEtCheckPW = null;
            mOrg = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the complete-info screen finishes this screen. Only OK and CANCELED are
        // passed on; other result codes leave the earlier result in place.
        if (requestCode == REQUEST_CODE_COMPLETE_INFO) {  //完善信息界面返回
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }

}
