/*
 * Lists a user's lottery records in two row layouts: records whose needPickPrize is true show two
 * selectable prizes, and all others show the won prize, its time and a status line. getView picks
 * the layout for each record. Each of the two builders reuses a recycled row only when that row's
 * tag holds its own holder type. Tapping a prize slot runs a RecordPickPrizeTask, and when that
 * task returns a prize the record in mDataList is rewritten in place and the list is redrawn.
 * loadMore appends further records to the same list.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.common.task.PickPrizeTask;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.smartcan.content.CsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyLotteryRecordListAdapter extends BaseAdapter {
	/**
	 * The constructor keeps the caller's list by reference, so loadMore appends to that same list
	 * and the pick-prize task changes its records in place.
	 */
	public List<LotteryRecord> mDataList;
	private Context mContext;

	public MyLotteryRecordListAdapter(Context pContext,
			List<LotteryRecord> pData) {
		this.mContext = pContext;
		this.mDataList = pData;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public LotteryRecord getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryRecord record = getItem(position);

		// No view type count is declared, so convertView may be a row of either layout; each
		// builder checks the row's tag before reusing it.
		if (record.needPickPrize()) {
			return getPickPrizeView(record, convertView);
		} else {
			return getLotteryRecordView(record, convertView);
		}
	}

	private View getPickPrizeView(LotteryRecord record, View convertView) {
		PickPrizeViewHolder holder;
		// A recycled row is reused only if this method built it; a row of the other layout falls
		// through, and a fresh one is inflated and tagged.
		if (convertView != null
				&& convertView.getTag() instanceof PickPrizeViewHolder) {
			holder = (PickPrizeViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.lot_my_record_list_pick_prize_item, null);

			holder = new PickPrizeViewHolder();
			holder.timeText = (TextView) convertView
					.findViewById(R.id.lot_tv_time);

			holder.prize1Image = (ImageView) convertView
					.findViewById(R.id.lot_iv_option_prize1);
			holder.prize1Name = (TextView) convertView
					.findViewById(R.id.lot_tv_option_prize1);
			holder.prize1Layout = (View) convertView
					.findViewById(R.id.lot_rl_option_prize1);

			holder.prize2Image = (ImageView) convertView
					.findViewById(R.id.lot_iv_option_prize2);
			holder.prize2Name = (TextView) convertView
					.findViewById(R.id.lot_tv_option_prize2);
			holder.prize2Layout = (View) convertView
					.findViewById(R.id.lot_rl_option_prize2);

			convertView.setTag(holder);
		}

		// The time is formatted by formateTime, so a record from today shows hour and minute and
		// an older record shows month and day.
		holder.timeText.setText(formateTime(record.getCreateDate()));
		// Both choice slots are filled only when there are at least two optional prizes; with
		// fewer, the names, images and click listeners of both slots are cleared.
		if (record.getOptionalPrizes() != null
				&& record.getOptionalPrizes().size() > 1) {
			Prize prize1 = record.getOptionalPrizes().get(0);
			holder.prize1Name.setText(prize1.getPrizeName());
			// A new listener on every bind ties the slot to this record and prize and replaces
			// whatever listener the recycled row held.
			holder.prize1Layout.setOnClickListener(new PrizeClickListener(
					record, prize1));
			LotteryImageLoader.loadByDentryId(mContext, holder.prize1Image,
					prize1.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);

			Prize prize2 = record.getOptionalPrizes().get(1);
			holder.prize2Name.setText(prize2.getPrizeName());
			holder.prize2Layout.setOnClickListener(new PrizeClickListener(
					record, prize2));
			LotteryImageLoader.loadByDentryId(mContext, holder.prize2Image,
					prize2.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);
		} else {
			holder.prize1Name.setText("");
			holder.prize1Layout.setOnClickListener(null);
			holder.prize1Image.setImageDrawable(null);
			holder.prize2Name.setText("");
			holder.prize2Layout.setOnClickListener(null);
			holder.prize2Image.setImageDrawable(null);
		}

		return convertView;
	}

	private View getLotteryRecordView(LotteryRecord record, View convertView) {
		RecordViewHolder holder;
		if (convertView != null
				&& convertView.getTag() instanceof RecordViewHolder) {
			holder = (RecordViewHolder) convertView.getTag();
			// Clears any click listener left on the description by an earlier binding of this row.
			holder.giftDescript
					.setOnClickListener(null);

		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lot_my_record_list_item, null);
			holder = new RecordViewHolder();

			holder.giftImage = (ImageView) convertView
					.findViewById(R.id.giftimg);
			holder.giftName = (TextView) convertView
					.findViewById(R.id.giftname);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.giftDescript = (TextView) convertView
					.findViewById(R.id.giftdescript);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_delete);
			holder.getLotButton = (Button) convertView
					.findViewById(R.id.btn_get_lot);

			convertView.setTag(holder);

		}

		holder.giftName.setText(record.getPrizeName());
		holder.timeText.setText(formateTime(record.getCreateDate()));

		// Status 2 takes precedence over the type. Otherwise type 1 shows a delivery line, types 2
		// and 4 show the confirmed text, and any other type shows the unconfirmed text. The claim
		// button is hidden in every branch.
		if (record.getStatus() == 2) {
			holder.giftDescript.setText(R.string.lot_prise_comfirm);
			holder.getLotButton.setVisibility(View.GONE);
		} else {
			String claimMessage = record.getClaimMessage();
			if (record.getType() == 1) {
				holder.getLotButton.setVisibility(View.GONE);
				String str = "";
				// With a null or empty claim message only the waiting text is shown; otherwise the
				// to-be-delivered text and the message are joined with a full-width comma.
				if (null == claimMessage || claimMessage.length() <= 0) {
					str = mContext.getString(R.string.waiting_for_send);
				} else {
					str = mContext.getString(R.string.lot_tobe_deliver) + "，"
							+ claimMessage;
				}

				holder.giftDescript.setText(str);
			} else if (record.getType() == 2 || record.getType() == 4) {
				holder.giftDescript.setText(R.string.lot_prise_comfirm);
				holder.getLotButton.setVisibility(View.GONE);
			} else {
				holder.giftDescript.setText(R.string.lot_prise_uncomfirm);
				holder.getLotButton.setVisibility(View.GONE);
			}
		}

		LotteryImageLoader.loadByDentryId(mContext, holder.giftImage,
				record.getImageId());

		// The delete button is hidden for every row of this layout.
		holder.deleteButton.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Appends the records in their given order. A null list adds nothing, but the list is still
	 * told to redraw.
	 */
	public void loadMore(List<LotteryRecord> pDataList) {
		if (pDataList != null) {
			for (int i = 0; i < pDataList.size(); i++) {
				LotteryRecord ra = pDataList.get(i);
				mDataList.add(ra);
			}
		}

		this.notifyDataSetChanged();
	}

	static final class RecordViewHolder {
		ImageView giftImage;
		TextView giftName;
		TextView timeText;
		TextView giftDescript;
		Button deleteButton;
		Button getLotButton;
	}

	static final class PickPrizeViewHolder {
		private TextView timeText;

		private ImageView prize1Image;
		private TextView prize1Name;
		private View prize1Layout;

		private ImageView prize2Image;
		private TextView prize2Name;
		private View prize2Layout;

	}

	/**
	 * Builds the start of today and of tomorrow from the current calendar, then uses hour and
	 * minute for a time inside that range and month and day for any other time. For example, a
	 * record made at 14:05 today shows 14:05, and one from any earlier day shows only its month
	 * and day.
	 */
	private String formateTime(long pTime) {
		Calendar cal_now = Calendar.getInstance();

		Calendar cal_today = Calendar.getInstance();
		cal_today.set(cal_now.get(Calendar.YEAR), cal_now.get(Calendar.MONTH),
				cal_now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long todayStamp = cal_today.getTimeInMillis();

		// Calendar.add rolls over month and year ends, so the tomorrow boundary stays correct on
		// the last day of a month.
		cal_today.add(Calendar.DATE, 1);
		long tomorrowStamp = cal_today.getTimeInMillis();

		String format = "MM-dd";
		if (pTime >= todayStamp && pTime < tomorrowStamp) {
			format = "HH:mm";
		}

		SimpleDateFormat formatter;
		try {
			formatter = new SimpleDateFormat(format);
			return formatter.format(new Date(pTime));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "err date";
		}
	}

	private class PrizeClickListener implements View.OnClickListener {

		private LotteryRecord record;
		private Prize prize;

		public PrizeClickListener(LotteryRecord record, Prize prize) {
			this.record = record;
			this.prize = prize;
		}

		@Override
		public void onClick(View v) {
			// Each tap starts a new task for the record and prize this slot was bound to.
			new RecordPickPrizeTask(mContext, record, prize).execute();
		}

	}

	/**
	 * Claims the chosen prize through PickPrizeTask, which is given the record's turn id, record
	 * id and category id.
	 */
	private class RecordPickPrizeTask extends PickPrizeTask {

		private LotteryRecord record;

		public RecordPickPrizeTask(Context pContext, LotteryRecord record,
				Prize prize) {
			super(pContext, prize, record.getTurnId(), record.getId(),
					record.getCateId());
			this.record = record;
		}

		@Override
		protected void onPostExecute(Prize result) {
			super.onPostExecute(result);
			// A non-null result means the pick succeeded; otherwise the task's msg is shown as the
			// toast.
			if (result != null) {
				ToastUtils.displayTimeLong(mContext,
						mContext.getString(R.string.lot_pick_prize_succ));
				// The record is the same object held in mDataList, so notifyDataSetChanged redraws
				// its row from the updated fields.
				updateRecordFromPrize(record, result);
				MyLotteryRecordListAdapter.this.notifyDataSetChanged();
			} else {
				ToastUtils.displayTimeLong(mContext, this.msg);
			}
		}

		private void updateRecordFromPrize(LotteryRecord record, Prize result) {
			record.setPrizeId(result.getPrizeId());
			record.setType(result.getType());
			record.setImageId(result.getImageId());
			record.setComment(result.getComment());
			record.setClaimMessage(result.getClaimMessage());
			record.setPrizeName(result.getPrizeName());
			record.setSelectDesc(result.getSelectDesc());
			// With the optional prizes set to null, the pick-prize layout finds fewer than two
			// prizes and clears both slots if it draws this record again.
			record.setOptionalPrizes(null);
		}

	}

}
