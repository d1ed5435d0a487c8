/*
 * Confirms a login requested by a scanned code, driving the request through a presenter. onCreate
 * binds the views, then reads the scan url from the intent, removes the login action prefix to get
 * the channel id, and passes it to patchUserInfo; if the url extra is missing, the screen
 * finishes. The presenter reports back through the SuperView callbacks. pending swaps in a new
 * loading dialog, showLoginView reveals the confirm controls with the app name, setLoginFail
 * replaces them with a failure message and a rescan button, and setLoginSuccess leaves the screen.
 */
package com.nd.module_im.qrcode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.qrcode.QRActionUrl;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.module_im.qrcode.presenter.ILoginConfirmPresenter;
import com.nd.module_im.qrcode.presenter.impl.LoginConfirmPresenterImpl;
import com.nd.smartcan.appfactory.AppFactory;

import javax.inject.Inject;

public class LoginConfirmActivity extends BaseIMCompatActivity implements ILoginConfirmPresenter.SuperView{

    public static final String CHANNEL_ID  = "channel_id";

    /**
     * initData assigns the presenter directly, so it is set before any click handler or presenter
     * callback uses it.
     */
    @Inject
    ILoginConfirmPresenter mPresenter;

    private Toolbar mToolbar;
    private TextView mTvLoginMsg;
    private Button mBtnLogin;
    private TextView mTvLoginCancel;
    private TextView mTvLoginFail;
    private Button mBtnRescan;

    /**
     * Derived once in initData and reused for both patchUserInfo and login, so the confirmation
     * targets the same channel that was scanned.
     */
    private String mChannelId;
    private CustomLoadingDialog mDialog;
    private String mScanUrl;

    public static void start(Context context, final String scanUrl) {
        Intent intent = new Intent(context, LoginConfirmActivity.class);
        // "bundlekey_scanurl" is the only key initData reads; starting the screen without it
        // closes it at once.
        intent.putExtra("bundlekey_scanurl", scanUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_login);
        // Order matters: initData sets the toolbar title, so it needs the views from initView, and
        // initEvent's listeners use mPresenter and mChannelId, which initData sets.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTvLoginMsg = (TextView) findViewById(R.id.tv_qrcode_login);
        mBtnLogin = (Button) findViewById(R.id.btn_qrcode_login_confirm);
        mTvLoginCancel = (TextView) findViewById(R.id.tv_qrcode_login_cancel);
        mTvLoginFail = (TextView) findViewById(R.id.tv_qrcode_login_fail);
        mBtnRescan = (Button) findViewById(R.id.btn_qrcode_login_rescan);

    }

    private void initData() {
        mToolbar.setTitle(R.string.qrcode_login_title);
        mPresenter = new LoginConfirmPresenterImpl(this);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("bundlekey_scanurl")) {
            mScanUrl = bundle.getString("bundlekey_scanurl");
            // replace removes every occurrence of the prefix, so a url made of the prefix followed
            // by "abc" yields the channel id "abc".
            mChannelId = mScanUrl.replace(QRActionUrl.ACTIONURL_LOGIN, "");
            mPresenter.patchUserInfo(mChannelId);
        } else {
            // finish does not return from onCreate, so initEvent still runs after this.
            finish();
        }
    }

    private void initEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认登录
                mPresenter.login(mChannelId);
            }
        });

        mTvLoginCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //登录失败，重新扫描
        mBtnRescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //触发重新扫描页面
                AppFactory.instance().triggerEvent(LoginConfirmActivity.this,"qrcode_scan",null);
                finish();
            }
        });
    }

    @Override
    public void pending() {
        // Any earlier dialog is dropped first, so at most one loading dialog is referenced at a
        // time.
        dismissDialog();
        mDialog = new CustomLoadingDialog(LoginConfirmActivity.this, getString(R.string.chat_loading_detail_please_waiting));
        mDialog.setCancelable(true);
    }

    @Override
    public void clearPending() {
        dismissDialog();
    }

    @Override
    public void setLoginFail(String result) {
        dismissDialog();
        // An empty result falls back to the default failure text. The visibility swap below then
        // leaves only rescan and the toolbar's back navigation.
        if (TextUtils.isEmpty(result)) {
            mTvLoginFail.setText(R.string.qrcode_login_fail);
        } else {
            mTvLoginFail.setText(result);
        }

        mTvLoginFail.setVisibility(View.VISIBLE);
        mBtnRescan.setVisibility(View.VISIBLE);
        mBtnLogin.setVisibility(View.GONE);
        mTvLoginCancel.setVisibility(View.GONE);
    }

    @Override
    public void setLoginSuccess() {
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void displayResult(String result) {
        dismissDialog();
        if (!TextUtils.isEmpty(result)) {
            ToastUtils.display(this, result);
        }
    }

    private void dismissDialog() {
        // The null check and the reset to null make repeated calls, such as clearPending after
        // setLoginFail, do nothing the second time.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void showLoginView(ResultGetApps appInfo) {
        // Only a non-null result whose isErrno is false reveals the login controls; otherwise this
        // method changes nothing.
        if (appInfo != null && !appInfo.isErrno()) {
            // The confirm string is formatted with the app name and used for both the toolbar
            // title and the message text.
            mToolbar.setTitle(String.format(getResources()
                    .getString(R.string.qrcode_login_confirm), appInfo.getApp_name()));
            mTvLoginMsg.setText(String.format(getResources().getString(R.string.qrcode_login_confirm), appInfo.getApp_name()));
            mTvLoginMsg.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.VISIBLE);
            mTvLoginCancel.setVisibility(View.VISIBLE);
        }
    }
}
