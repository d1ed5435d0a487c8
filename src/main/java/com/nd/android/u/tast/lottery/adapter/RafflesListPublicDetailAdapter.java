/*
 * Adapter for the winners of one selected prize: each row shows a winner's avatar loaded by uid,
 * their user name, and their create_dt text. The activity replaces the whole list through
 * setLotUserData when another gift is tapped.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RafflesListPublicDetailAdapter extends BaseAdapter{
	
	 private Context mContext;
	 /**
	  * The initial empty list is replaced by the constructor argument, and getCount reads it
	  * directly.
	  */
	 List<LotUserData> mprize = new ArrayList<LotUserData>();

	/**
	 * Stored by setSelectedPosition but not read when rows are bound.
	 */
	private int selectedPosition = -1;// 选中的位置  

	public RafflesListPublicDetailAdapter(Context con,List<LotUserData> prize){
		mContext = con;
		mprize = prize;
		init();
	}
	
	public void init(){
		
	}
	
    public void setSelectedPosition(int position) {  
        selectedPosition = position;  
    }  
	
	/**
	 * Swaps the backing list and redraws, so switching prizes reuses the same adapter and list
	 * view.
	 */
	public void setLotUserData(List<LotUserData> prize) {
		mprize = prize;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mprize.size();
	}

	@Override
	public LotUserData getItem(int position) {
		return mprize.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lottert_public_detail_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.lot_user_head = (ImageView) convertView.findViewById(R.id.lot_user_head);
			viewHolder.lot_user_name = (TextView)convertView.findViewById(R.id.lot_user_name);
			viewHolder.lot_user_time = (TextView)convertView.findViewById(R.id.lot_user_time);

			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		LotUserData ld = getItem(position);
		
		// Avatars are requested by uid at the 80 size on every bind, so a recycled row gets the
		// current winner's image.
		LotteryImageLoader.diplayAvatar(mContext, viewHolder.lot_user_head, ld.getUid(), LotteryImageLoader.ImageSize.SIZE_80);

		viewHolder.lot_user_name.setText(ld.getUser_name());
		viewHolder.lot_user_time.setText(ld.getCreate_dt());

		
		return convertView;
	}
	
	static final class ViewHolder{
        ImageView lot_user_head;
        TextView lot_user_name;
        TextView lot_user_time;
	}
	
	
}
