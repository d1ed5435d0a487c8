/*
 * Shows one task row on the task-and-reward screen. setData fills the task name, a reward summary,
 * a count badge and a claim button from a TaskInfo, and wires two click paths. Tapping the button
 * sends a reward-claim command through the host TaskRewardActivity, and the posting flag stops a
 * second claim from going out until the callback clears it. Tapping the row routes by task type to
 * the send-flower or sign-calendar screen. Both click paths read taskInfo, so setData has to run
 * first.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.RetrieveTaskRewardResult;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.TaskInfo;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.flower.SendFlowerActivity;
import com.nd.sdp.star.view.activity.me.SignCalendarActivity;
import com.nd.sdp.star.view.activity.me.TaskRewardActivity;
import com.nd.sdp.star.view.dialog.LevelUpDialog;

/**
 * 我的页面-任务与奖励列表
 */
public class MeTaskRewardItemView extends LinearLayout {

    private Context mContext;
    /**
     * Host activity that posts the claim command and is asked to run loadingData after a
     * successful claim.
     */
    private TaskRewardActivity mActivity;

    private TextView tv_task_content;
    private TextView tv_task_count;
    private TextView task_reward_exp_flower;
    private Button btn_task_get;
    private TaskInfo taskInfo;
    /**
     * Creation time handed in by setData and sent unchanged as the third argument of the claim
     * command.
     */
    private long createTime;
    /**
     * True while a claim request is in flight. It is set before posting and cleared in both
     * onSuccess and onFail, so the next claim can go out.
     */
    private boolean posting = false;

    public MeTaskRewardItemView(Context context) {
        super(context);
    }

    public MeTaskRewardItemView(TaskRewardActivity Activity) {
        this(Activity, null);
    }

    public MeTaskRewardItemView(TaskRewardActivity Activity, AttributeSet attrs) {
        super(Activity, attrs);
        this.mActivity = Activity;
        LayoutInflater.from(mActivity).inflate(R.layout.me_task_reward_item, this, true);
        tv_task_content = (TextView) findViewById(R.id.tv_me_task_content);
        tv_task_count = (TextView) findViewById(R.id.tv_me_task_count);
        task_reward_exp_flower = (TextView) findViewById(R.id.task_reward_exp_flower);
        btn_task_get = (Button) findViewById(R.id.btn_task_get);
    }

    /**
     * Status 0 means already claimed (grey, disabled button) and 1 means claimable (red, enabled);
     * any other status leaves the button as it was. The count badge appears only for counts above
     * 1, so a count of 3 shows "X3".
     */
    public void setData(final TaskInfo info, long time) {
        this.taskInfo = info;
        this.createTime = time;
        tv_task_content.setText(info.getName());
        task_reward_exp_flower.setText(StarAppUtils.getExpAndGoldAndFlowerText(getContext(),makeRewardText(info.getRewardDetail())));
        if (info.getRewardStatus() == 0) {//已领取
            btn_task_get.setText("已领取");
            btn_task_get.setTextColor(getResources().getColor(R.color.black_50));
            btn_task_get.setEnabled(false);
        } else if (info.getRewardStatus() == 1) {
            btn_task_get.setText("领取");
            btn_task_get.setTextColor(getResources().getColor(R.color.fans_red));
            btn_task_get.setEnabled(true);
        }
        if (taskInfo.getCount() > 1) {
            tv_task_count.setVisibility(VISIBLE);
            tv_task_count.setText("X" + taskInfo.getCount());
        } else {
            tv_task_count.setVisibility(GONE);
        }
        btn_task_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks further taps on this button at once, before the result of the request is
                // known.
                btn_task_get.setClickable(false);
                retrieveTaskReward();
            }
        });

        findViewById(R.id.ly_task_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoTaskPanel();
                }
        });

    }

    /**
     * Type 1 opens the send-flower screen with true, type 2 opens the sign calendar, and any other
     * type does nothing.
     */
    public void gotoTaskPanel(){
        int iTaskType = taskInfo.getType();
        switch (iTaskType){
            case 1:
                SendFlowerActivity.openSendFlower(mActivity,true);
                break;
            case 2:
                toSignCalendarActivity();
                break;
            default:
                break;
        }
    }


    /**
     * Joins every detail as name, " +", count and two spaces, so rewards A (5) and B (2) give "A
     * +5  B +2  ". A null or empty array yields null.
     */
    private String makeRewardText(RewardDetail[] arrayDetail){
        String sRet = null;
        if (arrayDetail != null && arrayDetail.length != 0){

            StringBuilder sbRet = new StringBuilder();
            for (RewardDetail detail : arrayDetail){
                sbRet.append(detail.getName()).append(" +").append(detail.getRewardNums()).append("  ");
            }
            sRet = sbRet.toString();

        }

        return sRet;
    }

    public void  toSignCalendarActivity(){
        Intent intent = new Intent();
        // getContext() is the TaskRewardActivity passed to super, so the activity is started from
        // that activity.
        intent.setClass(getContext(), SignCalendarActivity.class);
        getContext().startActivity(intent);
    }

    public void retrieveTaskReward() {
        // Ignores the call when no task is bound or when an earlier claim has not answered yet.
        if (taskInfo == null || posting) {
            return;
        }
        posting = true;
        mActivity.postCommand(MeInfoCmd.doGetTaskReward(taskInfo.getId(), taskInfo.getRewardId(), createTime), new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to RetrieveTaskRewardResult, so the command has to
                // deliver that type.
                onRewardRetrieved((RetrieveTaskRewardResult) data);
            }

            public void onRewardRetrieved(RetrieveTaskRewardResult result) {
                ToastUtil.show(result.getRewardMessage());
                // Clears the in-flight flag, then shows the level-up info from the result and has
                // the host activity run loadingData.
                posting = false;
                LevelUpDialog.show(result.getPblInfo());
                mActivity.loadingData();
            }

            @Override
            public void onFail(Exception e) {
                // Runs the base failure handling first, then clears the flag so another claim can
                // be posted.
                super.onFail(e);
                posting = false;
                LogUtils.d("MeTaskReward","领取奖励失败");
            }
        });
    }
}
