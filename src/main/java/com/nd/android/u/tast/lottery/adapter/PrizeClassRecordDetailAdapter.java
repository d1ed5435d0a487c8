/*
 * Shows lottery participants as rows of avatar, name and creation time. When a record has no user
 * name, UserNameLoader returns a value to show at once and later calls back with the fetched name.
 * The name view is tagged with the record id, so the callback can find a row that still shows that
 * record and set the name there. setLotUserData replaces the whole list and redraws.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.UserNameLoader;

import java.util.ArrayList;
import java.util.List;

public class PrizeClassRecordDetailAdapter extends BaseAdapter {

	/**
	 * The constructor and setLotUserData replace this list, and it must not be null because
	 * getCount reads its size.
	 */
	List<LotUserData> mprize = new ArrayList<LotUserData>();
	private Context mContext;

	public PrizeClassRecordDetailAdapter(Context pContext, List<LotUserData> mprize) {
		this.mContext = pContext;
		this.mprize = mprize;
	}
	
	public void setLotUserData(List<LotUserData> mprize) {
		this.mprize = mprize;
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		UserViewHolder holder;
		// The adapter has a single layout, so any non-null convertView can be reused with its
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lottert_public_detail_list_item, null);
			holder = new UserViewHolder();

			holder.headImage = (ImageView) convertView
					.findViewById(R.id.lot_user_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.lot_user_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.lot_user_time);
			convertView.setTag(holder);

		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		final LotUserData ra = getItem(position);

		// The tag is a Long so that findViewWithTag in the callback, which compares tags with
		// equals against the boxed dataId, matches only a row still bound to this record id; a row
		// recycled for another record is left alone.
		holder.nameText.setTag(Long.valueOf(ra.getId()));
		holder.timeText.setText(ra.getCreate_dt());

		if (TextUtils.isEmpty(ra.getUser_name())) {
			String userName = UserNameLoader.get().load(ra.getUid(),
					ra.getId(), new UserNameLoader.FetchNameCallback() {
						@Override
						/**
						 * userName is the fetched user name, dataId is the tag
						 * of the name view to update
						 */
						public void afterFetchName(String userName, long uid, long dataId) {
							View item = parent.findViewWithTag(dataId);
							if (item != null && item instanceof TextView) {
								((TextView) item).setText(userName);
								// The name is cached on the record only when a matching row is
								// found, so a record that was scrolled away still has an empty
								// name and asks the loader again on its next bind.
								ra.setUser_name(userName);
							}
						}
					});
			holder.nameText.setText(userName);
		} else {
			holder.nameText.setText(ra.getUser_name());
		}

		LotteryImageLoader.diplayAvatar(mContext, holder.headImage, ra.getUid());

		return convertView;
	}

	static final class UserViewHolder {
		ImageView headImage;
		TextView nameText;
		TextView timeText;
	}
}
