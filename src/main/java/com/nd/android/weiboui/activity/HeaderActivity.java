/*
 * Base activity for a shared header bar with back and right buttons and a title. A subclass lays
 * out a ViewStub, then calls initHeadComponent with its id. That call inflates and styles the
 * header, caches its views and routes both buttons' clicks through onClick to overridable hooks.
 * The title and button setters use the cached views, so they work only after initHeadComponent has
 * run. The back button finishes the activity unless a subclass overrides handleBackButtonClick.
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

/**
 *Title :微博需要统一UI风格，消息、微博列表页公共头部
 */
public class HeaderActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout rlHeaderBar;
    private Button btnBack;
    private Button btnRight;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 公共头部初始化
     *
     * @param tweetHeaderViewId
     */
    protected void initHeadComponent(int tweetHeaderViewId) {
        ViewStub stubTweetHeader = (ViewStub) findViewById(tweetHeaderViewId);
        stubTweetHeader.setLayoutResource(R.layout.weibo_tweet_header);
        stubTweetHeader.inflate();

        rlHeaderBar = (RelativeLayout) findViewById(R.id.rl_header_bar);
        btnBack = (Button) findViewById(R.id.back);
        btnRight = (Button) findViewById(R.id.right_btn);
        tvTitle = (TextView) findViewById(R.id.actionbar_title);
        // The header's colours and backgrounds are fixed here, so subclasses restyle through the
        // setters afterwards.
        rlHeaderBar.setBackgroundResource(R.drawable.common_header_bg);
        btnBack.setBackgroundResource(R.drawable.weibo_xy_btn_header_back_bg);
        tvTitle.setTextColor(getResources().getColor(
                R.color.weibo_xy_title_color));
        btnBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    protected void initView() {
    }

    protected void initEvent() {
    }

    protected void setHeadTitle(int resId) {
        tvTitle.setText(getResources().getString(resId));
    }

    protected void setHeadTitle(String res) {
        tvTitle.setText(res);
    }

    protected void setRightButtonBackground(int resId) {
        btnRight.setBackgroundResource(resId);
    }

    protected void setRightButtonText(int res) {
        btnRight.setText(res);
    }

    protected void setRightButtonText(String res) {
        btnRight.setText(res);
    }

    protected void setRightButtonVisibility(int visibility) {
        btnRight.setVisibility(visibility);
    }

    protected void setLeftButtonVisibility(int visibility) {
        btnBack.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick must call super, or the header buttons stop working.
        int id = v.getId();
        if (id == R.id.back) {
            handleBackButtonClick();
        } else if (id == R.id.right_btn) {
            handleRightButtonClick();
        }

    }

    protected void handleBackButtonClick() {
        finish();
    }

    /**
     * No-op by default, so the right button does nothing until a subclass overrides this.
     */
    protected void handleRightButtonClick() {
    }

}
