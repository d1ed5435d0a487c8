/*
 * Lists task rewards in one of two modes, chosen by constructor. Built with a TaskRewardActivity,
 * each row is a MeTaskRewardItemView that gets the task and the shared timestamp and handles
 * claiming itself. Built with the fragment and task list view, rows are inflated from a layout. A
 * row's "get" button then hands the task to MeTaskListView.retrieveTaskReward. Exactly one of
 * mActivity or the fragment pair is non-null, and getView branches on mActivity.
 */
package com.nd.sdp.star.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.TaskInfo;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.view.activity.me.TaskRewardActivity;
import com.nd.sdp.star.view.fragment.MeFragmentPage;
import com.nd.sdp.star.view.itemView.MeTaskRewardItemView;
import com.nd.sdp.star.view.widget.MeTaskListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务奖励列表: 每项显示任务名、次数和奖励, 可领取时点"领取"由任务列表领取奖励;
 * 任务奖励页面中每项为 MeTaskRewardItemView, 由它自己领取
 */
public class MeTaskRewardListAdapter extends BaseAdapter {
    private final MeFragmentPage mFragment;
    private final MeTaskListView mTaskListView;
    private final TaskRewardActivity mActivity;
    private final List<TaskInfo> mTasks = new ArrayList<TaskInfo>();
    /**
     * One timestamp shared by all rows; addData sets it before the refresh, so rows never bind
     * with a stale value.
     */
    private long mTimestamp;

    public MeTaskRewardListAdapter(MeFragmentPage fragment, MeTaskListView taskListView) {
        mFragment = fragment;
        mTaskListView = taskListView;
        mActivity = null;
    }

    public MeTaskRewardListAdapter(TaskRewardActivity activity) {
        mFragment = null;
        mTaskListView = null;
        mActivity = activity;
    }

    /**
     * 用新的任务列表替换原有数据
     *
     * @param timestamp 服务端返回的时间戳, 任务奖励页面领取时带上
     */
    public void addData(List<TaskInfo> tasks, long timestamp) {
        mTimestamp = timestamp;
        mTasks.clear();
        if (tasks != null) {
            mTasks.addAll(tasks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return mTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Activity mode reuses the recycled row only if it is a MeTaskRewardItemView.
        if (mActivity != null) {
            MeTaskRewardItemView itemView = convertView instanceof MeTaskRewardItemView
                    ? (MeTaskRewardItemView) convertView : new MeTaskRewardItemView(mActivity);
            itemView.setData(mTasks.get(position), mTimestamp);
            return itemView;
        }
        // Fragment mode assumes any recycled view came from this layout, since only the fragment
        // branch creates such views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.me_task_reward_item, parent, false);
        }
        final TaskInfo info = mTasks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_me_task_content)).setText(info.getName());
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_me_task_count);
        // The count label appears only for tasks done more than once, e.g. a count of 3 shows
        // "X3"; counts of 0 or 1 hide it.
        if (info.getCount() > 1) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("X" + info.getCount());
        } else {
            tvCount.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.task_reward_exp_flower)).setText(
                StarAppUtils.getExpAndGoldAndFlowerText(convertView.getContext(), makeRewardText(info.getRewardDetail())));
        Button btnGet = (Button) convertView.findViewById(R.id.btn_task_get);
        // 1: 可领取, 0: 已领取
        btnGet.setEnabled(info.getRewardStatus() == 1);
        btnGet.setText(info.getRewardStatus() == 1 ? R.string.task_reward_get : R.string.task_reward_got);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot claim the same reward before the list
                // refreshes.
                v.setEnabled(false);
                mTaskListView.retrieveTaskReward(info);
            }
        });
        return convertView;
    }

    /**
     * Builds one string from all reward parts, each followed by two spaces. For example, ("Exp",
     * 10) and ("Gold", 5) give "Exp +10  Gold +5  ". It returns null when there are no details,
     * and that null is what StarAppUtils receives.
     */
    private String makeRewardText(RewardDetail[] details) {
        if (details == null || details.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (RewardDetail detail : details) {
            sb.append(detail.getName()).append(" +").append(detail.getRewardNums()).append("  ");
        }
        return sb.toString();
    }
}
