/*
 * First registration step: collects an 11-digit mobile number and a 6-character invitation code,
 * enabling the next button only when both pass their checks. Pressing next disables the button and
 * checks the code with the server, then requests an SMS code for the number. When that request
 * succeeds, it opens RegNextActivity with both values in the Intent extras. Other buttons open the
 * invitation page, return to login, or show a notice for third-party login.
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

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.InvitationCodeCmd;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.model.domain.InvitationCodeInfo;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.base.BaseActivity;

import java.util.regex.Pattern;

/**
 * 
 * 注册第一步
 *
 */
public class RegUserActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RegUserActivity";
	/**
	 * Field lengths the text watchers use to decide when the next button may be enabled.
	 */
	private static int PHONE_NUMBER_LEN = 11;
	private static int INVITE_CODE_LEN = 6;
	private Button btnNext, btnGetInviteCode;
	private EditText editPhone;
	private EditText inviteCode;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {

		setContentView(R.layout.reg_user);
		bindHideSoftInputOnRootClick();
		editPhone = (EditText) findViewById(R.id.reg_mobile);
		btnNext = (Button) findViewById(R.id.btn_next);
		inviteCode = (EditText) findViewById(R.id.reg_invite_code);
		btnGetInviteCode = (Button) findViewById(R.id.get_invite_code);

	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		bindAllListen();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void bindAllListen() {
		addTextChangedListener();
		doEditPhone();
		doGetInviteCode();
		doNext();
		doBack();
		doThirdLogin();
	}

	/**
	 * 获取邀请码 事件
	 */
	private void doGetInviteCode() {

		btnGetInviteCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(RegUserActivity.this, InviteActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * 从之前的登录页获取手机号输入
	 */
	private void doEditPhone() {
		// Prefills the number passed by the login page under "phoneNumber"; without it, the field
		// starts empty.
		editPhone.setText(getIntent().getStringExtra("phoneNumber"));

	}

	/**
	 * 点击下一步，验证邀请码
	 */
	private void doNext() {
		btnNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Disabling the button before the request prevents a second check while one is in
				// flight; checkInviteCode re-enables it in both callbacks.
				if (btnNext.isEnabled()) {
					btnNext.setEnabled(false);
					checkInviteCode();
				}
			}
		});
	}

	/***
	 * 返回登录页
	 */
	private void doBack() {
		findViewById(R.id.reg_register).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(RegUserActivity.this,
								LoginUserActivity.class);
						// The login page is started before finishAll runs.
						startActivity(intent);
						ActivityStack.finishAll();
					}
				});
	}

	/**
	 * 验证邀请码跟手机号码输入
	 */
	private void addTextChangedListener() {
		editPhone.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int before, int start,
					int end) {
			}

			public void beforeTextChanged(CharSequence s, int before,
					int start, int end) {
			}

			public void afterTextChanged(Editable editable) {
				if (editable != null) {
					// The rest only runs when checkLength returns false and the non-digit check
					// also returns false; otherwise the button state is left unchanged on that
					// pass.
					if (!ValidateUtil.checkLength(editable, PHONE_NUMBER_LEN)) {
						if (!ValidateUtil
								.checkAndRemove(editable, Pattern.compile("[^0-9]+"))) { 
							// Both conditions are needed: the invite code must be exactly 6 long,
							// and the number must pass checkMobile.
							if (inviteCode.getText().toString().length() == INVITE_CODE_LEN&&ValidateUtil.checkMobile(editable.toString()))
								btnNext.setEnabled(true);
							else
								btnNext.setEnabled(false);
						}
					}
				}
			}
		});
		inviteCode.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int before, int start,
					int end) {
			}

			public void beforeTextChanged(CharSequence s, int before,
					int start, int end) {
			}

			public void afterTextChanged(Editable editable) {
				// Here the invite length test is at least 6, and the checkLength result is
				// ignored. The button is enabled only if the phone also passes checkMobile, and
				// any shorter code disables it.
				if (editable.length() >= INVITE_CODE_LEN) {
					ValidateUtil.checkLength(editable, INVITE_CODE_LEN);
					if(ValidateUtil.checkMobile(editPhone.getText().toString())){
						//手机号码已经验证通过
						btnNext.setEnabled(true);
					}
				} else
					btnNext.setEnabled(false);
			}
		});

	}

	/**
	 * 检查邀请码是否正确
	 * 
	 */
	private void checkInviteCode() {
		
		postCommand(InvitationCodeCmd.checkCode(inviteCode.getText().toString(), StarAppUtils.getDeviceToken(getApplicationContext())),new CmdCallback<InvitationCodeInfo>() {
					public void onSuccess(InvitationCodeInfo result) {
						// Only a successful check moves on to the SMS request; otherwise the
						// server message is shown. The button is re-enabled in both branches, so
						// it is usable again before the SMS request finishes.
						if (result.isSuccess()) {
							getAuthCode(editPhone.getText().toString());
						} else {
							ToastUtil.showToast(RegUserActivity.this,
									result.getMsg());
						}
						btnNext.setEnabled(true);
					}

					public void onFail(Exception exception) {
						RegUserActivity.this.showToast(exception, R.string.reg_check_invite_code_fail);
						btnNext.setEnabled(true);
					}
				});
	}
	

	

	/**
	 * 请求获取手机验证码
	 * 
	 * @param mobile
	 *            the mobile number to receive the SMS content
	 */
	private void getAuthCode(final String mobile) {
		Log.d(getLocalClassName(), "reg user send identify code to " + mobile);
		postCommand(UCCmd.sendRegSMSCode(mobile), new CmdCallback<Boolean>() {
			public void onSuccess(Boolean res) {
				Bundle bundle = new Bundle();
				// These are the keys RegNextActivity reads in onBasicCreate.
				bundle.putString("inviteCode", inviteCode.getText().toString());
				bundle.putString("mobileNumber", editPhone.getText().toString());
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(RegUserActivity.this, RegNextActivity.class);
				startActivity(intent);
			}

			public void onFail(Exception e) {
				btnNext.setEnabled(true);
				RegUserActivity.this.showToast(e, R.string.reg_auth_send_failure);
			}
		});
	}
	
	private void doThirdLogin(){
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both third-party login buttons share this handler, and it only shows a fixed notice.
		ToastUtil.showToast(this, "正在开发。。。");
	}
}
