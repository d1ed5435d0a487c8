/*
 * Lists prizes with their image, name and winner count, and marks one position as selected by
 * giving its image a different background. setSelectedPosition stores the position and redraws the
 * list, so each visible row checks its background again against the new selection.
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

public class PrizeClassRecordDetailGiftScrollAdapter extends BaseAdapter {

	public List<Prize> mPrize;
	private Context mContext;
	/**
	 * Starts at the first prize and is not checked against the list size, so a position outside
	 * the list highlights no row.
	 */
	private int selectedPosition = 0;
	
	public PrizeClassRecordDetailGiftScrollAdapter(Context pContext, List<Prize> mPrize) {
		this.mContext = pContext;	
		this.mPrize = mPrize;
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
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
		PrizeClassRecordDetailGiftScrollAdapter.this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lottert_public_detail_giftscroll_list_item, null);
			holder = new GiftViewHolder();

			holder.giftImage = (ImageView) convertView
					.findViewById(R.id.img_gift);
			holder.giftName = (TextView) convertView
					.findViewById(R.id.tv_giftname);
			holder.winnersText = (TextView) convertView
					.findViewById(R.id.tv_winnersnum);
			convertView.setTag(holder);

		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}

		Prize pz = getItem(position);

		holder.giftName.setText(pz.prize_name);
		// For example, a prize_num of 3 becomes an opening parenthesis, then 3, the person string
		// and a closing parenthesis.
		holder.winnersText.setText("(" + pz.prize_num
				+ mContext.getString(R.string.person) + ")");
		
		LotteryImageLoader.loadByDentryId(mContext, holder.giftImage, pz.imageId);
		
		// Both branches set a background, so a recycled row never keeps the highlight from the
		// position it showed before.
		if (selectedPosition == position){
			holder.giftImage.setBackgroundResource(R.drawable.bg_prize_check_select);
		}else{
			holder.giftImage.setBackgroundResource(R.drawable.bg_prize_check);
		}

		return convertView;
	}

	static final class GiftViewHolder {
		ImageView giftImage;
		TextView giftName;
		TextView winnersText;
	}
}
