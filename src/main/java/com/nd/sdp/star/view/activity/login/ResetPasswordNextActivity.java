/*
 * Runs the second step of a password reset: the user types the SMS code sent to the phone number
 * carried in the launching intent, plus a new password. Submitting checks both fields, then chains
 * three posted commands: reset the password, clear the login status, and log in with the new
 * password. After a successful login it stores the mobile number and opens the main tab screen. A
 * 60-second countdown hides the resend link until it ends, and resending restarts it. Two error
 * flags are shared by the submit handler, the text watchers and the focus listeners, so an error
 * icon stays visible until the user edits that field.
 */
package com.nd.sdp.star.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.SharePreferenceUtils;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.base.BaseActivity;

public class ResetPasswordNextActivity extends BaseActivity {

    private static final String TAG = "ResetPwdNextActivity";

    protected EditText identifyText;

    protected TextView tickText;

    protected TextView resendText;

    protected EditText newPasswordText;

    protected Button submitButton;

    protected String identify;

    protected String password;

    protected String phoneNumber;

    protected CountDownTimer timer;

    private Toolbar toolbar;

    private TextInputLayout keyWrapper;

    private TextInputLayout passwordWrapper;

    private ImageView ivKey;

    private ImageView ivPassword;

    /**
     * Set when the code field shows an error, either from an empty submit or from a failed reset.
     * While it is true, focus changes keep the error icon, and the next edit to the field clears
     * it.
     */
    private boolean isKeyeError;

    private boolean isPasswordError;

