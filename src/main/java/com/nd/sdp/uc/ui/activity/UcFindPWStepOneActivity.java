/*
 * First step of password recovery: the user types a mobile number and Next opens
 * UcFindPasswordActivity with that number in the INTENT_MOBILE extra. A text watcher on the input
 * enables Next only while the text is exactly 11 characters long. The title's left button closes
 * the page, and page start and end are reported to analytics as on the other pages.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;

public class UcFindPWStepOneActivity extends FragmentActivity {
	/**
	 * Extra key under which the typed mobile number is handed to UcFindPasswordActivity.
	 */
	public static final String INTENT_MOBILE = "intent_mobile";
	
	private UcActivityTitle mTitle;
	private InputMobileView mInputMobile;
	private Button mBtnNext;
	private String PAGE_NAME = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.uc_component_activity_find_pw1);
        initComponent();
        initEvent();
        // Puts focus on the mobile field so typing can start at once.
        mInputMobile.requestFocus();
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
	
	private void initEvent() {
		mTitle.setTitleBtnCallback(mTitleBtnCallback);
    	
		mInputMobile.setTextWatcher(mMobileWatch);
		
		mBtnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) UcFindPWStepOneActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(UcFindPWStepOneActivity.this.getCurrentFocus().getWindowToken(), 0);
    			
    			Intent intent = new Intent(UcFindPWStepOneActivity.this, UcFindPasswordActivity.class);
    			// This page is not finished, so going back from the next step returns here with
    			// the number still filled in.
    			intent.putExtra(INTENT_MOBILE, mInputMobile.getMobilePhone());
    			startActivity(intent);
			}
		});
	}
	
	private void initComponent() {
		mTitle = (UcActivityTitle) findViewById(R.id.common_title);
		mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
		mInputMobile.setHint(R.string.uc_component_mobile);
		mInputMobile.showClearButton();
		mBtnNext = (Button) findViewById(R.id.btn_next);
	}
	
	protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {
		public void onBtnClick(int clickType) {
			// 257: left title button
			if (257 == clickType) {
    			InputMethodManager imm = (InputMethodManager) UcFindPWStepOneActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(UcFindPWStepOneActivity.this.getCurrentFocus().getWindowToken(), 0);
    			
				UcFindPWStepOneActivity.this.finish();
			}
		}
	};

	private TextWatcher mMobileWatch = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			boolean nextbtnEnable = false;
			// Only an exact length enables Next: 10 characters disables it, 11 enables it, 12
			// disables it again.
			if (s.length() == 11) {
				nextbtnEnable = true;
			}
			
			// onDestroy clears mBtnNext, so a text change arriving afterwards is ignored.
			if (mBtnNext != null) {
				mBtnNext.setEnabled(nextbtnEnable);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onDestroy() {
		// Hides the keyboard and drops view references; exceptions are printed so super.onDestroy
		// is always reached.
		try{
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

			mTitle = null;
			mInputMobile = null;
			mBtnNext = null;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
