/*
 * First step of a password reset. It collects a mobile number and keeps the Next button enabled
 * only while the text passes ValidateUtil.checkMobile. On click it posts a command that requests a
 * reset SMS code for that number, and on success it opens ResetPasswordNextActivity with the
 * number. The button's enabled flag also guards against repeated sends: the click handler disables
 * it before posting, and failure paths turn it back on. The field can be prefilled from the
 * launching intent's "phoneNumber" extra.
 */
package com.nd.sdp.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.regex.Pattern;

/**
 * 重设密码第一步
 *
 */
public class ResetPasswordActivity extends BaseActivity {
	
	/**
	 * Enabled only while the field holds a valid mobile and no send request is pending.
	 */
	protected Button btnNext;
	
	protected EditText editPhone;
	
	

	/**
	 * Binds the two views that every listener below reads, so it must run before bindAllListen.
	 */
	@Override
	protected void onBasicCreate(Bundle arg0) {
		
		this.setContentView(R.layout.reset_password);
		super.bindHideSoftInputOnRootClick();
		editPhone = (EditText) findViewById(R.id.login_mobile);
		btnNext = (Button) findViewById(R.id.btn_next);
		
	}

	@Override
	public void afterCreate(Bundle arg0) {
		bindAllListen();
	}
	
	@Override
	protected void onRestart() {
	    // A successful send leaves btnNext disabled, and nothing else turns it back on, so
	    // returning from the next step must restore it here.
	    super.onRestart();
	    //back to previous page, so we need to update the control
	    if(ValidateUtil.checkMobile(editPhone.getText().toString())) {
            btnNext.setEnabled(true);
        }
	}

	private void bindAllListen() {
		// The watcher is registered before setText so the prefilled number goes through the same
		// checks and sets the button state.
		addTextChangedListener();
		//set phone from pre-reg activity
		editPhone.setText(getIntent().getStringExtra("phoneNumber"));
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // The enabled flag is the guard: a second tap while a request is in flight finds
			    // it false and does nothing.
			    if(btnNext.isEnabled()){
			        //check the next button is enabled then set disabled, OK
			        //if the next button is disabled, do nothing, act like nothing happened.
                    btnNext.setEnabled(false);
                    String mobile = editPhone.getText().toString();
	                if (ValidateUtil.checkMobile(mobile)
	                        && NetworkUtil.isNetworkConnected(getApplicationContext())) {
	                    // The button stays disabled here; only the failure callback or onRestart
	                    // enables it again.
	                    sendIdentify(mobile);
	                } else {
	                    //re-enabled, no other reason check input, because that's done by addTextChangedListener()
	                    btnNext.setEnabled(true);
	                    Toast.makeText(getApplicationContext(), R.string.login_network_unavailable, Toast.LENGTH_LONG).show();
	                }
			    }
			}
		});
	}
	
	private void addTextChangedListener() {
		
		editPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable sableEditable) {
				// If checkLength reports more than 11 characters, the button keeps its previous
				// state. Otherwise runs of non-digits are passed to checkAndRemove, and only a
				// false result lets checkMobile decide the button state in this call.
				if(sableEditable != null) {
					//true: 说明数据超过十一位了
					if(ValidateUtil.checkLength(sableEditable, 11)) {
						
					} else {
						boolean boo = ValidateUtil.checkAndRemove(
								sableEditable, Pattern.compile("[^0-9]+"));
						if(!boo) {
							if(ValidateUtil.checkMobile(sableEditable.toString())) {
								btnNext.setEnabled(true);
							} else {
								btnNext.setEnabled(false);
							}
						}
					}
				}
			}
		});
		
	}
	
	protected void sendIdentify(final String mobile) {
        
		
		Log.d(getLocalClassName(), "reset password send identify code to " + mobile);
		
        // On success the button is left disabled and the flow moves on. A failure enables it again
        // so the user can retry.
        postCommand(UCCmd.sendResetPWDSMSCode(mobile), new CommandCallback<Boolean>() {
            
            public void onSuccess(Boolean result) {
            	toNextActivity(mobile);
            }
            
            public void onFail(Exception e) {
            	btnNext.setEnabled(true);
            	//valid user error, 选定的用户不存在, need to translate into user readable string
            	if("选定的用户不存在".equals(e.getMessage())){
            		ToastUtil.showToast(getApplicationContext(), "该手机号尚未注册");
            	}else{
            		 showToast(e, R.string.get_smscode_fail);
            	}
            }
        });
    }
	/**
	 * Passes the number under the same "phoneNumber" key that ResetPasswordNextActivity reads.
	 * This activity is not finished, so Back returns here and triggers onRestart.
	 */
	protected void toNextActivity(String phone) {
		 Intent intent = new Intent();
	        intent.setClass(this, ResetPasswordNextActivity.class);
	        intent.putExtra("phoneNumber", phone);
	        startActivity(intent);
	}

}
