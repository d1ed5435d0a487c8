/*
 * Second step of a password reset. It shows the number received as "phoneNumber", runs a 60-second
 * countdown before a resend link appears, and submits the SMS code with a new password. Submission
 * is a chain of three posted commands: reset the password, clear the stored login status, then log
 * in with the new credentials. Each command starts only in the previous one's success callback. On
 * final success the mobile is saved to preferences, ActivityStack.finishAll is called and
 * MainTabActivity starts. A failure at any step enables the submit button again and shows a
 * reset-failure toast.
 */
package com.nd.sdp.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.SharepreferenceUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.smartcan.frame.command.CommandCallback;

/**
 * 重设密码第二步
 *
 */
public class ResetPasswordNextActivity extends BaseActivity {
	
	private static final String LOGTAG = "ResetPwdNextActivity";
	/** the timer for re-send sms verification code */
	protected CountDownTimer timer;
	/** the text of displaying tick the count down */
	protected TextView tickText;
	
	/** the button of resend sms verification code */
	protected TextView resendText;
	
	/** the EditText of input sms verification code */
	protected EditText identifyText;
	
	/** the EditText of input password*/
	protected EditText newPasswordText;
	
	/** the button of submit all info */
	protected Button submitButton;
	
	/**
	 * Read once in afterCreate and used by both resend and submit.
	 */
	protected String phoneNumber;
	
	/**
	 * Both fields are overwritten from the inputs on every submit tap.
	 */
	protected String identify;
	protected String password;
	

	@Override
	protected void onBasicCreate(Bundle arg0) {
		
		this.setContentView(R.layout.reset_password_next);
        super.bindHideSoftInputOnRootClick();
        
        this.identifyText = (EditText) this.findViewById(R.id.reset_password_identify);
        this.tickText = (TextView) this.findViewById(R.id.reset_password_tick);
        this.resendText = (TextView) this.findViewById(R.id.reset_password_resend);
		newPasswordText = (EditText) findViewById(R.id.reset_password_password); 
		submitButton = (Button) findViewById(R.id.reset_password_submit);

	}

	@Override
	protected void afterCreate(Bundle arg0) {
		
		this.phoneNumber = this.getIntent().getStringExtra("phoneNumber");
		TextView phoneTextView = (TextView) this.findViewById(R.id.phone_text);
		phoneTextView.setText(phoneNumber);
		
		// The countdown starts at once because the first step has just requested a code.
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
                
                identify = identifyText.getText().toString();
                password = newPasswordText.getText().toString();
                
                // An empty code sends nothing, and the field's hint text is reused as the toast
                // message.
                if (0 == identify.length()) {
                    
                    ToastUtil.showToast(getApplicationContext(),
                    		identifyText.getHint().toString());
                    return;
                }
                // The reset is posted only when checkPassword accepts the password; otherwise the
                // tap ends here.
                if (ValidateUtil.checkPassword(getApplicationContext(), password)) {
                    
                    resetPsw(phoneNumber, password, identify);
                }
            }
        });
	}
	
	/**
	 * Resets the label to 60 seconds, shows it and hides the resend link. The timer object is
	 * created once and reused on later calls. The resend link is invisible while counting, so a
	 * restart comes only after onFinish.
	 */
	protected void startTimer() {
		
		final String seconds = this.getString(R.string.reg_next_second);
        tickText.setText(60 + " " + seconds);
        tickText.setVisibility(View.VISIBLE);
        resendText.setVisibility(View.INVISIBLE);
        
        if (null == timer) {
            
            timer = new CountDownTimer(60 * 1000, 1000) {
                
                @Override
                public void onTick(long millisUntilFinished) {
                    
                    // Integer division drops the remainder: 45,300 ms left shows as "45" followed
                    // by the seconds suffix.
                    tickText.setText(millisUntilFinished / 1000 + " " + seconds);
                }
                
                @Override
                public void onFinish() {
                    
                    tickText.setVisibility(View.INVISIBLE);
                    // Swapping the label for the link is the only way resending becomes possible
                    // again.
                    resendText.setVisibility(View.VISIBLE);
                }
            };
        }
        
        timer.start();
	}
	
	protected void sendIdentify() {
	      
        Log.d(getLocalClassName(), "send identify code to " + phoneNumber);
        
        // On success the typed code is cleared and the countdown restarts. On failure startTimer
        // is not called, so the resend link stays visible for another try.
        postCommand(UCCmd.sendResetPWDSMSCode(phoneNumber), new CmdCallback<Boolean>() {
            
            public void onSuccess(Boolean result) {
                
                identifyText.setText("");
                startTimer();
            }
            
            public void onFail(Exception e) {
                
            	 Log.e("ResetPwdNextActivity", "e:" + e);
                showToast(e, R.string.get_smscode_fail);
            }
        });
    }
	
	protected void resetPsw(final String phoneNumber, final String password,
            final String smsCode) {
        
        Log.d(getLocalClassName(), "reset password for " + phoneNumber);
        
        // Disabled before posting so repeated taps cannot start a second chain. Each failure
        // callback in the chain enables it again.
        submitButton.setEnabled(false);
       
        // The parameters shadow the fields of the same names, so the values captured at submit
        // time are the ones sent.
        postCommand(UCCmd.resetPassword(phoneNumber, password, smsCode), new CmdCallback<Boolean>() {
            
            public void onSuccess(Boolean result) {
                
            	// The new password is handed on, so the later login uses exactly what was just
            	// set.
            	clearLoginStatus(phoneNumber, password);
            }
            
            public void onFail(Exception e) {
                
                submitButton.setEnabled(true);
                showToast(e, R.string.reset_password_fail);
            }
        });
    }
	
	protected void clearLoginStatus(final String strAccount, final String strPwd) {
        
        Log.d(getLocalClassName(), "clearLoginStatus ");
        
        // Runs only after the reset command succeeded. Its success triggers the login.
        postCommand(UCCmd.clearLoginStatus(), new CommandCallback<Boolean>() {
            
            public void onSuccess(Boolean result) {
                
              doLoginAfterClear(strAccount, strPwd);
            }
            
            public void onFail(Exception e) {
            	submitButton.setEnabled(true);
            	showToast(e, R.string.reset_password_fail);
            }
        });
    }
	
	private void doLoginAfterClear(final String strAccount, final String strPwd) {
		postCommand(UCCmd.login(strAccount, strPwd), new CommandCallback<Boolean>() {
            
            public void onSuccess(Boolean result) {
        		// The mobile is stored under "KEY_LOGIN_MOBILE" only after login with the new
        		// password succeeds.
        		SharepreferenceUtils.setLoginInfo(ResetPasswordNextActivity.this, 
                		"KEY_LOGIN_MOBILE", strAccount);
                toMainActivity();
            }
            
            public void onFail(Exception e) {
            	submitButton.setEnabled(true);
            	showToast(e, R.string.reset_password_fail);
            }
        });
	}
	
	protected void toMainActivity() {
        
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        // finishAll is called before startActivity, and the intent carries no extras.
        ActivityStack.finishAll();
        startActivity(intent);
    }
}
