/*
 * Second registration screen. It takes the mobile number from the launching intent, collects the
 * SMS verification code and a password, and registers through UCCmd.register. On success it logs
 * in with the same credentials and opens MainTabActivity. onBasicCreate binds the views.
 * afterCreate then wires the focus and text listeners and starts a 60-second countdown that hides
 * the resend link until it ends. The isKeyeError and isPasswordError flags are shared by the
 * finish button, the focus listeners and the text watchers: a validation or server failure sets a
 * flag and shows an error icon, and the first edit of that field clears it. Every server call goes
 * through postCommand with a CmdCallback, and the finish button is disabled while a registration
 * request is pending.
 */
package com.nd.sdp.star.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.SharePreferenceUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.base.BaseActivity;

public class RegNextActivity extends BaseActivity {

    private static final String TAG = "RegNextUserActivity";
    String inviteCode;
    String mobile;
    Button btnFinish;
    TextView secText;
    TextView reSendText;
    private Toolbar toolbar;
    private EditText editPassword;
    private EditText editIdentify;
    private ImageView ivKey;
    private ImageView ivPassword;
    private TextInputLayout keyWrapper;
    private TextInputLayout passwordWrapper;
    /**
     * True while the code field shows an error. Focus changes then keep the error icon, and a tap
     * on finish will not register until the field is edited.
     */
    private boolean isKeyeError;
    /**
     * True while the password field shows an error, with the same effect on focus icons and on the
     * finish button as isKeyeError.
     */
    private boolean isPasswordError;
    // 倒计时
    protected CountDownTimer timer;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.reg_next_user);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.login_register);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bindHideSoftInputOnRootClick();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle. mobileNumber is the key RegUserActivity fills.
        Bundle bundle = getIntent().getExtras();
        inviteCode = bundle.getString("inviteCode");
        mobile = bundle.getString("mobileNumber");
        TextView txtNextMobile = (TextView)findViewById(R.id.reg_next_mobile);
        txtNextMobile.setText(mobile);
        keyWrapper = (TextInputLayout)findViewById(R.id.key_wrapper);
        keyWrapper.setHint(getText(R.string.reg_next_identify));
        passwordWrapper = (TextInputLayout) findViewById(R.id.password_wrapper);
        passwordWrapper.setHint(getText(R.string.login_password));
        ivKey = (ImageView) findViewById(R.id.keyImageView);
        ivPassword = (ImageView) findViewById(R.id.passwordImageView);
        editIdentify = (EditText) findViewById(R.id.reg_next_auth);
        editPassword = (EditText) findViewById(R.id.reg_next_password);
        btnFinish = (Button) findViewById(R.id.reg_next_finish_btn);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initEvent();
        bindAllListen();
    }

    private void initEvent(){
        editIdentify.addTextChangedListener(accountListener);
        editIdentify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // While the field is flagged, focus changes leave the error icon in place; only
                // accountListener restores the normal icon.
                if (!isKeyeError){
                    if (focus){
                        ivKey.setImageResource(R.drawable.reset_password_identify_input);
                    }else{
                        ivKey.setImageResource(R.drawable.reset_password_identify);
                    }
                }
            }
        }
        );

        editPassword.addTextChangedListener(passwordListener);
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!isPasswordError){
                    if (focus){
                        ivPassword.setImageResource(R.drawable.login_password_input);
                    }else{
                        ivPassword.setImageResource(R.drawable.login_password);
                    }
                }
            }
        });
    }

    private void bindAllListen() {
        // These two views must be bound before startTimer, which sets their text and visibility
        // straight away.
        secText = (TextView)findViewById(R.id.reg_next_second_text);
        reSendText = (TextView)findViewById(R.id.reg_next_resend);
        // The first countdown starts as soon as the screen is set up, because the previous screen
        // has already requested the code.
        startTimer(60);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // register disables the button until its reply arrives, so taps made while waiting
                // are dropped here.
                if (btnFinish.isEnabled()){
                    String strAuth = editIdentify.getText().toString().trim();
                    // Both fields are checked before deciding, so an empty code and a bad password
                    // are flagged together. Because of the trim, a code made only of spaces counts
                    // as empty.
                    if (strAuth.length() == 0||strAuth.equals("")){
                        ivKey.setImageResource(R.drawable.reset_password_identify_error);
                        keyWrapper.setError(getText(R.string.input_identify_empty));
                        isKeyeError = true;
                    }
                    // checkPassword returns an error text for a rejected password. A null or empty
                    // result means the password passed, and the flag is left as it was.
                    String message = ValidateUtil.checkPassword(editPassword.getText().toString());
                    if (message!=null&&!message.equals("")){
                        ivPassword.setImageResource(R.drawable.login_password_error);
                        passwordWrapper.setError(message);
                        isPasswordError = true;
                    }
                    // A flag set earlier and not yet cleared by an edit also blocks this call, so
                    // a flagged field must be changed before registration is tried again.
                    if (!isKeyeError&&!isPasswordError){
                            register(editPassword.getText().toString(), editIdentify.getText().toString());
                    }
                }
            }
        });
        reSendText.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Clearing the field also fires accountListener, which removes any code error
                // before the new code is requested.
                EditText editText = (EditText)findViewById(R.id.reg_next_auth);
                editText.setText("");
                getAuthCode();
            }
        });

    }

    private void getAuthCode(){
        postCommand(UCCmd.sendRegSMSCode(mobile), new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                Boolean flag = (Boolean) data;
                onAuthCodeSent(flag);
            }

            public void onAuthCodeSent(Boolean result) {
                // The countdown restarts after every successful send callback; the Boolean result
                // is not inspected.
                startTimer(60);
                onUmEvent("REG_RESEND_MSG");
            }
        });
    }

    private void register(final String strPwd, String strAuth) {
        // Re-enabled only on failure. After a true result the button stays disabled while the
        // follow-up login runs.
        btnFinish.setEnabled(false);
        postCommand(UCCmd.register(mobile, strPwd, strAuth), new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                Boolean flag = (Boolean)data;
                onRegisterResult(flag);

            }

            public void onRegisterResult(Boolean isOk) {
                // true continues to a login with the same mobile and password. false shows a toast
                // and re-enables the button so the user can try again.
                if (isOk) {
                    onUmEvent("REG_FINISHED");
                    doLoginAfterRegister(mobile, strPwd);
                } else {
                    ToastUtil.show(R.string.reg_auth_register_failure);
                    btnFinish.setEnabled(true);
                }
            }

            @Override
            public void onFail(Exception e) {
                String message = e.getMessage();
                // A non-blank server message is shown under the code field and sets isKeyeError,
                // so the next edit there clears it. A blank message is only logged by exception
                // type.
                if (message != null && message.trim().length() != 0) {
                    ivKey.setImageResource(R.drawable.reset_password_identify_error);
                    keyWrapper.setError(message);
                    isKeyeError = true;
                }
                LogUtils.d(TAG, e.getClass().getSimpleName());
                btnFinish.setEnabled(true);
            }
        });
    }

    private void doLoginAfterRegister(final String strAccount, final String strPwd) {
        // Signs in with the newly registered account without asking the user for the credentials
        // again.
        postCommand(UCCmd.login(strAccount, strPwd), new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                Boolean flag = (Boolean)data;
                onLoginResult(flag);
            }

            public void onLoginResult(Boolean result) {
                // The mobile is stored under KEY_LOGIN_MOBILE on every success callback, whatever
                // the Boolean value.
                SharePreferenceUtils.setLoginInfo(RegNextActivity.this, "KEY_LOGIN_MOBILE", strAccount);

                Intent intent2 = new Intent();
                intent2.setClass(RegNextActivity.this, MainTabActivity.class);
                // The stack is cleared before the main screen is started, so MainTabActivity is
                // not among the activities that finishAll closes.
                ActivityStack.finishAll();
                startActivity(intent2);
            }

            @Override
            public void onFail(Exception e) {
                // Runs the default failure handling first, then writes a debug log.
                super.onFail(e);
                LogUtils.d(TAG, "login on Failed after registered");
            }
        });
    }

    /**
     * Clears the code field's error on the first change after a failure. beforeTextChanged runs
     * before the text changes, so the normal icon is back as the user starts typing.
     */
    private TextWatcher accountListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (isKeyeError){
                keyWrapper.setError(null);
                ivKey.setImageResource(R.drawable.reset_password_identify_input);
                isKeyeError = false;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Does the same for the password field, resetting passwordWrapper, its icon and
     * isPasswordError.
     */
    private TextWatcher passwordListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            if (isPasswordError){
                passwordWrapper.setError(null);
                ivPassword.setImageResource(R.drawable.login_password_input);
                isPasswordError = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Records REG_SEND_MSG every time the screen resumes, including returns from other
        // screens.
        onUmEvent("REG_SEND_MSG");

    }

    /**
     * ems is a duration in seconds, and each call replaces the timer field with a new timer
     * ticking every 1000 ms. For example, startTimer(60) first shows "60 秒"; a tick at 59,400 ms
     * left shows 59, since the division drops the remainder; onFinish then swaps the label for the
     * resend link.
     */
    protected void startTimer(long ems)
    {
        secText.setText(ems+" 秒");
        secText.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the link's space in the layout while it is hidden.
        reSendText.setVisibility(View.INVISIBLE);
        timer = new CountDownTimer(ems * 1000, 1000) {

            public void onTick(long aMillisUntilFinished)
            {
                secText.setText(aMillisUntilFinished / 1000 + " 秒");
            }

            public void onFinish()
            {
                secText.setVisibility(View.INVISIBLE);
                reSendText.setVisibility(View.VISIBLE);
            }
        };

        timer.start();
    }
}
