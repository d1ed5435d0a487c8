/*
 * Base activity that fills a ViewStub with a shared header bar (title, back button, right button)
 * and routes clicks on the two buttons to overridable hooks. Subclasses must call
 * initHeadComponent after setting their content view and before any of the setters, because those
 * setters use views that are only looked up there.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.commonResource.activity.BaseActivity;

public class TweetHeadBaseActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlHeaderBar;
	private TextView tvTitle;
	private Button btnBack, btnRight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The id must be a ViewStub in the current content view; a stub can be inflated only once, so
	 * this is meant to run once per activity.
	 */
	protected void initHeadComponent(int tweetHeaderViewId){
		ViewStub stubTweetHeader = (ViewStub) findViewById(tweetHeaderViewId);
		stubTweetHeader.setLayoutResource(R.layout.weibo_tweet_header);
		stubTweetHeader.inflate();
		
		rlHeaderBar = (RelativeLayout) findViewById(R.id.rl_header_bar);
		btnBack = (Button) findViewById(R.id.back);
		btnRight = (Button) findViewById(R.id.right_btn);
		tvTitle = (TextView) findViewById(R.id.actionbar_title);

		rlHeaderBar.setBackgroundResource(R.drawable.weibo_xy_bg_header);
		btnBack.setBackgroundResource(R.drawable.weibo_xy_btn_header_back_bg);
		tvTitle.setTextColor(getResources().getColor(R.color.weibo_xy_title_color));

		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	
	}
	
	protected void initView(){

	}
	
	protected void initEvent(){

	}
	
	protected void setHeadTitle(int resId){
		tvTitle.setText(getResources().getString(resId));
	}
	protected void setHeadTitle(String text){
		tvTitle.setText(text);
	}
	protected void setRightButtonBackground(int resId){
		btnRight.setBackgroundResource(resId);
	}
	
	protected void setRightButtonText(int resId){
		btnRight.setText(resId);
	}
	
	protected void setRightButtonText(String res){
		btnRight.setText(res);
	}
	
	protected void setRightButtonVisibility(int visibility){
		btnRight.setVisibility(visibility);
	}
	protected void setLeftButtonVisibility(int visibility){
		btnBack.setVisibility(visibility);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId==R.id.back){
			handleBackButtonClick();
		}else if(viewId==R.id.right_btn){
			handleRightButtonClick();
		}
	}
	
	protected void handleBackButtonClick(){
		finish();
	}
	protected void handleRightButtonClick(){

	}

}
