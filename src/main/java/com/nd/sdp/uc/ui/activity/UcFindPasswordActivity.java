/*
 * Resets a forgotten password in two steps: an SMS code is sent to a mobile number, then that code
 * and a new password are submitted. Three text watchers each set one flag, and the next button is
 * enabled only while all three flags hold. The resend callback runs SendSmsCodeTask and the next
 * button runs ResetPasswordTask; both send the organisation read in initData and report their
 * outcome on the UI thread. onCreate must find the views before initEvent attaches listeners to
 * them.
 */
package com.nd.sdp.uc.ui.activity;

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
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.LogHandler;

public class UcFindPasswordActivity extends FragmentActivity{

	/**
	 * Log tag for the failure messages written by both tasks.
	 */
	private final static String TAG = "UcFindPasswordActivity";
	private UcActivityTitle mTitle;
	private InputMsgCodeView mInputMsgCode;
	private Button mBtnNext;
	private EditText mEtPW;
	private EditText mEtCheckPW;
	private TextView mTvTip;

	/**
	 * Written only by the three watchers and combined with AND to enable the next button; each
	 * starts false, so every field must be edited before the watchers can enable it.
	 */
	private boolean mHasMsgCode = false;
	private boolean mHasPw = false;
	private boolean mHasMobile = false;
	
	/**
	 * Kept so a running reset is not started twice and so both tasks can be cancelled in
	 * onDestroy.
	 */
	private ResetPasswordTask mResetPwTask;
	private SendSmsCodeTask mSendSmsTask;
    /**
     * Organisation passed to both the SMS and the reset calls; set once in initData.
     */
    private String mOrg;
    private InputMobileView mInputMobile;
    
