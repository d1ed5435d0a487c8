/*
 * Lists quick replies as QuickReplayItemView rows, all drawn in the one state held by the adapter.
 * The caller swaps the list with setData or the state with setState. Neither setter redraws
 * anything, so the caller must call notifyDataSetChanged afterwards.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;

/**
 * Rows of quick replies, all shown in one state (pop-up, list or edit).
 */
public class QuickReplyAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * May be null; getCount then reports no rows.
     */
    private QuickReplyList mReplies;
    private QuickReplayItemView.ITEM_STATE mState = QuickReplayItemView.ITEM_STATE.NORMAL_STATE;

    public QuickReplyAdapter(Context context, QuickReplyList replies) {
        mContext = context;
        mReplies = replies;
    }

    public void setData(QuickReplyList replies) {
        mReplies = replies;
    }

    /**
     * Applies to every row at its next getView, not only to new rows.
     */
    public void setState(QuickReplayItemView.ITEM_STATE state) {
        mState = state;
    }

    @Override
    public int getCount() {
        return mReplies == null ? 0 : mReplies.size();
    }

    @Override
    public QuickReply getItem(int position) {
        return mReplies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuickReplayItemView itemView = convertView instanceof QuickReplayItemView
                ? (QuickReplayItemView) convertView : new QuickReplayItemView(mContext);
        itemView.setData(getItem(position).getText(), mState);
        return itemView;
    }
}
