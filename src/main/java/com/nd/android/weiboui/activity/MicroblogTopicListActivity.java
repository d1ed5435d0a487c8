/*
 * Reuses the main timeline for a single topic. It sets the keyword and the TOPIC type before
 * super.onCreate, so initView and the first switchList already use them. It then replaces the
 * title and hides the compose button and the message icon.
 */
package com.nd.android.weiboui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 话题微博列表: the microblogs of one #topic#, named by the "tags_name" extra.
 */
public class MicroblogTopicListActivity extends MicroblogMainActivity {

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		mKeyword = getIntent().getStringExtra("tags_name");
		// A missing or empty extra leaves an empty keyword, and the title becomes "##".
		if (TextUtils.isEmpty(mKeyword)) {
			mKeyword = "";
		}
		mListType = com.nd.android.weiboui.constant.MicroblogListType.TOPIC;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		mTitleBar.setTitle("#" + mKeyword + "#");
		mTitleBar.setRightButtonVisibility(View.GONE);
		findViewById(com.nd.android.weiboui.R.id.new_message_icon).setVisibility(View.GONE);
	}
}
