/*
 * Shows the About Us settings page: a toolbar whose back arrow closes the page, the app's version
 * name, and four rows that each open another settings screen. onBasicCreate builds the layout and
 * toolbar, and afterCreate then wires views, clicks and data in that order. The common-questions
 * row opens only when a network connection is present; otherwise a network-error toast appears.
 */
package com.nd.sdp.star.view.activity.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 设置页面关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private TextView mVersionCode;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so the page name shows only through the separate
        // toolbar_title view.
        toolbar.setTitle("");
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.about_us);
        toolbar.setBackgroundResource(R.color.wlh_common_white_color);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the mVersionCode view
        // that initView looks up.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mVersionCode = (TextView) findViewById(R.id.version_code);
    }

    private void initEvent() {
        findViewById(R.id.rlProduct).setOnClickListener(mOnclickListener);
        findViewById(R.id.rlQuestion).setOnClickListener(mOnclickListener);
        findViewById(R.id.rlView).setOnClickListener(mOnclickListener);
        findViewById(R.id.rlContact).setOnClickListener(mOnclickListener);
    }

    private void initData() {
        mVersionCode.setText("v"+getVersion());
    }

    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each id is tested with its own if rather than else-if, but only one can match a given
          // view. A NullPointerException from any branch is logged instead of ending the click
          // with a crash.
          try {
              int vid = v.getId();
              if (vid == R.id.rlProduct) {
                  Intent intent = new Intent(AboutUsActivity.this, ProductIntroduceActivity.class);
                  startActivity(intent);
              }
              if (vid == R.id.rlQuestion) {
                  // The questions page posts a command to load its content when it opens, so it is
                  // started only when the device reports a connection.
                  if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                      Intent intent = new Intent(AboutUsActivity.this, CommonProblemsActivity.class);
                      startActivity(intent);
                  } else {
                      ToastUtil.show(getString(R.string.str_network_error));
                  }
              }
              if (vid == R.id.rlView) {
                  Intent intent = new Intent(AboutUsActivity.this, OpinionFeedbackActivity.class);
                  startActivity(intent);
              }
              if (vid == R.id.rlContact) {
                  Intent intent = new Intent(AboutUsActivity.this, ContactUsActivity.class);
                  startActivity(intent);
              }
          }catch (NullPointerException e){
              Log.e("ABOUT_US","NullPointerException: " + e.toString());
          }
        }
    };

    // 获取版本号
    private String getVersion() {
        // Falls back to an empty string when the package lookup throws, so the label then reads
        // just "v".
        String version="";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
            version = info.versionName;
        } catch (Exception e) {
            LogUtils.e("TAG_ERROR","NO_VERSION");
        }
        return version;
    }
}
