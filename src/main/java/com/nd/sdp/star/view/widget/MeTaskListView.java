/*
 * Shows the day's task summary card: a completion-percent header, a status line that opens either
 * a reminder dialog or a reward-list dialog, and one row per remaining task. setData must be
 * called before any click handler runs, because it stores the fragment and creates the reward
 * adapter that the dialogs and server commands use. The first TaskInfo in the array describes the
 * header and the others become rows. Row clicks navigate by task type, and reward retrieval and
 * the reward list are loaded through commands posted on the fragment, which report back through
 * CmdCallback.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.ExInfo;
import com.nd.sdp.star.model.domain.MeTaskRewardInfo;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.RetrieveTaskRewardResult;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.TaskInfo;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.activity.flower.SendFlowerActivity;
import com.nd.sdp.star.view.activity.me.JayBaikeTaskActivity;
import com.nd.sdp.star.view.activity.me.JayTestActivity;
import com.nd.sdp.star.view.activity.me.SignCalendarActivity;
import com.nd.sdp.star.view.adapter.MeTaskRewardListAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.BaseDialog;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.fragment.MeFragmentPage;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

//任务列表view，包括"今日获得xx经验"
public class MeTaskListView extends CardView implements View.OnClickListener {

    //显示view
    private View m_me_task_list_view;
    //"今日任务完成xx%"
    private TextView m_me_task_list_percent;
    /**
     * Holds one inflated row per pending task; changeListLength grows or shrinks it so that child
     * i matches data[i + 1].
     */
    private LinearLayout m_me_tasks_list;
    //任务全部领取时，显示该View
    private LinearLayout m_me_task_over;
    // "今日获得xx经验"
    private TextView m_me_task_status;

    /**
     * Number of characters per line when makeTaskDesc breaks a description.
     */
    private static final int EMS_LEN = 12;
    /**
     * Set by setData; every command, dialog context and reload goes through it, so the click paths
     * need setData to have run first.
     */
    private MeFragmentPage mFragment;
    private MeTaskRewardListAdapter mTaskRewardListAdapter;
    /**
     * Reward-list dialog, built once on the first successful load and then reused; gotoTaskPanel
     * dismisses it before navigating.
     */
    private DialogUtils dialog;

    /**
     * Guards retrieveTaskReward so only one retrieve command is in flight; the success and failure
     * callbacks both reset it.
     */
    private boolean posting = false;

    /**
     * Spinner dialog, created lazily and shared by every gotoListShow call.
     */
    private DialogUtils progessdialog;

    public MeTaskListView(Context context) {
        super(context);
        initView();
    }

    public MeTaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.me_task_list_view, this, true);
        //任务列表中的最后一个View
        m_me_task_status = (TextView) findViewById(R.id.tv_task_status);
        // With attachToRoot true, the inflated layout is added as the card's last child, so this
        // picks up that layout's root and the lookups below search inside it.
        m_me_task_list_view = getChildAt(getChildCount() - 1);
        m_me_task_list_percent = (TextView) m_me_task_list_view.findViewById(R.id.me_task_list_percent);
        m_me_tasks_list = (LinearLayout) m_me_task_list_view.findViewById(R.id.me_tasks_list);
        //任务全部领取完成后的显示
        m_me_task_over = (LinearLayout) m_me_task_list_view.findViewById(R.id.me_task_list_over);
    }

    /**
     * 说明：任务类型。
     * 任务类型(1:送花, 2:签到, 3:评选, 4:e-learning, 5:百科, 6:杰伦问答)
     */
    public void setData(MeFragmentPage fragment, TaskInfo[] data, int totalExp) {
        // A null or empty array leaves the card unchanged, and the fragment and adapter are not
        // set.
        if (data == null || data.length == 0) {
            return;
        }

        mFragment = fragment;
        mTaskRewardListAdapter = new MeTaskRewardListAdapter(fragment, this);
        // Index 0 is the summary entry (progress and reward status), not a task row.
        showTaskHead(data[0], totalExp);
        showTaskEvent(data);
    }

    /**
     * 填充task列表
     *
     * @param data
     */
    public void showTaskEvent(TaskInfo[] data) {
        // Length 1 means only the summary entry is left, so the "all done" view replaces the list.
        if (data.length > 1) {
            //长度大于1表示事件没有完成
            showView(false);
            changeListView(data);
        } else {
            //表示任务全部领取完成
            showView(true);
        }

    }

    /**
     * 设置头的显示
     *
     * @param taskInfo
     */
    public void showTaskHead(TaskInfo taskInfo, int totalExp) {
        m_me_task_list_percent.setText(getResources().getString(R.string.task_today_complete, taskInfo.getProgress()));
        showRewardStutas(taskInfo.getRewardStatus(), totalExp);

    }

    public void changeListView(TaskInfo[] data) {
        //长度改成data长度减1
        changeListLength(data.length - 1);
        //设置每个任务item
        for (int i = 1; i < data.length; i++) {
            setTaskItem(m_me_tasks_list.getChildAt(i - 1), data[i]);
        }
    }

    private void showView(boolean isOver) {
        if (isOver) {
            m_me_tasks_list.setVisibility(View.GONE);
            m_me_task_over.setVisibility(View.VISIBLE);
        } else {
            m_me_tasks_list.setVisibility(View.VISIBLE);
            m_me_task_over.setVisibility(View.GONE);
        }
    }

    private void showRewardStutas(int status, final int totalExp) {

        // Click handling is disabled while the text and listener are swapped, and re-enabled at
        // the end.
        m_me_task_status.setClickable(false);

        // “今日获得xx经验”
        if (status == 0 && totalExp == 0) {
            //未完成
            m_me_task_status.setText("今日获得" + totalExp + "经验");
            m_me_task_status.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } else if (status == 0 && totalExp != 0) {
            m_me_task_status.setText("今日获得" + totalExp + "经验");
            m_me_task_status.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoListShow(null);
                }
            });
        } else if (status == 1) {
            m_me_task_status.setText("领取奖励");
            m_me_task_status.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoListShow(null);
                }
            });
        } else if (status == 2) {
            m_me_task_status.setText("做任务得奖励");
            m_me_task_status.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } else {
            // Any other status changes only the text and sets no new listener here.
            m_me_task_status.setText("未知错误");
        }

        m_me_task_status.setClickable(true);
        String msg = "status= " + status + ",totalExp = " + totalExp;
        Log.i("ME_TASK_LIST_VIEW", msg);
    }


    public void gotoListShow(final PblInfo pblInfo) {
        // Dismisses an open reward dialog so a fresh one can be shown with the reloaded data.
        m_me_task_status.setClickable(false);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progessdialog == null) {
            progessdialog = new DialogUtils(mFragment.getContext(), DialogUtils.DialogEnum.MATERIAL).content(R.string.progress).progress(true, 0).progressColorRes(R.color.blue);
        }
        progessdialog.show();

        // The result arrives asynchronously, so the spinner stays up until onSuccess or onFail
        // dismisses it.
        mFragment.postCommand(MeInfoCmd.getTaskRewardInfo(), new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                handleTaskRewardInfo((MeTaskRewardInfo) data);
            }

            public void handleTaskRewardInfo(MeTaskRewardInfo result) {
                if (result != null) {
                    // The adapter rows come from the same array that getListCallback indexes, so a
                    // row position maps directly to a TaskInfo.
                    mTaskRewardListAdapter.addData(Arrays.asList(result.getTaskInfos()), result.getTimestamp());
                    StringBuffer totalText = new StringBuffer("今日任务获得");
                    // The total is shown grey when it is zero and pink otherwise, and
                    // Html.fromHtml turns the font tags into styled title text.
                    if (result.getTotalExp() == 0) {
                        totalText.append("<font color=\"#BDBDBD\">");
                    } else {
                        totalText.append("<font color=\"#dc487f\">");
                    }
                    totalText.append(result.getTotalExp())
                            .append("</font>经验");
                    if (dialog == null) {
                        dialog = new DialogUtils(mFragment.getContext(), DialogUtils.DialogEnum.MATERIAL)
                                .titleColorRes(R.color.black_87)
                                .positiveText(R.string.agree)
                                .positiveColorRes(R.color.blue)
                                .onPositive(new DialogUtils.SingleClickCallback() {
                                    @Override
                                    public void onClick(DialogUtils dialog) {
                                        // Confirming the dialog makes the fragment reload its info
                                        // from the database so the card reflects claimed rewards.
                                        mFragment.reloadMeInfoFromDb();
                                    }
                                });
                    }
                    progessdialog.dismiss();
                    dialog.title(Html.fromHtml(totalText.toString()));
                    dialog.adapter(mTaskRewardListAdapter, getListCallback(result)).show();

                    // A level-up popup is shown only when a PblInfo was passed in; the calls in
                    // this class pass null.
                    if (pblInfo != null) {
                        LevelUpDialog.show(pblInfo);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                progessdialog.dismiss();
                LogUtils.d("ME_TASK_LIST_VIEW", "加载任务奖励数据失败");
            }

        });
        m_me_task_status.setClickable(true);
    }

    public DialogUtils.ListCallback getListCallback(final MeTaskRewardInfo result) {
        return new DialogUtils.ListCallback() {
            @Override
            public void onItemClick(DialogUtils dialog, View itemView, int which, CharSequence text) {
                // "which" is the clicked row index and is used directly as an index into the task
                // array.
                gotoTaskPanel(result.getTaskInfos()[which]);
            }
        };
    }

    public void gotoTaskPanel(TaskInfo taskInfo) {

        // Relies on the dialog field that gotoListShow created. Only type 1 (flowers) and type 2
        // (sign-in) navigate; other types just close the dialog.
        dialog.dismiss();
        int iTaskType = taskInfo.getType();
        switch (iTaskType) {
            case 1:
                SendFlowerActivity.openSendFlower(mFragment, true);
                break;
            case 2:
                toSignCalendarActivity();
                break;
        }
    }

    public void showDialog() {
        m_me_task_status.setClickable(false);
        // Each call builds a new reminder dialog, which is closed by its OK button.
        BaseDialog dialog = new BaseDialog(getContext(), R.layout.me_task_remain);
        dialog.setDismissListener(R.id.tv_task_remain_ok);
        dialog.show();
        m_me_task_status.setClickable(true);
    }

    /**
     * 改变列表的长度
     *
     * @param newLength
     */
    private void changeListLength(int newLength) {
        int oldLength = m_me_tasks_list.getChildCount();
        if (newLength > oldLength) {
            // Inflating with attachToRoot true appends the row to the list, so getChildAt(i)
            // returns the row just added.
            for (int i = oldLength; i < newLength; i++) {
                LayoutInflater.from(getContext()).inflate(R.layout.fragment_me_task_item, m_me_tasks_list, true);
                View view1 = m_me_tasks_list.getChildAt(i);
                view1.setOnClickListener(this);
                // The first row hides its divider line so the list does not start with a
                // separator.
                if (i == 0) {
                    view1.findViewById(R.id.view_div_line).setVisibility(View.GONE);
                }
            }
        } else if (newLength < oldLength) {
            // Rows are removed from the end backwards so the indices still to be removed stay
            // valid.
            for (int i = oldLength - 1; i >= newLength; i--) {
                m_me_tasks_list.removeViewAt(i);
            }
        }
    }

    /**
     * 设置单个任务item显示
     *
     * @param info 任务对象
     */
    private void setTaskItem(View view, TaskInfo info) {
        // Binding is skipped for a null info, or when ValidateUtil.isSame reports the info matches
        // the row's current tag.
        if (info == null || ValidateUtil.isSame(info, view.getTag())) {
            return;
        }

        view.setTag(info);

        ImageView iv_task_icon = (ImageView) view.findViewById(R.id.iv_task_icon);
        ImageLoader.getInstance().displayImage(info.getImgUrl(), iv_task_icon);

        // 任务描述在title换行
        TextView tv_task_desc = (TextView) view.findViewById(R.id.tv_task_desc);
        // An empty description hides the text view instead of showing a blank line.
        if (TextUtils.isEmpty(info.getDescribe())) {
            tv_task_desc.setVisibility(View.GONE);
        } else {
            tv_task_desc.setVisibility(View.VISIBLE);
            tv_task_desc.setText(makeTaskDesc(info.getDescribe()));
        }

        // 任务名称
        ((TextView) view.findViewById(R.id.tv_task_title)).setText(info.getName());

        // 任务的奖励和领取按钮显示配置
        setRightOrBottomText(view, info);
    }

    /**
     * 固定一行显示字的个数，换行显示
     *
     * @param strDesc 任务desc
     * @return
     */
    private String makeTaskDesc(String strDesc) {
        String strRet = null;
        if (!TextUtils.isEmpty(strDesc)) {
            StringBuilder sbRet = new StringBuilder();
            int i = 0;
            // Taking (length - 1) / 12 full chunks avoids a trailing empty line. For example, 25
            // chars give chunks [0,12) and [12,24) plus the tail [24,25), while 24 chars give
            // [0,12) plus the tail [12,24).
            for (; i < (strDesc.length() - 1) / EMS_LEN; i++) {
                sbRet.append(strDesc.substring(i * EMS_LEN, (i + 1) * EMS_LEN)).append("\n");
            }
            sbRet.append(strDesc.substring(i * EMS_LEN, strDesc.length()));
            strRet = sbRet.toString();
        } else {
            // Reached only for null or empty input, which is returned unchanged.
            strRet = strDesc;
        }
        return strRet;
    }

    /**
     * 根据任务状态设置不同的文字（任务奖励显示、领取奖励）
     *
     * @param viewItem
     * @param info
     */
    private void setRightOrBottomText(View viewItem, TaskInfo info) {
        TextView tvRight = (TextView) viewItem.findViewById(R.id.tv_retrieve_reward);
        TextView tvReward = (TextView) viewItem.findViewById(R.id.task_reward_exp_flower);

        // The retrieve button is always hidden, and the reward text is always shown in black.
        tvRight.setVisibility(View.GONE);    // 领取按钮全部去掉
        tvReward.setVisibility(View.VISIBLE);

        tvReward.setTextColor(getResources().getColor(R.color.black_87));
        tvReward.setText(StarAppUtils.getExpAndGoldAndFlowerText(getContext(), makeRewardText(info.getRewardDetail())));

        // The tag is set again here; onClick reads it to find the row's task.
        viewItem.setTag(info);
    }

    /**
     * 根据奖励明细生成奖励文字：name + “ +” + 奖励数
     *
     * @param arrayDetail 奖励明细
     * @return 奖励描述文字
     */
    private String makeRewardText(RewardDetail[] arrayDetail) {
        String s = null;
        // For details named Exp with 10 and Flower with 2, the result is "Exp +10  Flower +2  ". A
        // null or empty array returns null.
        if (arrayDetail != null && arrayDetail.length != 0) {
            StringBuilder sbRet = new StringBuilder();
            for (RewardDetail detail : arrayDetail) {
                sbRet.append(detail.getName()).append(" +").append(detail.getRewardNums()).append("  ");
            }

            s = sbRet.toString();
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        TaskInfo info = (TaskInfo) v.getTag();
        if (info != null) {
            // The row is removed from the list on every click that has a task tag, before the
            // status check.
            m_me_tasks_list.removeView(v);
            //奖励状态为2时跳转到对应的任务页面
            if (2 == info.getRewardStatus()) {
                int iTaskType = info.getType();
                switch (iTaskType) {
                    case 1:
                        MainTabActivity activity = ActivityStack.getLast(MainTabActivity.class);
                        if (activity != null) {
                            activity.setTabSelection(MainTabActivity.FragmentEnum.JAY);
                        }
                        doUmEvent("送花");
                        break;
                    case 2:
                        toSignCalendarActivity();
                        doUmEvent("签到");
                        break;
                    case 3:
                        // Voting and e-learning need the task's extra info; without it, nothing
                        // opens and no event is logged.
                        if (info.getExInfo() != null) {
                            openVoting(info.getExInfo().getEventId());
                            doUmEvent("评选");
                        }
                        break;
                    case 4:
                        if (info.getExInfo() != null) {
                            openElearning(info.getExInfo());
                            doUmEvent("e-learning");
                        }
                        break;
                    case 5:
                        toJayBaike();
                        doUmEvent("百科");
                        break;
                    case 6:
                        toJayTest();
                        doUmEvent("杰伦问答");
                        break;
                }
            }
        }
    }

    /**
     * 领取任务奖励
     *
     * @param taskInfo 任务对象
     */
    public void retrieveTaskReward(TaskInfo taskInfo) {

        // While a retrieve is pending, further calls return without posting.
        if (taskInfo != null && !posting) {
            posting = true;

            // 发命令
            mFragment.postCommand(MeInfoCmd.doRetrieveTaskReward(taskInfo.getId(), taskInfo.getRewardId()),
                    new CmdCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // The cast assumes this command delivers a RetrieveTaskRewardResult.
                            handleRetrieveTaskRewardResult((RetrieveTaskRewardResult) data);
                        }

                        public void handleRetrieveTaskRewardResult(RetrieveTaskRewardResult result) {
                            posting = false;

                            // 更新MeInfo
                            mFragment.reloadMeInfoFromDb();

                            // 展示“领取成功”
                            Toast.makeText(getContext(), StarAppUtils.getExpAndGoldText(getContext(), makeRetrieveRewardSuccessText(result.getRewardDetail())), Toast.LENGTH_LONG).show();

                            //升级弹出框
                            LevelUpDialog.show(result.getPblInfo());
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            posting = false;
                        }
                    });
        }
    }

    /**
     * 生成领取成功的文字描述：领取成功的提示文字 + 奖励描述
     *
     * @param arrayDetail 奖励描述数组
     * @return 奖励描述文字
     */
    private String makeRetrieveRewardSuccessText(RewardDetail[] arrayDetail) {
        String reward = makeRewardText(arrayDetail);
        String sRet;
        if (reward != null && reward.length() > 0) {
            // A non-empty reward list is appended to the longer success message; otherwise only
            // the plain success string is shown.
            sRet = getResources().getString(R.string.task_retrieve_task_reward_success_and_maintain) + reward;
        } else {
            sRet = getResources().getString(R.string.task_retrieve_task_reward_success);
        }

        return sRet;
    }

    /**
     * 跳转到签到页面
     */
    public void toSignCalendarActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SignCalendarActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到百科页面
     */
    public void toJayBaike() {
        Intent intent = new Intent();
        intent.setClass(getContext(), JayBaikeTaskActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到杰伦问答
     */
    public void toJayTest() {
        Intent intent = new Intent();
        intent.setClass(getContext(), JayTestActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * 打开评选
     *
     * @param activityId 评选的活动ID
     */
    private void openVoting(String activityId) {
        // 打开对应模块
        String uri = "cmp://com.nd.social.voting/votingDetailPage?activityId="+activityId+"&isDirect=true";
        AppFactory.instance().goPage(this.getContext(), uri);
    }

    /**
     * 打开e-learning
     *
     * @param exInfo 任务对象
     */
    private void openElearning(ExInfo exInfo) {
        // Copies the five exercise fields from ExInfo into a scriptable map and fires the
        // "startIndustryExercise" event with it.
        MapScriptable table = new MapScriptable<>();
        table.put("resourceId", exInfo.getResourceId());
        table.put("catalogId", exInfo.getCatalogId());
        table.put("targetId", exInfo.getTargetId());
        table.put("courseId", exInfo.getCourseId());
        table.put("exerciseType", exInfo.getExerciseType());
        AppFactory.instance().triggerEvent(this.getContext(), "startIndustryExercise", table);
    }


    /**
     * Umeng统计事件
     */
    private void doUmEvent(String taskName) {
        // The event is logged only when a MainTabActivity is on the activity stack; otherwise it
        // is skipped.
        MainTabActivity activity = ActivityStack.getLast(MainTabActivity.class);
        if (activity != null) {
            BaseActivity.onUmEvent(activity, "TASK_LIST", taskName);
        }
    }

}
