/*
 * Feeds a category ranking list. Rank entries sit in one list that callers insert pages into or
 * clear, and each change triggers a redraw. getView passes each position, the current category
 * string and the entry to a CategoriesRankListItemView. setCategory should be called before rows
 * are drawn, because a later change shows only when rows are rebound.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.star.model.domain.CategoriesRankListUser;
import com.nd.sdp.star.view.itemView.CategoriesRankListItemView;

import java.util.ArrayList;
import java.util.List;

public class CategoriesRankListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<CategoriesRankListUser> mListUsers;
    private static final int TOP_NUM_SPECIFY = 3;
    private String mstrCategory;

    public CategoriesRankListAdapter(Context context) {
        mListUsers = new ArrayList<>();
        mContext = context;
    }

    public void setCategory(String strCategory) {
        mstrCategory = strCategory;
    }

    /**
     * iPos must lie within 0..size or addAll throws; appending a page uses iPos equal to
     * getCount(), while 0 puts the new entries ahead of the existing ones.
     */
    public void addRankList(int iPos, List<CategoriesRankListUser> listUsers) {
        mListUsers.addAll(iPos, listUsers);
        notifyDataSetChanged();
    }

    public void clearRankList() {
        mListUsers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListUsers == null ? 0 : mListUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mListUsers == null || mListUsers.isEmpty() ? null : mListUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a CategoriesRankListItemView,
        // otherwise a new one is built.
        CategoriesRankListItemView item = convertView != null && convertView instanceof CategoriesRankListItemView ? (CategoriesRankListItemView)convertView : new CategoriesRankListItemView(mContext);
        item.setData(position, mstrCategory, mListUsers.get(position));
        return item;
    }
}
