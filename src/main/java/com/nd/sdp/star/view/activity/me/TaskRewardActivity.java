/*
 * Shows the task rewards and today's experience total, refetching the data every time the activity
 * resumes. loadingData shows a loading overlay and posts MeInfoCmd.getTaskRewardInfo. On success,
 * handleResult stores the result, hides the overlay, picks one of two ListViews, fills the shared
 * adapter and sets the experience text; on failure it hides the overlay and logs. The OK button
 * only finishes the activity.
 */
package com.nd.sdp.star.view.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.MeTaskRewardInfo;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.view.adapter.MeTaskRewardListAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.LoadingImageView;

import java.util.Arrays;

/**
 * Description : 任务奖励页面
 */
public class TaskRewardActivity extends BaseActivity {
    public static final String tag = "MeTaskReward";
    private LoadingImageView mLoadingImageView;
    private LinearLayout loadingView;
    private ListView mTaskRewardListlt3;
    private ListView mTaskRewardList;
    private MeTaskRewardListAdapter mTaskRewardListAdapter;
    private TextView todayExp;
    private MeTaskRewardInfo mTaskRewardInfo;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_task_reward_list);
        // Tapping outside the window does not close this activity; it closes only through the OK
        // button or the back key.
        setFinishOnTouchOutside(false);
        todayExp = (TextView) findViewById(R.id.tv_me_task_exp);
        mTaskRewardListlt3 = (ListView) findViewById(R.id.lv_me_task_list_lt_3);
        mTaskRewardList = (ListView) findViewById(R.id.lv_me_task_list);
        mLoadingImageView = (LoadingImageView) findViewById(R.id.iv_loading_view);
        loadingView = (LinearLayout) findViewById(R.id.layout_loading);
        mTaskRewardListAdapter = new MeTaskRewardListAdapter(this);

        findViewById(R.id.tv_me_task_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * 加载获取任务完成情况数据
     */
    public void loadingData() {
        loadingShow();
        // The command's result comes back through CmdCallback: onSuccess passes it to
        // handleResult, and onFail stops the loading state without touching the list.
        postCommand(MeInfoCmd.getTaskRewardInfo(), new CmdCallback<MeTaskRewardInfo>() {
            @Override
            public void onSuccess(MeTaskRewardInfo result) {
                handleResult(result);
            }

            @Override
            public void onFail(Exception exception) {
                super.onFail(exception);
                loadingFinish();
                LogUtils.d(tag, "加载任务奖励数据失败");
            }
        });
    }

    private void handleResult(MeTaskRewardInfo result) {
        // A null result keeps the previously stored info, and the list and experience total are
        // then rebuilt from that.
        if (result != null) {
            mTaskRewardInfo = result;
        }
        loadingFinish();
        setListView();
        setListData();
        setTodayExp();
    }

    /**
     * 加载效果
     */
    private void loadingShow() {
        mLoadingImageView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载完成
     */
    private void loadingFinish() {
        mLoadingImageView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 设置列表
     */
    private void setListView() {
        // A task list of 0 to 3 items uses the lt_3 ListView and anything longer uses the other
        // one; the shared adapter is attached to whichever one is made visible.
        if (mTaskRewardInfo.getTaskInfos().length < 4) {
            mTaskRewardListlt3.setVisibility(View.VISIBLE);
            mTaskRewardList.setVisibility(View.GONE);
            mTaskRewardListlt3.setAdapter(mTaskRewardListAdapter);
        } else {
            mTaskRewardList.setVisibility(View.VISIBLE);
            mTaskRewardListlt3.setVisibility(View.GONE);
            mTaskRewardList.setAdapter(mTaskRewardListAdapter);
        }
    }

    /**
     * 设置列表数据
     */
    private void setListData() {
        mTaskRewardListAdapter.addData(Arrays.asList(mTaskRewardInfo.getTaskInfos()), mTaskRewardInfo.getTimestamp());
    }

    private void setTodayExp() {
        int exp = mTaskRewardInfo.getTotalExp();
        // A positive total shows in fans_red and zero or less in black_50; the text is just the
        // number, for example 15 gives "15".
        if (exp > 0) {
            todayExp.setTextColor(getResources().getColor(R.color.fans_red));
        } else {
            todayExp.setTextColor(getResources().getColor(R.color.black_50));
        }
        todayExp.setText("" + exp);
    }

    @Override
    protected void onResume() {
        // Data is reloaded on every resume, so returning to this activity fetches fresh task
        // rewards; the request is posted before super.onResume runs.
        loadingData();
        super.onResume();
    }

}
