/*
 * Adapter for a winners list grouped by prize: init groups the flat LotUserData list by prize id
 * and packs each group into LotUsersData pairs, two winners per pair. Each list item is one
 * prize's list of pairs, and its row shows the prize name and image taken from the first winner.
 * With null or empty input, the adapter holds one empty item, and the row shows a no-winners
 * layout whose button opens LotMainActivity.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.LotUsersData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RafflesListPublicWinnerAdapter extends BaseAdapter{
	
	 private Context mContext;
	 List<List<LotUsersData>> lotUsersDataList = new ArrayList<List<LotUsersData>>();
	 /**
	  * Set only for null or empty input; getView then shows the no-winners layout for every row
	  * instead of reading prize data.
	  */
	 private boolean IsNull = false;
	 
	 /**
	  * Groups winners by prize id. A group is created only when its first winner is added, so no
	  * group is empty.
	  */
	 private Map<Long,List<LotUserData>> mLotDatasMap = new HashMap<Long, List<LotUserData>>();

	public RafflesListPublicWinnerAdapter(Context con,List<LotUserData> lotUsersData){
		mContext = con;
		init(lotUsersData);
	}
	
	public void init(List<LotUserData> lotUsersData){
		
		
		// One placeholder item keeps getCount at 1, so the no-winners row is still drawn.
		if((lotUsersData == null) ||(lotUsersData.size()==0)){

			List<LotUsersData> temp = new ArrayList<LotUsersData>();
			lotUsersDataList.add(temp);
			IsNull = true;
			
		}else{
			
			for(LotUserData data : lotUsersData){
				if(mLotDatasMap.containsKey(data.getPrize_id())){
					List<LotUserData> datalist= mLotDatasMap.get(data.getPrize_id());
					datalist.add(data);
				}else{
					List<LotUserData> datalist= new ArrayList<LotUserData>();
					datalist.add(data);
					mLotDatasMap.put(data.getPrize_id(), datalist);
				}
			}
			Set<Long> keySet = mLotDatasMap.keySet();
			for(Long key : keySet){
				
				List<LotUserData> dataList = mLotDatasMap.get(key);
				List<LotUsersData> temp = new ArrayList<LotUsersData>();
				LotUsersData lotUser = null;
				// 每两个中奖者合为一行
				for (int i = 0; i < dataList.size(); i++) {
					
					// Even indexes start a new pair. Odd indexes complete it and add it. A
					// trailing even index is added as a half pair. Example: 3 winners give pairs
					// (0,1) and (2, none), so 2 entries.
					if(i%2==0){
						
						lotUser = new LotUsersData();
						lotUser.setLotUser1(dataList.get(i));
						
						if(i == (dataList.size()-1)){
							temp.add(lotUser);
						}
					}else{
						if(lotUser == null){
							break;
						}
						lotUser.setLotUser2(dataList.get(i));
						temp.add(lotUser);
					}
					
				}
				lotUsersDataList.add(temp);
			}
		}
	}

	@Override
	public int getCount() {
		return lotUsersDataList.size();
	}

	@Override
	public List<LotUsersData> getItem(int position) {
		return lotUsersDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lottert_public_list_winners_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_prize_name = (TextView)convertView.findViewById(R.id.tv_prize_name);
			viewHolder.ly_nowinners = (RelativeLayout)convertView.findViewById(R.id.ly_nowinners);
			viewHolder.img_gift =(ImageView) convertView.findViewById(R.id.img_gift);
			viewHolder.btn_try =(Button) convertView.findViewById(R.id.btn_try);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		if(IsNull){
			
			viewHolder.ly_nowinners.setVisibility(View.VISIBLE);
			viewHolder.btn_try.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, LotMainActivity.class);
					mContext.startActivity(intent);
					
				}
			});
			
		}else{
			List<LotUsersData> dataLst = getItem(position);
			if(dataLst!=null){
				// Each group holds at least one winner, so the first pair's first user always
				// exists and supplies the prize name and image.
				viewHolder.tv_prize_name.setText(dataLst.get(0).getLotUser1().getPrize_name());
				String imageId = dataLst.get(0).getLotUser1().getImageId();
				LotteryImageLoader.loadByDentryId(mContext, viewHolder.img_gift, imageId, LotteryImageLoader.ImageSize.SIZE_80);
			}
			// Hidden explicitly because a recycled row may still show the no-winners layout.
			viewHolder.ly_nowinners.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static final class ViewHolder{
		
		RelativeLayout ly_nowinners;
		TextView tv_prize_name;
		ImageView img_gift;
		Button btn_try;
	}
	
	
}
