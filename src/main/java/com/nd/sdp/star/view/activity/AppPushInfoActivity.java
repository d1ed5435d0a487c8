/*
 * Shows a push dialog whose background is decoded from a local image path in the launching intent
 * and whose click behaviour depends on the "type" extra. afterCreate copies the extras out of the
 * intent stored by onBasicCreate, then builds the views before attaching handlers. For
 * APP_PUSH_HAS_ACTIVITY, tapping the background or the go text opens a forum post page through
 * AppFactory. For APP_PUSH_WEBVIEWURL, the same taps start AppPushWebviewActivity with the "url"
 * extra, but only while the network is connected. The close area sets a flag that onPause reads to
 * pick the exit animation.
 */
package com.nd.sdp.star.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class AppPushInfoActivity extends BaseActivity {
    /**
     * Matched with equals against the "type" extra in initEvent; a value matching none of them,
     * including APP_PUSH_NONE_AD, gets only the close handler.
     */
    private static final String APP_PUSH_HAS_ACTIVITY = "1";
    private static final String APP_PUSH_NO_ACTIVITY = "2";
    private static final String APP_PUSH_WEBVIEWURL = "3";
    private static final String APP_PUSH_NONE_AD = "99";
    private RelativeLayout mMainContainer;
    private ImageView mAppPushImg;
    private LinearLayout mCloseLr;
    private TextView mGoActivityImg;
    private String id = null;
    private String postId = null;
    private String webViewUrl = null;
    private String type = null;
    private String mainBgUrl = null;
    private Intent intent = null;
    private Bitmap mainBg = null;
    /**
     * Set only by the close handler, so only leaving through the close area gets the push_out
     * transition in onPause; leaving by opening a post or page keeps the default transition.
     */
    private boolean isCloseBtnClick = false;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        // Kept in a field because the extras are read later in afterCreate.
        intent = getIntent();
        setContentView(R.layout.app_push_dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isCloseBtnClick) {
            overridePendingTransition(R.anim.push_out, R.anim.push_out);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // If no intent was stored, every extra stays null, and initEvent then returns at its first
        // check.
        if (intent != null) {
            id = intent.getStringExtra("id");
            postId = intent.getStringExtra("postId");
            type = intent.getStringExtra("type");
            webViewUrl = intent.getStringExtra("url");
            mainBgUrl = intent.getStringExtra("picture");
        }
        // initView must run first because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        mMainContainer = (RelativeLayout) findViewById(R.id.app_push_main);
        mCloseLr = (LinearLayout) findViewById(R.id.app_push_close);
        mGoActivityImg = (TextView) findViewById(R.id.app_push_goactivity);
        mAppPushImg = (ImageView) findViewById(R.id.app_push_main_img);
        // mainBgUrl is used as a file path on the device, not a web address; when the file cannot
        // be decoded the bitmap is null and the drawable has no image.
        mainBg = BitmapFactory.decodeFile(mainBgUrl);
        mMainContainer.setBackgroundDrawable(new BitmapDrawable(getResources(),
                mainBg));
    }

    private void initEvent() {
        // Returning here also skips the close listener, so with no type the close area has no
        // handler.
        if (type == null || "".equals(type)) {
            return;
        }

        mCloseLr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCloseBtnClick = true;
                finish();
            }
        });

        // The background and the go text get identical handlers, so a tap on either one does the
        // same thing.
        if (type.equals(APP_PUSH_HAS_ACTIVITY)
                || type.equals(APP_PUSH_WEBVIEWURL)) {
            mGoActivityImg.setVisibility(View.VISIBLE);
            /* 跳转论坛帖子 */
            mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals(APP_PUSH_HAS_ACTIVITY)) {
                        // postId is appended as is; if the extra was missing, Java string
                        // concatenation yields the text "postId=null".
                        AppFactory
                                .instance()
                                .goPage(
                                        AppPushInfoActivity.this,
                                        "cmp://com.nd.social.forum/forumPostDetailPage?postId="
                                                + postId);
                        finish();
                    } else if (type.equals(APP_PUSH_WEBVIEWURL)) {
                        // When offline, a toast is shown and the dialog stays open, so the user
                        // can tap again once connected.
                        if (!NetworkUtil.isNetworkConnected()) {
                            ToastUtil.show(R.string.login_network_unavailable);
                        } else {
                            // This local intent shadows the field and carries only the web address
                            // on to the next screen.
                            Intent intent = new Intent();
                            intent.putExtra("url", webViewUrl);
                            intent.setClass(AppPushInfoActivity.this,
                                    AppPushWebviewActivity.class);
                            AppPushInfoActivity.this.startActivity(intent);
                            ActivityStack.finish(AppPushInfoActivity.class);
                            finish();
                        }
                    }
                }
            });

            mGoActivityImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals(APP_PUSH_HAS_ACTIVITY)) {
                        AppFactory
                                .instance()
                                .goPage(
                                        AppPushInfoActivity.this,
                                        "cmp://com.nd.social.forum/forumPostDetailPage?postId="
                                                + postId);
                        finish();
                    } else if (type.equals(APP_PUSH_WEBVIEWURL)) {
                        if (!NetworkUtil.isNetworkConnected()) {
                            ToastUtil.show(R.string.login_network_unavailable);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url", webViewUrl);
                            intent.setClass(AppPushInfoActivity.this,
                                    AppPushWebviewActivity.class);
                            AppPushInfoActivity.this.startActivity(intent);
                            ActivityStack.finish(AppPushInfoActivity.class);
                            finish();
                        }
                    }
                }
            });

        } else if (type.equals(APP_PUSH_NO_ACTIVITY)) {
            // Hides the go text and leaves the background without a click handler, so only the
            // close area responds.
            mGoActivityImg.setVisibility(View.GONE);
        } else if (type.equals(APP_PUSH_NONE_AD)) {

        }
    }
}