    /**
     * Both password fields must reach this length before the password flag is set.
     */
    private final int PW_MIN_LENGTH = 6;    //密码最短长度
    /**
     * Taken from the runtime class, so a subclass reports its own name in the page start and end
     * events.
     */
    private String PAGE_NAME = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_component_activity_find_pw2);
		// initData runs before initEvent so mOrg is set before any task can read it, and
		// initComponent runs before initEvent because the listeners attach to the views it finds.
		initData();
		initComponent();
		
		initEvent();
		UcComponentUtils.useDataAnalytics(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Paired with the onPageEnd event sent from onPause.
		UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
		UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);
		UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
	}

	private void initData(){
        // Falls back to the empty default when the component has no "org" property.
        mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
	}
	
	
	private void initEvent(){
		mTitle.setTitleBtnCallback(mTitleBtnCallback);
		mInputMsgCode.setTextWatcher(mMsgCodeWatch);
		mInputMobile.setTextWatcher(mMobileWatch);
		mEtPW.addTextChangedListener(mPwWatch);
		mEtCheckPW.addTextChangedListener(mPwWatch);
		// An AsyncTask instance can execute only once, so each resend builds a new one after the
		// network check passes.
		mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener(){
			@Override
			public void doResend() {
				if(!UcComponentUtils.JudgeNetWorkStatus(UcFindPasswordActivity.this)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
				}else{
					mSendSmsTask = new SendSmsCodeTask();
					mSendSmsTask.execute();
				}
			};
		});

		mBtnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is dismissed on every tap, including taps that then fail
				// validation.
				InputMethodManager inputManger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				inputManger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				// Checks run in order: the passwords must match, then the network must be up.
				// Length is not checked here; the button is only enabled when both fields have at
				// least six characters.
				if(!mEtPW.getText().toString().equals(mEtCheckPW.getText().toString())){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_pw_not_match, Toast.LENGTH_SHORT);
				}else if(!UcComponentUtils.JudgeNetWorkStatus(UcFindPasswordActivity.this)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
				}else{
					// A tap while a reset is RUNNING is ignored without a message; a finished or
					// cancelled task is replaced with a new one.
					if(mResetPwTask == null || mResetPwTask.getStatus() != AsyncTask.Status.RUNNING){
						mResetPwTask = new ResetPasswordTask();
						mResetPwTask.execute();
					}
				}

			}
		});

	}

    protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback(){
        @Override
        public void onBtnClick(int clickType) {
            // Only the return click type is handled; any other type does nothing.
            switch(clickType){
                case 257:    // return button
                    InputMethodManager inputManger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    inputManger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    UcFindPasswordActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };


	private void initComponent(){
		mTitle = (UcActivityTitle)findViewById(R.id.common_title);
		mInputMsgCode = (InputMsgCodeView)findViewById(R.id.input_msg_code);
		mBtnNext = (Button)findViewById(R.id.btn_next);
		mEtPW = (EditText)findViewById(R.id.et_input_pw);
		mEtCheckPW = (EditText)findViewById(R.id.et_check_pw);
		mTvTip = (TextView)findViewById(R.id.tv_tip);
		mInputMobile = (InputMobileView)findViewById(R.id.input_mobile);

		// Keeps both password fields in the default font rather than one their input type may
		// apply.
		mEtPW.setTypeface(Typeface.DEFAULT);
		mEtCheckPW.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Shared by both password fields, so every change rereads both texts whichever field changed.
	 */
	private TextWatcher mPwWatch = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String pw = mEtPW.getText().toString();
			String check_pw = mEtCheckPW.getText().toString();
			// Only the last character is checked. If it is Chinese it is removed, e.g. "abc汉"
			// becomes "abc" with the cursor at 3. setText fires this watcher again for the shorter
			// text, and that nested call updates the flag and the button.
			if(!TextUtils.isEmpty(pw)
					&& UcComponentUtils.isChinese(pw.substring(pw.length()-1, pw.length()))){     //如果密码是中文
				if(pw.length() > 1){
					mEtPW.setText(pw.substring(0, pw.length()-1));
					mEtPW.setSelection(pw.length()-1);
				}else{
					// A lone Chinese character empties the field; the nested call then clears the
					// password flag.
					mEtPW.setText("");
				}
			}else if(!TextUtils.isEmpty(check_pw)
					&& UcComponentUtils.isChinese(check_pw.substring(check_pw.length()-1, check_pw.length()))){
				if(check_pw.length() > 1){
					mEtCheckPW.setText(check_pw.substring(0, check_pw.length()-1));
					mEtCheckPW.setSelection(check_pw.length()-1);
				}else{
					mEtCheckPW.setText("");
				}				
			}else{

					// Length only, e.g. "abcdef" and "abc" leave the flag false; whether the two
					// match is checked on click.
					if(pw.length() >= PW_MIN_LENGTH && check_pw.length() >= PW_MIN_LENGTH){
						mHasPw = true;
					}else{
						mHasPw = false;
					}

				if(mBtnNext != null){
					mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Six or more characters set the flag, e.g. five characters disable the button and six allow
	 * it.
	 */
	private TextWatcher mMsgCodeWatch = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() >= 6){
				mHasMsgCode = true;
			}else{
				mHasMsgCode = false;
			}
			if(mBtnNext != null){
				mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private TextWatcher mMobileWatch = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Exactly 11 characters are required, so both 10 and 12 clear the flag.
			if(s.length() == 11){
				mHasMobile = true;
			}else{
				mHasMobile = false;
			}
			if(mBtnNext != null){
				mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	
	/**
	 * doInBackground runs off the UI thread and onPostExecute on it; the caught exception is kept
	 * in a field so the UI-thread handler can read its code.
	 */
	private class SendSmsCodeTask extends AsyncTask<Void, Integer, Boolean>{
		AccountException accountException;

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				// SMSOpType.RESETPWD marks the SMS as one for a password reset.
				result = UCManager.getInstance().sendSMSCodeToUser(mInputMobile.getMobilePhone(), mOrg, SMSOpType.RESETPWD);
			} catch (AccountException e) {
				result = false;
				accountException = e;
			}
			return result;
		}
		
		
		protected void onPostExecute(Boolean result) {
			showSendResult(result);
		}
		
		protected void showSendResult(Boolean result) {
			// On failure the code and message are logged, then each known code is mapped to its
			// own string; any other code shows the generic send failure text.
			if(!result){
				LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + accountException.getCode().toString());
				LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + accountException.getErrorMessage());
				if(accountException.getCode().equals(Code.REQUIRE_ARGUMENT)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
				} else if(accountException.getCode().equals(Code.INVALID_ARGUMENT)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
				} else if(accountException.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_mobile_incorrect, Toast.LENGTH_SHORT);
				} else if(accountException.getCode().equals(Code.ORG_NOT_EXIST)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_org_not_exist, Toast.LENGTH_SHORT);
				} else if(accountException.getCode().equals(Code.PHONE_HAS_REGISTER)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
				} else if(accountException.getCode().equals(Code.USER_NOT_EXIST)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_user_not_exist, Toast.LENGTH_SHORT);
				} else if(accountException.getCode().equals(Code.SMS_SEND_FAILURE)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_sms_send_failure, Toast.LENGTH_SHORT);
				} else if(accountException.getCode().equals(Code.SMS_TYPE_INVALID)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_sms_type_invalid, Toast.LENGTH_SHORT);
				}else{
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_send_msg_fail, Toast.LENGTH_SHORT);
				}
			}else{
				// On success the resend countdown restarts and the tip shows the sms tip text
				// followed by the mobile number.
				mInputMsgCode.resetTimer();
				mTvTip.setText(UcComponentUtils.processTip(UcFindPasswordActivity.this,getResources().getString(R.string.uc_component_sms_tip) + " " + mInputMobile.getMobilePhone()));
				mTvTip.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Same shape as SendSmsCodeTask, but it submits the new password along with the mobile number,
	 * SMS code and organisation.
	 */
	private class ResetPasswordTask extends AsyncTask<Void, Integer, Boolean>{

		AccountException accountException;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				// Only the first password field is sent; the confirm field was compared with it on
				// click.
				result = UCManager.getInstance().resetPassword(mInputMobile.getMobilePhone(),
						mEtPW.getText().toString(), mInputMsgCode.getMsgCode(), mOrg);
			} catch (AccountException e) {
				result = false;
                accountException = e;
			}
			return result;
		}
		
		protected void onPostExecute(Boolean result) {
			showResetResult(result);
		}
		
		protected void showResetResult(Boolean result) {
			// Failure codes map to their own strings, and any code not listed shows the generic
			// reset failure text.
			if(!result){
				LogHandler.d(TAG, "resetPassword failed, code = " + accountException.getCode().toString());
				LogHandler.d(TAG, "resetPassword failed, message = " + accountException.getErrorMessage());
				if(accountException.getCode().equals(Code.REQUIRE_ARGUMENT)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
				}else if(accountException.getCode().equals(Code.INVALID_ARGUMENT)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
				}else if(accountException.getCode().equals(Code.ACCOUNT_NOT_EXIST)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_account_not_exist, Toast.LENGTH_SHORT);
				}else if(accountException.getCode().equals(Code.SMS_EXPIRED)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_sms_expired, Toast.LENGTH_SHORT);
				}else if(accountException.getCode().equals(Code.SMS_INVALID)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_sms_invalid, Toast.LENGTH_SHORT);
				}else if(accountException.getCode().equals(Code.ORG_NOT_EXIST)){
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_org_not_exist, Toast.LENGTH_SHORT);
				}else{
					GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_reset_pw_fail, Toast.LENGTH_SHORT);
				}
			}else{
				// On success the screen is closed after the confirmation toast is shown.
				GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_reset_pw_ok, Toast.LENGTH_SHORT);
				UcFindPasswordActivity.this.finish();
			}
		}
		
	}

	@Override
    protected void onDestroy() {
		// Cancels the running tasks first, so their results never reach the views dropped below.
		if(mSendSmsTask != null){
			mSendSmsTask.cancel(false);
		}
		if(mResetPwTask != null){
			mResetPwTask.cancel(false);
		}
		// Hiding the keyboard and clearing the references sit inside the try, so an exception
		// there is printed and super.onDestroy still runs.
		try
		{
	        InputMethodManager inputManger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        inputManger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	        
			mTitle = null;
			mInputMsgCode =null;
			mInputMobile = null;
			mBtnNext =null;
			mEtPW =null;
			mEtCheckPW =null;
			mResetPwTask =null;
			mTvTip = null;
			mOrg =null;
		}catch (Exception e) {
			e.printStackTrace();
		}
    	// Called last, after the tasks are cancelled and the references cleared.
    	super.onDestroy();
    }
}
