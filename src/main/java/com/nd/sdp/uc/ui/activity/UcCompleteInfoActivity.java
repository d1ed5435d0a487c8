/*
 * Lets the signed-in user set or confirm a nickname. On creation it loads the current user's info
 * in a background task, stores the User in mUser and fills the nickname field. The Next button
 * then ends the page with RESULT_OK, either directly when the nickname is unchanged or after a
 * second task has sent the new one. Both tasks share one progress dialog through showProgressDlg
 * and dismissProgressDlg. The title's left button ends the page with RESULT_CANCELED.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;

/**
 * 完善信息页面
 *
 */
public class UcCompleteInfoActivity extends FragmentActivity{
	private ProgressDialog mLoadingDlg;
	private UcActivityTitle mTitle;
	private EditText mEtNickname;
	private Button mBtnNext;
	
	private User mUser;
	/**
	 * Initialised per instance from the runtime class, so it names the page in the onPageStart and
	 * onPageEnd analytics events.
	 */
	private String PAGE_NAME = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.uc_component_activity_complete_user_info);
        initComponent();
        initEvent();
        // Must follow initComponent, because LoadUserInfoTask writes into mEtNickname when it
        // finishes.
        initData();
		UcComponentUtils.useDataAnalytics(this);
     }
    
    @Override
	public void onResume() {
		super.onResume();
		UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart",PAGE_NAME);
		UcComponentUtils.sentDataAnalyticsEvent(this, "onresume",null);
	}

	@Override
	public void onPause() {
		super.onPause();
		UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd",PAGE_NAME);
		UcComponentUtils.sentDataAnalyticsEvent(this, "onpause",null);
	}
	
	private void initData() {
		// With no network no load starts, so mUser stays null and the Next button does nothing
		// until the page is reopened.
		if (!UcComponentUtils.JudgeNetWorkStatus(this)) {
			GlobalToast.showToast(this, R.string.uc_component_network_error,Toast.LENGTH_SHORT);
			return;
		}
		new LoadUserInfoTask().execute();
	}
	
	private void initEvent() {
		mTitle.setTitleBtnCallback(mTitleBtnCallback);
    	
		mBtnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) UcCompleteInfoActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(UcCompleteInfoActivity.this.getCurrentFocus().getWindowToken(), 0);
    			
    			// mUser is only set after a successful load, so clicks before the user info
    			// arrives are ignored.
    			if (null == mUser) {
    				return;
    			}
    			
    			String nickname = mEtNickname.getText().toString().trim();
    			if (TextUtils.isEmpty(nickname))
    			{
    				GlobalToast.showToast(UcCompleteInfoActivity.this, 
    						R.string.uc_component_empty_nickname,Toast.LENGTH_SHORT);
    				return;
    			}
    			else if (TextUtils.equals(mUser.getNickName(), nickname))
    			{
    				// An unchanged nickname ends the page without a server call; for example,
    				// loaded "Tom" and typed " Tom " trims to "Tom", which matches.
    				UcCompleteInfoActivity.this.setResult(RESULT_OK);
    				UcCompleteInfoActivity.this.finish();						}
    			else
    			{
    				if (!UcComponentUtils.JudgeNetWorkStatus(UcCompleteInfoActivity.this)) {
    					GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_network_error,Toast.LENGTH_SHORT);
    					return;
    				}
    					// The task reads and trims the field again itself rather than receiving
    					// this nickname.
    					new UpdateNicknameTask().execute();
	    			}
    			}
		});
	}
	
	private void initComponent() {
		mTitle = (UcActivityTitle) findViewById(R.id.common_title);
		mEtNickname = (EditText) findViewById(R.id.et_nickname);
		mBtnNext = (Button) findViewById(R.id.btn_next);
	}
	
	private void dismissProgressDlg() {
		if (null != mLoadingDlg) {
			mLoadingDlg.dismiss();
		}
	}
	
	/**
	 * The dialog is built once with the message of the first resid; later calls reuse it and keep
	 * that first message, and a resid of zero or less shows nothing.
	 */
	private void showProgressDlg(int resid) {
		if (resid > 0) {
			if (null == mLoadingDlg)
			{
				mLoadingDlg = new ProgressDialog(this);
				mLoadingDlg.setMessage(getString(resid));
			}
			mLoadingDlg.show();
		}
	}
	
	
	/**
	 * 加载个人信息线程
	 * 
	 */
	private class LoadUserInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			showProgressDlg(R.string.uc_component_get_user_info);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try
			{
				if(UCManager.getInstance().getCurrentUser() != null){
					UCManager.getInstance().getCurrentUser().getUserInfo();
				}
			}
			catch (AccountException e)
			{
				return e.getErrorMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String errMsg) {
			dismissProgressDlg();
			
			// onDestroy clears mEtNickname, so a task that finishes after the page is destroyed
			// stops here.
			if (null == mEtNickname) {
				return;
			}
			
			if (TextUtils.isEmpty(errMsg))
			{
				// A null error does not guarantee a user, because doInBackground also returns null
				// when there is no current user; that case shows the failure toast.
				if (UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getUser() != null)
				{
					mUser = UCManager.getInstance().getCurrentUser().getUser();
					mEtNickname.setText(mUser.getNickName());
				}
				else
				{
					GlobalToast.showToast(UcCompleteInfoActivity.this, 
							R.string.uc_component_get_user_info_fail,Toast.LENGTH_SHORT);
				}
			}
			else
			{
				GlobalToast.showToast(UcCompleteInfoActivity.this, errMsg,Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * 修改昵称线程
	 * 
	 */
	private class UpdateNicknameTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDlg(R.string.uc_component_mod_user_info);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null on success, which onPostExecute reads as the success case.
			String errMsg = null;
			String nickName = mEtNickname.getText().toString().trim();

			try {
				UCManager.getInstance().getCurrentUser().updateUserNickName(nickName);
			} catch (AccountException e) {
				errMsg = e.getErrorMessage();
			}
			return errMsg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDlg();

			// On success the login pages are skipped and this page ends with RESULT_OK; on failure
			// the page stays open so the user can retry.
			if (TextUtils.isEmpty(result)) {
				GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_reg_ok,Toast.LENGTH_SHORT);
				// skip activity
				UcComponentUtils.skipLoginPage(UcCompleteInfoActivity.this);
				
				UcCompleteInfoActivity.this.setResult(Activity.RESULT_OK);
				UcCompleteInfoActivity.this.finish();
			} else {
				GlobalToast.showToast(UcCompleteInfoActivity.this, result,Toast.LENGTH_SHORT);
			}
		}
	}
	
	protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {
		public void onBtnClick(int clickType) {
				// 257: left title button
				if (257 == clickType) {
					InputMethodManager imm = (InputMethodManager) UcCompleteInfoActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    			imm.hideSoftInputFromWindow(UcCompleteInfoActivity.this.getCurrentFocus().getWindowToken(), 0);
	    			
					UcCompleteInfoActivity.this.setResult(RESULT_CANCELED);
					UcCompleteInfoActivity.this.finish();
				}
		}
	};

	@Override
	protected void onDestroy() {
		// Dismisses the dialog, hides the keyboard and drops view references; any exception here
		// is printed so that super.onDestroy still runs.
		try{
			dismissProgressDlg();
			
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

			mTitle = null;
			mEtNickname = null;
			mBtnNext = null;
			mUser = null;
			mLoadingDlg = null;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
