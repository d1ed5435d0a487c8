/*
 * Offers a report action for one microblog, whose id comes from the tweet_id extra, and a cancel
 * action. Reporting makes the service call on a new thread, then posts a success or failure toast
 * back on the UI thread.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 更多功能activity
 * 
 */
public class MicrologMoreActionActivity extends BaseActivity implements View.OnClickListener {

    private String microblogId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar must be removed before setContentView is called, so this step comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_more_action);
        microblogId = this.getIntent().getStringExtra("tweet_id");
        this.findViewById(R.id.report).setOnClickListener(this);
        this.findViewById(R.id.cancle).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.report) {
            new Thread(new Runnable() {
                private boolean success;
                @Override
                public void run() {
                    MicroblogReportInfo reportInfo = null;
                    try {
                        // The network call cannot run on the UI thread, so it runs here. A
                        // DaoException leaves reportInfo null, which counts as failure.
                        reportInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().reportMicroblog(microblogId, 1, getResources().getString(R.string.weibo_report_weibo_content));
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                    success = reportInfo != null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The application context is used because finish() is called right
                            // after the thread starts, so the activity may already be gone.
                            if (success) {
                                ToastUtils.display(getApplicationContext(), R.string.weibo_report_success);
                            } else {
                                ToastUtils.display(getApplicationContext(), R.string.weibo_report_fail);
                            }
                        }
                    });

                }
            }).start();

            // The screen closes at once without waiting for the report; only the toast shows the
            // outcome.
            finish();
        } else if (id == R.id.cancle) {
            finish();
        }
    }

}
