/*
 * Runs the phone-and-password login screen: it checks both fields locally, posts a login command,
 * and on success saves the mobile number, registers grade info, opens MainTabActivity and
 * finishes. On failure, known account and password error codes are shown on the matching field,
 * and a command to clear the login status follows. While the user types, a matching stored user's
 * portrait replaces the default avatar, and the header shrinks while the soft keyboard is visible.
 * Network events from EventBus either start auto-login at once or defer it to onResume, depending
 * on whether the screen is showing. afterCreate relies on the views already being found in
 * onBasicCreate.
 */
package com.nd.sdp.star.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.GradeCmd;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.communication.eventBus.NetworkChangeEvent;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.grade.GradeUpInfo;
import com.nd.sdp.star.model.service.MeInfoService;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.SharePreferenceUtils;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.wxapi.WXEntryActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends WXEntryActivity, so third-party login results also arrive here through
 * onThirdLoginSuccess.
 */
public class LoginUserActivity extends WXEntryActivity implements View.OnClickListener {
    private static final String TAG = "LoginUserActivity";

    private EditText editNumber;
    private EditText editPassword;
    private Button btnLogin;
    private ImageView imageView;
    private ImageView ivMobile;
    private ImageView ivPassword;
    private TextView login_forget_password, login_register;
    private TextInputLayout mobileWrapper;
    private TextInputLayout passwordWrapper;
    /**
     * Users loaded once from MeInfoService; it is never null after initComponentValue, so the
     * account watcher can loop over it directly.
     */
    private List<UserInfo> mlistUser;

    /**
     * True only between onResume and onPause; it decides whether a network event may start
     * auto-login now.
     */
    private boolean activityIsShow;
    /**
     * Set when the network comes back while the screen is hidden, so auto-login runs once on the
     * next onResume.
     */
    private boolean doAutoLoginOnResume;

