package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.star.model.domain.FlowerRankUser;
import com.nd.sdp.star.view.itemView.SendFlowerRankListItemView;

import java.util.ArrayList;
import java.util.List;

public class SendFlowerRankListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FlowerRankUser> mRankList = new ArrayList<FlowerRankUser>();
	/**
	 * The number of entries at the front of the list that this adapter skips, for example ranks
	 * shown somewhere else.
	 */
	private int miListStartPos;
	
	public SendFlowerRankListAdapter(Context context, int iStartPos){
		mContext = context;
		miListStartPos = iStartPos;
	}
	
	@Override
	public int getCount() {
		// For example, with 10 users and a start position of 3, the list shows 7 rows. If the list
		// has fewer entries than the start position, the count becomes negative.
		return mRankList.size()-miListStartPos;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getView, this does not add the start position, so the object returned is not the
		// one shown in that row.
		return mRankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendFlowerRankListItemView rankItem  = null;
		if(null == convertView)
		{
			rankItem = new SendFlowerRankListItemView(mContext);
		}
		else
		{
			rankItem = (SendFlowerRankListItemView)convertView;
		}
	
		// For example, with a start position of 3, row 0 shows the fourth user.
		int iPos = position+miListStartPos;
		rankItem.setData(mRankList.get(iPos));
		return rankItem;
	}

	public void addRankList(int iPos, List<FlowerRankUser> listSendFlower)
	{
		// iPos has to be between 0 and the current size, or addAll throws.
		mRankList.addAll(iPos, listSendFlower);
		notifyDataSetChanged();
	}
	
	public void clearRankList()
	{
		mRankList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 获取ListView最后一个item的排名.
	 * @return 0-列表为空；
	 */
	public int getLastItemRank()
	{
		// Reads the rank of the last entry in the list, including entries skipped by the start
		// position.
		return mRankList.isEmpty()?0:mRankList.get(mRankList.size()-1).getRank();
	}
}
