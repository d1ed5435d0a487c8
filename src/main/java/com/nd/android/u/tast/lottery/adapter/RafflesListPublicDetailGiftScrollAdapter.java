/*
 * Adapter for the horizontal gift bar: each cell shows a prize name, its winner count followed by
 * the localized "person" string, and an image loaded by dentry id. The cell at selectedPosition
 * gets the selected background, and every other cell gets the plain one. The activity moves the
 * highlight through setSelectedPosition when a gift is tapped.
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
import com.nd.android.u.tast.lottery.dataStructure.Prize;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

import java.util.List;

public class RafflesListPublicDetailGiftScrollAdapter extends BaseAdapter{
	
	 private Context mContext;
	 public List<Prize> mPrize;
	 /**
	  * Starts at 0 so the first gift is highlighted, matching the activity showing the first
	  * prize's winners by default.
	  */
	 private int selectedPosition = 0;// 选中的位置  
	

	 private int imageSize = 128;
	 private String UrlString = "/v2/point/api/prize/img?pid=";

	public RafflesListPublicDetailGiftScrollAdapter(Context con, List<Prize> prize){
		mContext = con;
		mPrize = prize;
		init();
	}
	
	public void init(){
		
	}

	@Override
	public int getCount() {
		return mPrize.size();
	}

	@Override
	public Prize getItem(int position) {
		return mPrize.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    public void setSelectedPosition(int position) {  
        selectedPosition = position;  
        // Redraws all cells so the previously highlighted cell gets its plain background back.
        notifyDataSetChanged();
    }  

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lottert_public_detail_giftscroll_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img_gift =(ImageView) convertView.findViewById(R.id.img_gift);
            viewHolder.tv_giftname =(TextView) convertView.findViewById(R.id.tv_giftname);
            viewHolder.tv_winnersnum =(TextView) convertView.findViewById(R.id.tv_winnersnum);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        Prize prize = getItem(position);
        viewHolder.tv_giftname.setText(prize.prize_name);
        // Example: a prize with 3 winners shows "(3" + person string + ")".
        viewHolder.tv_winnersnum.setText("("+prize.prize_num+mContext.getString(R.string.person)+")");
       
        LotteryImageLoader.loadByDentryId(mContext, viewHolder.img_gift, prize.imageId, LotteryImageLoader.ImageSize.SIZE_80);
        // Both branches set a background, which is required because recycled cells may carry the
        // other state.
        if(selectedPosition==position)
            viewHolder.img_gift.setBackgroundResource(R.drawable.bg_prize_check_select);
        else 
        	viewHolder.img_gift.setBackgroundResource(R.drawable.bg_prize_check);
        
        return convertView;
    }
	
	static final class ViewHolder{
        ImageView img_gift;
        TextView tv_giftname;
        TextView tv_winnersnum;
	}
	
	
}
