/*
 * Claims one prize in the background. onPreExecute checks the network and shows a progress dialog,
 * doInBackground calls pickPrize with the turn id, sid, category id and prize id passed to the
 * constructor, and onPostExecute dismisses the dialog. Failures are not rethrown: the error text
 * goes to msg and the result is null. The result is not used here; the protected fields let
 * subclasses act on it.
 */
package com.nd.android.u.tast.lottery.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Objects;

/**
 * 领取奖品
 */
public class PickPrizeTask extends AsyncTask<Object, Objects, Prize> {
	
	protected Context mContext;
	protected ProgressDialog progressDialog;
	protected String msg;
	protected Prize mPrize;
	protected int mTurnId;
	protected long mSid;
	protected long mCateId;

	public PickPrizeTask(Context context,Prize item,int turnid,long sid,long cateId) {
		
		mContext = context;
		this.mPrize=item;
		this.mTurnId=turnid;
		this.mSid=sid;
		this.mCateId=cateId;
		
	}
	
	@Override
	protected void onPreExecute() {
		if (!CommUtil.judgeNetWorkStatus(mContext)) {
			ToastUtils.display(mContext,
					mContext.getString(R.string.lot_network_error));
			// Without a network the task cancels itself before a dialog exists, so progressDialog
			// stays null; a cancelled AsyncTask gets onCancelled rather than onPostExecute.
			cancel(true);
		} else {
			progressDialog = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.lot_on_picking_prize), false);
		}
	}
	

	@Override
	protected Prize doInBackground(Object... params) {
		Prize item = null;
		
		try {
			
			item = LotteryManager.INSTANCE.getJackpotService().pickPrize(mTurnId,mSid,mCateId,this.mPrize.getPrizeId());
			
		} catch (DaoException e) {
			// DaoException text is translated through LotteryServerMsgParser, while other
			// exceptions keep their raw message.
			msg = new LotteryServerMsgParser(e).getMessage(mContext);
			e.printStackTrace();
		}catch (Exception e) {
			msg = e.getMessage();
			e.printStackTrace();
		}
		
		return item;
	}

	@Override
	protected void onPostExecute(Prize result) {
		// Errors from dismiss are ignored, e.g. when the window has already gone.
		if (progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				
			}
		}
	}
}