    /**
     * While set, the focus listeners leave the error icon in place; typing in the field clears the
     * flag and the error.
     */
    private boolean isMobileError;
    private boolean isPasswordError;
    RelativeLayout login_top_layout;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.login_user);
        // Views are looked up before initEvent attaches listeners to them, so this order must
        // hold.
        bindHideSoftInputOnRootClick();

        mobileWrapper = (TextInputLayout) findViewById(R.id.mobile_wrapper);
        passwordWrapper = (TextInputLayout) findViewById(R.id.password_wrapper);
        login_top_layout = (RelativeLayout) findViewById(R.id.login_top_layout);
        login_forget_password = (TextView) findViewById(R.id.login_forget_password);
        login_register = (TextView) findViewById(R.id.login_register);

        editNumber = (EditText) findViewById(R.id.login_mobile);
        editPassword = (EditText) findViewById(R.id.login_password);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        imageView = (ImageView) findViewById(R.id.imageView);

        ivMobile = (ImageView) findViewById(R.id.phoneImageView);
        ivPassword = (ImageView) findViewById(R.id.passwordImageView);

        initComponentValue();
        initEvent();
    }

    @Override
    protected boolean onStatusBarTranslucent(Bundle savedInstanceState) {
        return true;
    }

    private void initComponentValue() {
        // The result may be null; it is replaced by an empty list so that later lookups by
        // username simply find nothing.
        mlistUser = new MeInfoService().getAllUserInfo();
        if (mlistUser == null) {
            mlistUser = new ArrayList<>();
        }
    }

    private void initEvent() {
        editNumber.addTextChangedListener(accountListener);
        editNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The focus icon is swapped only while the field has no error, so a red error icon
                // survives focus changes.
                if (!isMobileError)
                    if (focus) {
                        ivMobile.setImageResource(R.drawable.login_mobile_input);
                    } else {
                        ivMobile.setImageResource(R.drawable.login_mobile);
                    }
            }
        });

        editPassword.addTextChangedListener(passwordListener);
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!isPasswordError)
                    if (focus) {
                        ivPassword.setImageResource(R.drawable.login_password_input);
                    } else {
                        ivPassword.setImageResource(R.drawable.login_password);
                    }
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before onBasicCreate hands it to editNumber.
     */
    private TextWatcher accountListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before each edit, so the first keystroke after a failed check removes the error
            // text and restores the input icon.
            if (isMobileError) {
                mobileWrapper.setError(null);
                ivMobile.setImageResource(R.drawable.login_mobile_input);
                isMobileError = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strAccount = s.toString();
            if (mlistUser != null) {
                for (UserInfo info : mlistUser) {
                    // Exact, case-sensitive match, and the first match wins. Typing "13800" after
                    // "1380" re-runs the search; any text that matches no stored username falls
                    // back to the default avatar.
                    if (info.getUsername().equals(strAccount)) {
                        ImageLoader.getInstance().displayImage(info.getPicture(), imageView, ImageLoaderUtils.getCircleDisplayOptions());
                        return;
                    }
                }
                loadDefaultPortrait();
            }
        }
    };

    private TextWatcher passwordListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (isPasswordError) {
                passwordWrapper.setError(null);
                ivPassword.setImageResource(R.drawable.login_password_input);
                isPasswordError = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        bindAllListen();
        // Setting the saved mobile fires accountListener, which was attached in onBasicCreate, so
        // the matching portrait loads as the screen opens.
        editNumber.setText(SharePreferenceUtils.getLoginInfo(this, "KEY_LOGIN_MOBILE"));
        mobileWrapper.setHint(getText(R.string.login_login_phone));
        passwordWrapper.setHint(getText(R.string.login_password));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The button is disabled while a login is in flight; coming back to this activity makes it
        // usable again.
        btnLogin.setEnabled(true);
    }

    private void bindAllListen() {
        login_forget_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doForgetPassword();
            }
        });
        login_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRegister();
                onUmEvent("REG_INPUT_PHONE");
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doLogin();
            }
        });

        // Global layout fires on every layout pass; lastVisible keeps onKeyBoardVisible to real
        // show/hide transitions only.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastVisible = false;

            @Override
            public void onGlobalLayout() {
                boolean visible = isSoftInputVisible();
                if (visible != lastVisible) {
                    lastVisible = visible;
                    onKeyBoardVisible(visible);
                }

            }
        });

        // Registered here from afterCreate and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers this method on the main thread. If the network is up and the
     * screen is visible, it logs in now; if hidden, it defers to onResume; losing the network
     * cancels any pending deferral.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (NetworkChangeEvent.isNetworkStatus()) {
            if (activityIsShow) {
                doAutoLogin();
            } else {
                doAutoLoginOnResume = true;
            }
        } else {
            doAutoLoginOnResume = false;
        }

    }

    /**
     * With the keyboard up, the avatar shrinks to 56dp and both margins drop to 16dp. With the
     * keyboard hidden, they go back to 88dp and 64dp. Each value goes through DisplayUtil.dip2px.
     */
    private void onKeyBoardVisible(boolean visible) {

        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        ViewGroup.MarginLayoutParams topLayoutParams = (ViewGroup.MarginLayoutParams) login_top_layout.getLayoutParams();
        if (visible) {
            imageParams.height = DisplayUtil.dip2px(this, 56);
            imageParams.width = DisplayUtil.dip2px(this, 56);
            imageParams.topMargin = DisplayUtil.dip2px(this, 16);
            topLayoutParams.bottomMargin = DisplayUtil.dip2px(this, 16);
        } else {
            imageParams.height = DisplayUtil.dip2px(this, 88);
            imageParams.width = DisplayUtil.dip2px(this, 88);
            imageParams.topMargin = DisplayUtil.dip2px(this, 64);
            topLayoutParams.bottomMargin = DisplayUtil.dip2px(this, 64);
        }
        // The edited params are set back on the views so the new sizes take effect.
        imageView.setLayoutParams(imageParams);
        login_top_layout.setLayoutParams(topLayoutParams);


    }

    @Override
    protected void onResume() {
        super.onResume();
        activityIsShow = true;
        if (doAutoLoginOnResume) {
            // The flag is cleared before the call, so one network event starts at most one
            // deferred auto-login.
            doAutoLoginOnResume = false;
            doAutoLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsShow = false;
    }

    private void doAutoLogin() {
    }

    private void doLogin() {
        // Both inputs are trimmed, so a password of only spaces counts as empty.
        final String number = editNumber.getText().toString().trim();
        final String password = editPassword.getText().toString().trim();

        // Only the mobile flag is reset here; the password flag is cleared by passwordListener
        // when the password text changes.
        isMobileError = false;
        if (number.length() == 0 || number.equals("")) {
            ivMobile.setImageResource(R.drawable.login_mobile_error);
            mobileWrapper.setError(getText(R.string.login_phone_empty));
            isMobileError = true;
        } else if (!StarAppUtils.isValidAccount(number)) {
            ivMobile.setImageResource(R.drawable.login_mobile_error);
            mobileWrapper.setError(getText(R.string.login_login_phone));
            isMobileError = true;
        }
        // Checked separately from the mobile number, so both fields can show errors from a single
        // tap.
        if (password.length() == 0 || password.equals("")) {
            ivPassword.setImageResource(R.drawable.login_password_error);
            passwordWrapper.setError(getText(R.string.login_password_empty));
            isPasswordError = true;
        }

        if (!isMobileError && !isPasswordError) {
            // Disabled so repeated taps cannot post a second login; both callback paths enable it
            // again.
            btnLogin.setEnabled(false);
            hideSoftInput();
            postCommand(UCCmd.login(number, password), new CmdCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    Log.d(TAG, "login on Success");
                    btnLogin.setEnabled(true);
                    // This saved mobile is what afterCreate pre-fills on the next launch;
                    // third-party login does not store it.
                    SharePreferenceUtils.setLoginInfo(LoginUserActivity.this, "KEY_LOGIN_MOBILE", number);
                    toMainActivity();
                }

                @Override
                public void onFail(Exception ex) {
                    // Password-not-correct and password-invalid mark the password field, and
                    // account-not-exist marks the mobile field. Any other code, or an exception
                    // that is not a CmdException, goes to the inherited CmdCallback handling.
                    if (ex instanceof CmdException) {
                        switch (((CmdException) ex).getErrorCode()) {
                            case UC_PASSWORD_NOT_CORRECT:
                            case UC_PASSWORD_INVALID:
                                ivPassword.setImageResource(R.drawable.login_password_error);
                                passwordWrapper.setError(getText(R.string.login_password_error));
                                isPasswordError = true;
                                break;
                            case UC_ACCOUNT_NOT_EXIST:
                                ivMobile.setImageResource(R.drawable.login_mobile_error);
                                mobileWrapper.setError(getText(R.string.login_phone_error));
                                isMobileError = true;
                                break;
                            default:
                                super.onFail(ex);
                                break;
                        }
                    } else {
                        super.onFail(ex);
                    }
                    Log.d(TAG, "login on Failed");
                    btnLogin.setEnabled(true);

                    // Posted after every failed attempt, whatever the cause; its result is
                    // ignored.
                    postCommand(UCCmd.clearLoginStatus(), new CommandCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {

                        }

                        @Override
                        public void onFail(Exception ex) {

                        }
                    });
                }
            });
        }
    }

    private void toMainActivity() {
        // Only posted here; navigation does not wait for the grade callback, so this activity may
        // finish before it returns.
        registerGrade();

        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    private void doForgetPassword() {
        Intent intent = new Intent();
        intent.setClass(this, ResetPasswordActivity.class);
        // Passes the raw, untrimmed field text, which may be empty, as the "phoneNumber" extra.
        intent.putExtra("phoneNumber", editNumber.getText().toString());
        startActivity(intent);
    }

    private void doRegister() {
        Intent intent = new Intent();
        intent.setClass(this, RegUserActivity.class);
        intent.putExtra("phoneNumber", editNumber.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        ToastUtil.show("正在开发。。。");
    }

    private void loadDefaultPortrait() {
        try {
            String imageUrl = "drawable://" + R.drawable.__picker_default_avatar;
            ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoaderUtils.getCircleDisplayOptions());
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * 注册阶段位信息
     */
    private void registerGrade() {
        LogUtils.d("GRADE", "注册段位阶位信息");
        // Success and failure are only logged; failure first goes through the inherited
        // CmdCallback handling.
        postCommand(GradeCmd.registerGradeUpInfo(), new CmdCallback<GradeUpInfo>() {
            @Override
            public void onSuccess(GradeUpInfo data) {
                LogUtils.d("GRADE", "完成注册段位阶位信息！");
            }

            @Override
            public void onFail(Exception ex) {
                super.onFail(ex);
                Log.d("GRADE", "注册段位阶位信息失败");
            }
        });
    }

    @Override
    protected void onThirdLoginSuccess(CurrentUser currentUser) {
        super.onThirdLoginSuccess(currentUser);
        toMainActivity();
    }

}
