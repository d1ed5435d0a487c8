/*
 * Supplies a common header bar for subclasses. initComponent looks up the back, search, add,
 * settings and blacklist icons and the title text by resource id, and initEvent sends all five
 * icon clicks to onClick. Only the back icon is handled here, and it finishes the activity.
 * initComponent must run before initEvent or setActivityTitle, because both use the fields it
 * fills.
 */
package com.nd.commonResource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.commonResource.R;

public class BaseHeaderActivity extends BaseActivity implements View.OnClickListener {
	protected ImageView mIvHeaderBack;
	protected ImageView mIvHeaderSearch;
	protected ImageView mIvHeaderAdd;
	protected ImageView mIvHeaderSetting;
	protected ImageView mIvHeaderBlacklist;
	protected TextView mTvTitle;

	protected void initComponent() {
		mIvHeaderBack = (ImageView) findViewById(R.id.common_iv_header_back);
		mTvTitle = (TextView) findViewById(R.id.common_tv_header_title);
		mIvHeaderAdd = (ImageView) findViewById(R.id.common_iv_header_add);
		mIvHeaderBlacklist = (ImageView) findViewById(R.id.common_iv_header_blacklist);
		mIvHeaderSearch = (ImageView) findViewById(R.id.common_iv_header_search);
		mIvHeaderSetting = (ImageView) findViewById(R.id.common_iv_header_setting);
	}

	protected void initComponentValue() {

	}

	protected void initEvent() {
		mIvHeaderBack.setOnClickListener(this);
		mIvHeaderAdd.setOnClickListener(this);
		mIvHeaderBlacklist.setOnClickListener(this);
		mIvHeaderSearch.setOnClickListener(this);
		mIvHeaderSetting.setOnClickListener(this);
	}

	protected void setActivityTitle(int resid) {
		mTvTitle.setText(resid);
	}

	protected void setActivityTitle(String title) {
		mTvTitle.setText(title);
	}

	@Override
    public void onClick(View v) {
		if (R.id.common_iv_header_back == v.getId()) {
			finish();
		}
    }
}
