/*
 * First step of a password reset. The user enters a mobile number, and the next button is enabled
 * only while the number passes the ValidateUtil checks. A tap requests a reset SMS code through
 * UCCmd.sendResetPWDSMSCode, and a successful callback forwards the number as phoneNumber to
 * ResetPasswordNextActivity. Two known server messages become errors under the phone field and are
 * recorded in isError, which the focus listener respects and the text watcher clears; other
 * failures go to the default CmdCallback handling. The button is disabled during a request, and
 * onRestart re-enables it on return because the success path leaves it disabled.
 */
package com.nd.sdp.star.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.base.BaseActivity;

import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity {

    protected EditText editPhone;
    protected Button btnNext;
    private ImageView phoneImageView;
    /**
     * Set when the server rejects the number. It keeps the error icon through focus changes until
     * the next edit.
     */
    private boolean isError;
    private TextInputLayout mobileWrapper;
    private Toolbar toolbar;

    @Override
    protected void onBasicCreate(Bundle bundle) {
        setContentView(R.layout.reset_password);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.reset_password_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bindHideSoftInputOnRootClick();
        mobileWrapper = (TextInputLayout)findViewById(R.id.mobile_wrapper);
        mobileWrapper.setHint(getText(R.string.login_login_phone));
        editPhone = (EditText) findViewById(R.id.reset_mobile);
        phoneImageView = (ImageView)findViewById(R.id.phoneImageView);
        btnNext = (Button) findViewById(R.id.btn_next);
    }


    @Override
    public void afterCreate(Bundle savedInstanceState) {
        bindAllListen();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The success path never re-enables btnNext, so coming back from the next screen
        // re-enables it here if the number still passes checkMobile.
        if (ValidateUtil.checkMobile(editPhone.getText().toString()))
        {
            btnNext.setEnabled(true);
        }
    }

    private void bindAllListen() {
        addTextChangedListener();
        // A missing extra gives null, which setText shows as empty. The watcher is already
        // attached, so a prefilled number updates the button.
        String strPhoneNo = getIntent().getStringExtra("phoneNumber");
        editPhone.setText(strPhoneNo);

        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (btnNext.isEnabled()){
                    btnNext.setEnabled(false);
                    final String mobile = editPhone.getText().toString();
                    // Both a valid number and a connected network are required. If either check
                    // fails, the button is re-enabled and the login_network_unavailable toast is
                    // shown at the bottom with the long duration.
                    if (ValidateUtil.checkMobile(mobile) && NetworkUtil.isNetworkConnected(ResetPasswordActivity.this.getApplicationContext())){
                        sendIdentify(mobile);
                    }else{
                        btnNext.setEnabled(true);
                        ToastUtil.show(R.string.login_network_unavailable,ToastUtil.Layout.BOTTOM_LONG);
                    }
                }

            }
        });
    }

    private void addTextChangedListener() {
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!isError){
                    if (focus){
                        phoneImageView.setImageResource(R.drawable.login_mobile_input);
                    }else{
                        phoneImageView.setImageResource(R.drawable.login_mobile);
                    }
                }
            }
        });
        editPhone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Same gate as on the registration screen: the button state changes only when both
                // ValidateUtil calls return false, and checkMobile then decides it.
                if (s != null && !ValidateUtil.checkLength(s, 11)
                        && !ValidateUtil.checkAndRemove(s, Pattern.compile("[^0-9]+"))) {
                    if (ValidateUtil.checkMobile(s.toString())){
                        btnNext.setEnabled(true);
                    }else{
                        btnNext.setEnabled(false);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the server error before the first change and restores the normal icon.
                if (isError){
                    mobileWrapper.setError(null);
                    phoneImageView.setImageResource(R.drawable.login_mobile_input);
                    isError = false;
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });
    }

    protected void sendIdentify(final String mobile) {
        Log.d(getLocalClassName(), "reset password send identify code to " + mobile);

        postCommand(UCCmd.sendResetPWDSMSCode(mobile), new CmdCallback() {


            @Override
            public void onSuccess(Object data) {
                Boolean flag = (Boolean)data;
                onIdentifySent(flag);
            }
            // Navigates on any success callback, whatever the Boolean value. btnNext stays
            // disabled until onRestart.
            public void onIdentifySent(Boolean result) {
                toNextActivity(mobile);
            }

            @Override
            public void onFail(Exception e) {
                // The server message meaning "the selected user does not exist" is shown as "this
                // number is not yet registered", and the phone-format message is shown unchanged.
                // Both flag the field; any other message falls back to the default failure
                // handling.
                if("选定的用户不存在".equals(e.getMessage())) {
                    mobileWrapper.setError("该手机号尚未注册");
                    phoneImageView.setImageResource(R.drawable.login_mobile_error);
                    isError = true;
                }else if("手机号码格式不正确".equals(e.getMessage())) {
                    mobileWrapper.setError("手机号码格式不正确");
                    phoneImageView.setImageResource(R.drawable.login_mobile_error);
                    isError = true;
                }
                else {
                    super.onFail(e);
                }
                // Re-enabled after every failure so the user can correct the number and try again.
                btnNext.setEnabled(true);
            }


        });
    }

    /**
     * Passes the number under the phoneNumber extra. Within this class it is called only from
     * sendIdentify's success callback.
     */
    protected void toNextActivity(String mobile) {
        Intent intent = new Intent();
        intent.setClass(this, ResetPasswordNextActivity.class);
        intent.putExtra("phoneNumber", mobile);
        startActivity(intent);
    }
}