    /**
     * Only binds views and sets up the toolbar; afterCreate attaches listeners to these fields, so
     * it depends on every lookup here having run.
     */
    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.reset_password_next);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanks the built-in title so only the centred toolbar_title text is visible.
        toolbar.setTitle("");
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string
                .reset_password_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindHideSoftInputOnRootClick();
        identifyText = (EditText) findViewById(R.id.reset_password_identify);
        tickText = (TextView) findViewById(R.id.reset_password_tick);
        resendText = (TextView) findViewById(R.id.reset_password_resend);
        newPasswordText = (EditText) findViewById(R.id.reset_password_password);
        keyWrapper = (TextInputLayout) findViewById(R.id.key_wrapper);
        keyWrapper.setHint(getText(R.string.reset_password_input_identify));
        passwordWrapper = (TextInputLayout) findViewById(R.id.password_wrapper);
        passwordWrapper.setHint(getText(R.string.reset_password_new_password));
        ivKey = (ImageView) findViewById(R.id.keyImageView);
        ivPassword = (ImageView) findViewById(R.id.passwordImageView);
        submitButton = (Button) findViewById(R.id.reset_password_submit);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Listeners are attached before the countdown starts and before any submit is possible, so
        // error clearing works from the first edit.
        initEvent();
        // May be null if the launching intent lacks the extra; it is used unchanged by both resend
        // and reset.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        TextView phoneTextView = (TextView) findViewById(R.id.phone_text);
        phoneTextView.setText(phoneNumber);
        startTimer();

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendIdentify();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identify = identifyText.getText().toString().trim();
                password = newPasswordText.getText().toString().trim();
                // Both inputs are trimmed, so a code of only spaces counts as empty. The password
                // is checked only when a code is present, so one submit shows at most one field
                // error.
                if (identify.length() == 0 || identify.equals("")) {
                    ivKey.setImageResource(R.drawable.reset_password_identify_error);
                    keyWrapper.setError(getText(R.string.input_identify_empty));
                    isKeyeError = true;
                } else {
                    String msg = ValidateUtil.checkPassword(password);
                    // A null or empty message from the validator means the password is accepted;
                    // any other text is shown as the field error.
                    if (msg != null && !msg.equals("")) {
                        ivPassword.setImageResource(R.drawable.login_password_error);
                        passwordWrapper.setError(msg);
                        isPasswordError = true;

                    } else {
                        resetPsw(phoneNumber, password, identify);
                    }
                }
            }
        });
    }

    /**
     * Clears the code error on the first keystroke, switching to the "input" icon because the
     * field is focused while the user types.
     */
    private TextWatcher accountListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (isKeyeError) {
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
     * Does the same as accountListener, but for the password field and its flag.
     */
    private TextWatcher passwordListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (isPasswordError) {
                passwordWrapper.setError(null);
                ivPassword.setImageResource(R.drawable.login_password_input);
                isPasswordError = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    private void initEvent() {
        identifyText.addTextChangedListener(accountListener);
        identifyText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While an error is flagged, the focus change leaves the error icon in place;
                // otherwise the icon shows whether the field is focused.
                if (!isKeyeError) {
                    if (hasFocus) {
                        ivKey.setImageResource(R.drawable.reset_password_identify_input);
                    } else {
                        ivKey.setImageResource(R.drawable.reset_password_identify);
                    }
                }
            }
        });
        newPasswordText.addTextChangedListener(passwordListener);
        newPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isPasswordError) {
                    if (hasFocus) {
                        ivPassword.setImageResource(R.drawable.login_password_input);
                    } else {
                        ivPassword.setImageResource(R.drawable.login_password);
                    }
                }
            }
        });
    }

    protected void startTimer() {
        final String second = getString(R.string.reg_next_second);
        // The label reads 60 at once rather than waiting for the first tick.
        tickText.setText("60 " + second);
        tickText.setVisibility(View.VISIBLE);
        resendText.setVisibility(View.INVISIBLE);
        // One timer instance is created lazily and reused by every resend; each call restarts its
        // 60-second countdown.
        if (timer == null) {
            timer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59,400 ms remaining displays as "59".
                    tickText.setText(millisUntilFinished / 1000 + " " + second);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the resend link takes the place of the tick label.
                    tickText.setVisibility(View.INVISIBLE);
                    resendText.setVisibility(View.VISIBLE);
                }
            };
        }
        timer.start();
    }

    protected void sendIdentify() {
        Log.d(getLocalClassName(), "send identify code to " + phoneNumber);
        // Only success is handled here: it empties the code field and restarts the countdown. A
        // failure falls to the CmdCallback default and leaves the resend link visible.
        postCommand(UCCmd.sendResetPWDSMSCode(phoneNumber),
                new CmdCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean b) {
                        identifyText.setText("");
                        startTimer();
                    }
                });
    }

    protected void resetPsw(final String phoneNumber, final String password, String smsCode) {
        Log.d(getLocalClassName(), "reset password for " + phoneNumber);
        // Disabled so a second tap cannot post another reset while one is pending. Each failure
        // path in the reset, clear and login chain turns it back on, while success leaves it off
        // because the screen is replaced.
        submitButton.setEnabled(false);
        postCommand(UCCmd.resetPassword(phoneNumber, password, smsCode),
                new CmdCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean b) {
                        clearLoginStatus(phoneNumber, password);
                    }

                    @Override
                    public void onFail(Exception e) {
                        final String msg = e.getMessage();
                        // A blank or missing failure message shows no field error, but the button
                        // is re-enabled either way.
                        if (msg != null && msg.trim().length() != 0) {
                            ivKey.setImageResource(R.drawable.reset_password_identify_error);
                            keyWrapper.setError(msg);
                            isKeyeError = true;
                        }
                        submitButton.setEnabled(true);
                    }
                });
    }

    /**
     * Runs after a successful reset and hands the same phone number and new password on to
     * doLoginAfterClear. A failure runs the default handling and re-enables submit.
     */
    protected void clearLoginStatus(final String strAccount, final String strPwd) {
        Log.d(getLocalClassName(), "clearLoginStatus ");
        postCommand(UCCmd.clearLoginStatus(),
                new CmdCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean b) {
                        doLoginAfterClear(strAccount, strPwd);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Keeps the base callback's failure handling before turning the button
                        // back on.
                        super.onFail(e);
                        submitButton.setEnabled(true);
                    }
                });
    }

    private void doLoginAfterClear(final String strAccount, final String strPwd) {
        postCommand(UCCmd.login(strAccount, strPwd),
                new CmdCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean b) {
                        // Saves the account under "KEY_LOGIN_MOBILE" only once login succeeds,
                        // before leaving the screen.
                        SharePreferenceUtils.setLoginInfo(ResetPasswordNextActivity.this, "KEY_LOGIN_MOBILE", strAccount);
                        toMainActivity();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        submitButton.setEnabled(true);
                    }
                });
    }

    protected void toMainActivity() {
        Intent intent = new Intent();
        intent.setClass(ResetPasswordNextActivity.this, MainTabActivity.class);
        // ActivityStack.finishAll runs before startActivity, and the intent is still started from
        // this activity's context.
        ActivityStack.finishAll();
        startActivity(intent);
    }
}
