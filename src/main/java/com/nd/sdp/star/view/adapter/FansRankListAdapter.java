/*
 * Drives the fan ranking list. Ranked fans sit in one list that callers insert pages into or
 * clear, and each row is drawn by one of two item views. Entries whose rank is 3 or better get the
 * top view and the rest get the normal view. The choice follows each entry's rank value, not its
 * position.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.view.itemView.FansRankListItemView;
import com.nd.sdp.star.view.itemView.FansRankListTopItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝排行榜列表的View总管理器
 */
public class FansRankListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FansRankUser> mListFans;
    /**
     * Rank cutoff: ranks 1, 2 and 3, and any rank of 0 or below, use FansRankListTopItemView.
     */
    private static final int TOP_NUM_SPECIFY = 3 ;

    public FansRankListAdapter(Context context) {
        mListFans = new ArrayList<FansRankUser>();
        mContext = context ;
    }

    public void addRankList(int iPos, List<FansRankUser> listFans) {
        mListFans.addAll(iPos, listFans);
        notifyDataSetChanged();
    }

    public void clearRankList() {
        mListFans.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListFans == null ? 0 : mListFans.size();
    }

    @Override
    public Object getItem(int position) {
        return mListFans == null || mListFans.isEmpty() ? null : mListFans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    //获取出前3列的view显示
    private View getTopView(int position, View convertView) {
        // A recycled view is reused only if it is already a top view, so a normal row scrolled
        // into a top slot is replaced by a new view.
        FansRankListTopItemView itemTop = convertView != null && convertView instanceof FansRankListTopItemView ?
                (FansRankListTopItemView)convertView : new FansRankListTopItemView(mContext);
        itemTop.setData(position, mListFans.get(position));
        return itemTop;
    }

    //获取后面列的view显示
    private View getNormalView(int position, View convertView) {
        FansRankListItemView item = convertView != null && convertView instanceof FansRankListItemView ?
                (FansRankListItemView)convertView : new FansRankListItemView(mContext);
        item.setData(position, mListFans.get(position));
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: ranks 1..5 at positions 0..4 give top views at positions 0-2 and normal views
        // at 3 and 4; two fans tied at rank 3 both get the top view.
        return mListFans.get(position).getRank() <= TOP_NUM_SPECIFY  ? getTopView(position, convertView) : getNormalView(position, convertView);
    }
}
