/*
 * Second registration step: shows the mobile number from RegUserActivity and lets the user enter
 * the SMS code and a password, then registers. The "inviteCode" and "mobileNumber" extras must
 * match the keys RegUserActivity puts in its bundle. A 60-second countdown hides the resend link
 * until it ends, and resending restarts the countdown only after the SMS request succeeds. A
 * successful registration logs in with the same credentials, marks the invitation code used,
 * clears the activity stack and opens MainTabActivity.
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
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.InvitationCodeCmd;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.model.domain.InvitationCodeInfo;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.SharepreferenceUtils;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.smartcan.frame.command.CommandCallback;

/**
 * 
 *注册第二步
 */
public class RegNextActivity extends BaseActivity {
	private static final String TAG = "RegNextUserActivity";
	String mobile;
	String inviteCode;

	Button btnFinish;
	TextView reSendText, secText;
	
	protected android.os.CountDownTimer timer;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.reg_next_user);
		bindHideSoftInputOnRootClick();
		Bundle extras = getIntent().getExtras();
		inviteCode = extras.getString("inviteCode");
		mobile = extras.getString("mobileNumber");
		TextView txtNextMobile = (TextView) findViewById(R.id.reg_next_mobile);
		txtNextMobile.setText(mobile);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		bindAllListen();
	}

	/**
	 * bind all view listener action
	 */
	private void bindAllListen() {
		secText = (TextView) findViewById(R.id.reg_next_second_text);
		reSendText = (TextView) findViewById(R.id.reg_next_resend);
		// The countdown starts on entry because the previous step has already sent an SMS code
		// before opening this screen.
		startTimer(60);
		btnFinish = (Button) findViewById(R.id.reg_next_finish_btn);
		btnFinish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (btnFinish.isEnabled()) {
					EditText editIdentify = (EditText) findViewById(R.id.reg_next_auth);
					EditText editPassword = (EditText) findViewById(R.id.reg_next_password);
					// An empty code shows a prompt. Otherwise the password must pass
					// ValidateUtil.checkPassword before register runs.
					if (editIdentify.getText().toString().length() == 0) {
						Toast.makeText(getApplicationContext(), R.string.reg_next_type_code, Toast.LENGTH_SHORT).show();
					} else {
						if(ValidateUtil.checkPassword(getApplicationContext(), editPassword.getText().toString())){
							register(editPassword.getText().toString(), editIdentify.getText().toString());
						}
					}
				}
			}
		});

		reSendText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((EditText) findViewById(R.id.reg_next_auth)).setText("");
				getAuthCode();
			}
		});
	}

	/**
	 * require for auth code
	 */
	private void getAuthCode() {
		postCommand(UCCmd.sendRegSMSCode(mobile), new CommandCallback<Boolean>() {
			public void onSuccess(Boolean res) {
				startTimer(60);
			}

			public void onFail(Exception e) {
				showToast(e,R.string.reg_auth_send_failure);
			}
		});
	}

	/**
	 * do real register
	 * @param password the password to register
	 * @param smsCode the SMS auth code
	 */
	private void register(final String password,final String smsCode) {
		// The button is re-enabled only on the failure paths, so after a successful registration
		// it stays disabled while the login runs.
		btnFinish.setEnabled(false);
		postCommand(UCCmd.register(mobile, password, smsCode),new CommandCallback<Boolean>() {
			public void onSuccess(Boolean isOk) {
				if (isOk) {
					// Login and marking the invitation code used are posted one after the other
					// without waiting for each other; the code-marking callbacks ignore both
					// outcomes.
					doLoginAfterRegister(mobile, password);
					postCommand(InvitationCodeCmd.setUsedbyCode(inviteCode, StarAppUtils.getDeviceToken(getApplicationContext())),new CmdCallback<InvitationCodeInfo>() {
						public void onSuccess(InvitationCodeInfo result) {
						}
						public void onFail(Exception exception) {
						}
					});
				} else {
					String string = RegNextActivity.this.getResources().getString(R.string.reg_auth_register_failure);
					ToastUtil.showToast(RegNextActivity.this.getApplicationContext(),string);
					btnFinish.setEnabled(true);
				}
			}

			public void onFail(Exception exception) {
				Log.d(TAG, exception.getClass().getSimpleName());
				showToast(exception,R.string.reg_auth_register_failure);
				btnFinish.setEnabled(true);
			}
		});
	}

	/**
	 * do login after register
	 * @param mobile
	 * @param password
	 */
	private void doLoginAfterRegister(final String mobile,String password){
		postCommand(UCCmd.login(mobile, password), new CommandCallback<Boolean>() {
			public void onSuccess(Boolean res) {
				SharepreferenceUtils.setLoginInfo(RegNextActivity.this, "KEY_LOGIN_MOBILE" , mobile);
				Intent intent = new Intent();
				intent.setClass(RegNextActivity.this, MainTabActivity.class);
				// All tracked activities are finished before MainTabActivity starts, so the
				// registration screens are not left behind it.
				ActivityStack.finishAll();
				startActivity(intent);
			}

			public void onFail(Exception exception) {
				Log.d(TAG, "login on Failed after registered");
				showToast(exception,R.string.reg_auth_register_failure);
			}
		});
	}

	/**
	 * 启动倒计时
	 * 
	 * @param secondInSnd
	 *            显示的时间，秒
	 *            
	 */
	protected void startTimer(long secondInSnd) {
		secText.setText(secondInSnd + " \u79d2");
		secText.setVisibility(View.VISIBLE);
		reSendText.setVisibility(View.INVISIBLE);
		
		// The total duration is seconds times 1000, with one tick per second. For example, 60
		// gives 60000 ms, and a tick with 45300 ms left shows 45 because of integer division.
		timer = new CountDownTimer(secondInSnd*1000, 1000) {
			public void onTick(long millisUntilFinished) {
				secText.setText(millisUntilFinished/1000+ " \u79d2");
			}

			// When the count ends, the seconds label is hidden and the resend link shown, the
			// reverse of the setup above.
			public void onFinish() {
				secText.setVisibility(View.INVISIBLE);
				reSendText.setVisibility(View.VISIBLE);				
			}
		};
		timer.start();
	}
}
