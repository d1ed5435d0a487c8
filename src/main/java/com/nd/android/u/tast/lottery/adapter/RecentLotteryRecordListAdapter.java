/*
 * Feeds a ListView of recent lottery results in which header rows and prize rows are mixed in one
 * list of RecentLotteryRecord. getView checks isHead on each record and sends it to getHeadView or
 * getDataView. A header row shows the rank icon, the rank name and the winner count, with a button
 * that opens PrizeClassRecordDetailActivity for that rank. A prize row shows the prize image and
 * up to two winners, or a placeholder whose button finishes the host Activity. When a winner's
 * name is missing, it is fetched through UserNameLoader and written back to the record and to the
 * row still showing it.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.activity.PrizeClassRecordDetailActivity;
import com.nd.android.u.tast.lottery.util.DataConvertor;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;
import com.nd.android.u.tast.lottery.util.UserNameLoader;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;

import java.util.ArrayList;
import java.util.List;

public class RecentLotteryRecordListAdapter extends BaseAdapter {

    /**
     * Host Activity, used to inflate rows, read resources, start the detail screen and be finished
     * from the placeholder button.
     */
    private Activity mContext;
    /**
     * Never null: both constructors and fillData put an empty list in place of a null or empty
     * one, so getCount can call size directly.
     */
    private List<RecentLotteryRecord> mDataList;

    public RecentLotteryRecordListAdapter(Activity context) {
        this(context, null);
    }

    public RecentLotteryRecordListAdapter(Activity context, List<RecentLotteryRecord> dataList) {
        mContext = context;
        if (dataList != null && !dataList.isEmpty()) {
            this.mDataList = dataList;
        } else {
            this.mDataList = new ArrayList<RecentLotteryRecord>(0);
        }
    }

    /**
     * Replaces the rows with the given list, keeping that list itself rather than a copy, then
     * calls notifyDataSetChanged so the list redraws; a null or empty argument clears the rows.
     */
    public void fillData(List<RecentLotteryRecord> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            this.mDataList = dataList;
        } else {
            this.mDataList = new ArrayList<RecentLotteryRecord>(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than throwing, e.g. position -1, or position 3
        // on a list of 3.
        return (position >= 0 && position < mDataList.size()) ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same id can point to a different record after
        // fillData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentLotteryRecord data = mDataList.get(position);
        // BaseAdapter's default single view type means a recycled row may be of either kind, so
        // each row builder checks the recycled view's tag type before reusing it.
        return data.isHead() ? getHeadView(data, position, convertView) : getDataView(data, convertView, parent);
    }

    private View getHeadView(final RecentLotteryRecord data, int position, View convertView) {
        HeadViewHolder holder;
        // Inflates a new row when there is nothing to recycle or the recycled row is a prize row,
        // whose tag is a DataViewHolder instead.
        if (convertView == null || !(convertView.getTag() instanceof HeadViewHolder)) {
            holder = new HeadViewHolder();
            convertView = View.inflate(mContext, R.layout.lot_recent_lottery_record_item_title_view, null);
            holder.ivRankImg = (ImageView) convertView.findViewById(R.id.lot_iv_rank_img);
            holder.tvRankName = (TextView) convertView.findViewById(R.id.lot_tv_rank_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.lot_iv_count);
            holder.btnMore = (Button) convertView.findViewById(R.id.lot_btn_more);
            holder.devider = convertView.findViewById(R.id.lot_devider);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }

        // The divider is hidden only on the first row, so the list does not open with a line;
        // headers further down show it to set them off from the rows before them.
        if (position == 0) {
            holder.devider.setVisibility(View.GONE);
        } else {
            holder.devider.setVisibility(View.VISIBLE);
        }

        // Only ranks 1 to 3 have an icon; for any other rank getRankIcon gives null and the image
        // is hidden, so it does not keep a recycled row's icon.
        Drawable rankIcon = getRankIcon(data.getRank());
        if (rankIcon == null) {
            holder.ivRankImg.setVisibility(View.GONE);
        } else {
            holder.ivRankImg.setVisibility(View.VISIBLE);
            holder.ivRankImg.setImageDrawable(rankIcon);
        }


        holder.tvRankName.setText(TaskPubFunction.getLotRankString(mContext, data.getRank()));
        holder.tvCount.setText(getCountString(data.getCount()));

        // The button shows only when someone has won this rank; the listener captures data, so it
        // is set again on every bind to point at the current record's rank.
        if (data.getCount() > 0) {
            holder.btnMore.setVisibility(View.VISIBLE);
            holder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PrizeClassRecordDetailActivity.class);
                    // The detail screen gets the rank under the key lotRank.
                    intent.putExtra("lotRank", data.getRank());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.btnMore.setVisibility(View.GONE);
        }
        return convertView;
    }

    private View getDataView(RecentLotteryRecord data, View convertView, final ViewGroup parent) {
        DataViewHolder holder;
        // Same recycling rule as the header row: inflate when there is no view, or when the
        // recycled view holds a HeadViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof DataViewHolder)) {
            holder = new DataViewHolder();
            convertView = View.inflate(mContext, R.layout.lot_recent_lottery_record_item_view, null);
            holder.tvPrizeName = (TextView) convertView.findViewById(R.id.lot_tv_prize_name);
            holder.ivPrizeImg = (ImageView) convertView.findViewById(R.id.lot_iv_prize_img);
            holder.llUserData = convertView.findViewById(R.id.lot_ll_user_data);
            holder.rlNoData = convertView.findViewById(R.id.lot_rl_no_data);
            holder.rlUser2 = convertView.findViewById(R.id.lot_rl_user2);
            holder.ivUser1Head = (ImageView) convertView.findViewById(R.id.lot_iv_user1_head);
            holder.ivUser2Head = (ImageView) convertView.findViewById(R.id.lot_iv_user2_head);
            holder.tvUser1Depart = (TextView) convertView.findViewById(R.id.lot_tv_user1_depart);
            holder.tvUser2Depart = (TextView) convertView.findViewById(R.id.lot_tv_user2_depart);
            holder.tvUser1Name = (TextView) convertView.findViewById(R.id.lot_tv_user1_name);
            holder.tvUser2Name = (TextView) convertView.findViewById(R.id.lot_tv_user2_name);
            holder.tvUser1Time = (TextView) convertView.findViewById(R.id.lot_tv_user1_time);
            holder.tvUser2Time = (TextView) convertView.findViewById(R.id.lot_tv_user2_time);
            holder.btnTry = (Button) (convertView.findViewById(R.id.lot_btn_try));
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }

        holder.tvPrizeName.setText(data.getPrizeName());

        List<RecentLotteryRecord.UserLotteryRecord> userRecords = data.getUserLotteryRecordList();
        // With at least one winner the user block is shown and the no-data placeholder hidden;
        // with a null or empty list it is the other way round.
        if (userRecords != null && !userRecords.isEmpty()) {
            holder.llUserData.setVisibility(View.VISIBLE);
            holder.rlNoData.setVisibility(View.GONE);

            // Only the first two winners are shown; any further entries in the list are ignored.
            setUser1Data(userRecords.get(0), holder, parent);
            if (userRecords.size() > 1) {
                holder.rlUser2.setVisibility(View.VISIBLE);
                setUser2Data(userRecords.get(1), holder, parent);
            } else {
                // INVISIBLE rather than GONE keeps the second slot's space in the layout, so a row
                // with one winner is laid out like a row with two.
                holder.rlUser2.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.llUserData.setVisibility(View.GONE);
            holder.rlNoData.setVisibility(View.VISIBLE);

            // The placeholder's button just closes the host Activity.
            holder.btnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.finish();
                }
            });
        }

        // The prize image is loaded on every bind, whichever branch ran above.
        LotteryImageLoader.loadByDentryId(mContext, holder.ivPrizeImg, data.getPrizeDentryId());

        return convertView;
    }

    /**
     * Maps rank 1, 2 and 3 to the first, second and third prize drawables; any other rank,
     * including 0 or a negative one, returns null.
     */
    private Drawable getRankIcon(int rank) {
        Drawable drawable = null;
        switch (rank) {
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.prize_first);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.prize_second);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.prize_third);
                break;
        }
        return drawable;
    }

    /**
     * Builds the bracketed count: 0 or below gives the no_one string, 150 gives the more_than_99
     * string, and 5 gives 5 followed by the person string, each wrapped in brackets.
     */
    private String getCountString(int count) {
        // format：（xxx人）
        return count <= 0 ? "(" + mContext.getString(R.string.no_one) + ")"
                : count > 99 ? "(" + mContext.getString(R.string.more_than_99) + ")"
                : "(" + count + mContext.getString(R.string.person) + ")";
    }

    /**
     * Fills the first winner slot. The name view is tagged with the record id first, so the name
     * callback can later find this view in parent by that id; a recycled view now bound to another
     * record carries a different tag and is not touched.
     */
    private void setUser1Data(final RecentLotteryRecord.UserLotteryRecord userData, DataViewHolder holder, final ViewGroup parent) {
        holder.tvUser1Name.setTag(Long.valueOf(userData.getId()));

        holder.tvUser1Depart.setText(userData.getDepartment());
        // The timestamp is shown as month and day only.
        holder.tvUser1Time.setText(DataConvertor.timeStampToDate(userData.getDate(), "MM-dd"));

        if (TextUtils.isEmpty(userData.getUserName())) {
            // With no stored name, the value load returns at once is shown now. The callback later
            // looks in parent for the view tagged with dataId, and only if that is a TextView does
            // it store the name in the record, so later binds skip the lookup, and show it.
            String name = UserNameLoader.get().load(userData.getUid(), userData.getId(), new UserNameLoader.FetchNameCallback() {
                @Override
                public void afterFetchName(String name, long uid, long dataId) {
                    View convertView = parent.findViewWithTag(dataId);
                    if (convertView != null && convertView instanceof TextView) {
                        userData.setUserName(name);
                        ((TextView) convertView).setText(name);
                    }
                }
            });
            holder.tvUser1Name.setText(name);
        } else {
            holder.tvUser1Name.setText(userData.getUserName());
        }

        // The avatar is loaded by the winner's uid, not by the record id used for the tag.
        LotteryImageLoader.diplayAvatar(mContext, holder.ivUser1Head, userData.getUid());
    }

    /**
     * Mirrors setUser1Data for the second slot's views; the two must be changed together to keep
     * both slots behaving alike.
     */
    private void setUser2Data(final RecentLotteryRecord.UserLotteryRecord userData, DataViewHolder holder, final ViewGroup parent) {
        holder.tvUser2Name.setTag(Long.valueOf(userData.getId()));

        holder.tvUser2Depart.setText(userData.getDepartment());
        holder.tvUser2Time.setText(DataConvertor.timeStampToDate(userData.getDate(), "MM-dd"));

        if (TextUtils.isEmpty(userData.getUserName())) {
            String name = UserNameLoader.get().load(userData.getUid(), userData.getId(), new UserNameLoader.FetchNameCallback() {
                @Override
                public void afterFetchName(String name, long uid, long dataId) {
                    View convertView = parent.findViewWithTag(dataId);
                    if (convertView != null && convertView instanceof TextView) {
                        userData.setUserName(name);
                        ((TextView) convertView).setText(name);
                    }
                }
            });
            holder.tvUser2Name.setText(name);
        } else {
            holder.tvUser2Name.setText(userData.getUserName());
        }

        LotteryImageLoader.diplayAvatar(mContext, holder.ivUser2Head, userData.getUid());
    }

    /**
     * Cached views of a header row, stored as the row's tag so getHeadView can tell header rows
     * from prize rows when recycling.
     */
    public static class HeadViewHolder {
        ImageView ivRankImg;
        TextView tvRankName;
        TextView tvCount;
        Button btnMore;
        View devider;
    }

    /**
     * Cached views of a prize row, with one set of views for each of the two winner slots and the
     * views for the no-data placeholder.
     */
    public static class DataViewHolder {
        TextView tvPrizeName;
        ImageView ivPrizeImg;
        View llUserData;
        View rlNoData;
        View rlUser2;
        ImageView ivUser1Head;
        ImageView ivUser2Head;
        TextView tvUser1Depart;
        TextView tvUser2Depart;
        TextView tvUser1Name;
        TextView tvUser2Name;
        TextView tvUser1Time;
        TextView tvUser2Time;
        Button btnTry;
    }
}
