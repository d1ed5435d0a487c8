/*
 * First registration screen. The user enters a mobile number, which is checked as they type to
 * decide whether the next button is enabled. A tap asks the server for a registration SMS code
 * through UCCmd.sendRegSMSCode, and a successful true reply passes the number as mobileNumber to
 * RegNextActivity. A server failure message is shown under the phone field and recorded in
 * isError; the focus listener respects that flag and the text watcher clears it on the next edit.
 * The activity extends WXEntryActivity, whose third-party login success here opens
 * MainTabActivity, and a link leads back to LoginUserActivity.
 */
package com.nd.sdp.star.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.wxapi.WXEntryActivity;
import com.nd.smartcan.accountclient.CurrentUser;

import java.util.regex.Pattern;

public class RegUserActivity extends WXEntryActivity implements View.OnClickListener {


    /**
     * Expected digit count of a mobile number, passed to ValidateUtil.checkLength.
     */
    private static int PHONE_NUMBER_LEN = 11;
    private static final String TAG = "RegUserActivity";
    private TextView loginView;
    private EditText editPhone;
    private ImageView phoneImageView;
    private Button btnNext;
    /**
     * Set when the server rejects the number. It keeps the error icon through focus changes until
     * the next edit.
     */
    private boolean isError;
    private TextInputLayout mobileWrapper;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.reg_user);
        bindHideSoftInputOnRootClick();
        mobileWrapper= (TextInputLayout) findViewById(R.id.mobile_wrapper);
        loginView = (TextView) findView(R.id.goto_login);
        editPhone = (EditText) findViewById(R.id.reg_mobile);
        phoneImageView = (ImageView)findViewById(R.id.phoneImageView);
        btnNext = (Button) findViewById(R.id.btn_next);
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The parent's setup runs before this screen's listeners are bound.
        super.afterCreate(savedInstanceState);
        bindAllListen();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void bindAllListen() {
        // The watcher is attached before doEditPhone fills the field, so a prefilled number also
        // goes through the check that sets the next button.
        addTextChangedListener();
        doEditPhone();
        doNext();
        doBack();
    }


    private void doEditPhone() {
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Only a non-empty phoneNumber extra is copied into the field; otherwise the field keeps
        // the text the layout gave it.
        if(phoneNumber != null&&phoneNumber.length() > 0) {
            editPhone.setText(phoneNumber);
        }
        mobileWrapper.setHint(getText(R.string.login_login_phone));
    }


    private void doNext() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    if (btnNext.isEnabled()){
                    // Disabled before the request, and re-enabled by both the success and the
                    // failure callback, so a second tap while waiting does nothing.
                    btnNext.setEnabled(false);
                    getAuthCode(editPhone.getText().toString());
                }
            }
        });
    }

    private void doBack() {
        loginView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the login screen, then finishes the activities held by ActivityStack.
                intent.setClass(RegUserActivity.this, LoginUserActivity.class);
                startActivity(intent);
                ActivityStack.finishAll();
            }
        });
    }

    private void addTextChangedListener() {
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // While isError is set, focus changes keep the error icon.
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
                // The button state is recomputed only when checkLength, given 11, and
                // checkAndRemove, given a pattern matching runs of non-digits, both return false.
                // Otherwise the button keeps its last state. Past that gate, checkMobile alone
                // decides whether it is enabled.
                if (s != null && !ValidateUtil.checkLength(s, PHONE_NUMBER_LEN)
                        && !ValidateUtil.checkAndRemove(s, Pattern.compile("[^0-9]+"))) {
                    if (ValidateUtil.checkMobile(s.toString())){
                        btnNext.setEnabled(true);
                    }else{
                        btnNext.setEnabled(false);
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the server error before the first change, so the normal icon returns as
                // typing starts.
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

    private void getAuthCode(final String mobile){
        Log.d(getLocalClassName(), "reg user send identify code to " + mobile);
        postCommand(UCCmd.sendRegSMSCode(mobile), new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                Boolean flag = (Boolean) data;
                onAuthCodeSent(flag);

            }

            public void onAuthCodeSent(Boolean result) {
                // A null or false result does not navigate. The button is re-enabled either way,
                // so the user can retry, or use it again after coming back.
                if (result != null&&result){
                    Bundle bundle = new Bundle();
                    bundle.putString("mobileNumber", editPhone.getText().toString());

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(RegUserActivity.this, RegNextActivity.class);
                    startActivity(intent);
                }
                btnNext.setEnabled(true);

            }

            @Override
            public void onFail(Exception e) {
                String message =  e.getMessage();
                // A blank message leaves the field unflagged. The button is re-enabled in every
                // case.
                if (message != null && message.trim().length()!=0){
                    mobileWrapper.setError(message);
                    phoneImageView.setImageResource(R.drawable.login_mobile_error);
                    isError = true;
                }
               btnNext.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        ToastUtil.show("正在开发。。。");
    }


    @Override
    protected void onThirdLoginSuccess(CurrentUser aCurrentUser){
        // The parent handles the signed-in user first; this screen then opens MainTabActivity and
        // closes itself.
        super.onThirdLoginSuccess(aCurrentUser);

        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

}
