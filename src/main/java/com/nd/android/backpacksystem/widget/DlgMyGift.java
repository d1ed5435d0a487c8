/*
 * Shows one backpack item in a dialog (icon, title, capped amount, note) with Use and Send
 * buttons, and routes each button to an action. setData must run before the dialog is shown: it
 * looks up the item type in BackpackSystemData and caches the group id that decides button
 * visibility and every branch of doUseGift. Send asks for a numeric user id and hands off to a
 * lazily built DlgSendGiftWithMsg. Use either shows a prompt, launches an activity by class name,
 * or runs UseData, which opens the bag on the server and merges the returned items into
 * BackpackSystemData.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.listener.DialogCallBack;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DlgMyGift extends Dialog {
	private Button mBtnUseGift;
	private Button mBtnSendGift;
	private Activity mActivity;
	private Item mItem;
	private DialogCallBack mDialogCallBack;
	private DlgSendGiftWithMsg mDlgSendGiftWithMsg;
	
	/**
	 * The layout must be set before initView, because findViewById only finds views once content
	 * exists; listeners are attached once here, while item data is bound later by setData.
	 */
	public DlgMyGift(Activity activity, int theme, DialogCallBack callback) {
		super(activity, theme);
		setContentView(R.layout.dlg_my_gift);
		mActivity = activity;
		mDialogCallBack = callback;
		
		initView();
		initEvent();
	}
	
	private ItemType mItemType;
	/**
	 * Assumes the type lookup returns a type; the group id is cached here, so later clicks act on
	 * the last item passed in, and initData reads both mItem and mItemType.
	 */
	public void setData(Item info) {
		mItem = info;
		mItemType = BackpackSystemData.INSTANCE.getItemType(mItem.getTypeId());
		mGroupId = mItemType.getItemGroupId();
		initData();
	}
	
	private void initView() {
		mBtnUseGift = (Button) findViewById(R.id.btnUseGift);
		mBtnSendGift = (Button) findViewById(R.id.btnSendGift);
	}
	
	private void initData() {
		ImageView ivGiftImage = (ImageView)findViewById(R.id.ivGiftImage);
		// The placeholder is set first, so it stays when the icon path is empty instead of showing
		// the previous item's image.
		ivGiftImage.setImageResource(R.drawable.bp_icon_gift_normal);    			
		if(!TextUtils.isEmpty(mItemType.getIconPath())) {
			BackpackImageLoader.loadByDentryId(mActivity, ivGiftImage, mItemType.getIconPath());
		}
		TextView tvGiftName = (TextView)findViewById(R.id.tvGiftName);
		String strTemp = mItemType.getTitle();
		if(!TextUtils.isEmpty(strTemp))
			tvGiftName.setText(strTemp);
		else
			tvGiftName.setText("");
		
		TextView mSourceTv = (TextView)findViewById(R.id.tv_gift_src);
		mSourceTv.setVisibility(View.INVISIBLE);
		
		TextView tvGiftTotal = (TextView)findViewById(R.id.tvGiftTotal);
		// Zero hides the count; above 999 it is capped, e.g. 1500 shows "999+" while 42 shows
		// "42".
		if(mItem.getAmount() != 0) {
			tvGiftTotal.setVisibility(View.VISIBLE);
			if (mItem.getAmount() > 999){
				tvGiftTotal.setText("999+");
			}else{
				tvGiftTotal.setText(String.valueOf(mItem.getAmount()));
			}
		}
		else
			tvGiftTotal.setVisibility(View.INVISIBLE);
		
		TextView tvGiftContent = (TextView)findViewById(R.id.tvGiftContent);
		strTemp = mItemType.getNote();
		if(!TextUtils.isEmpty(strTemp)) {
			tvGiftContent.setVisibility(View.VISIBLE);
			tvGiftContent.setText(strTemp);
		}
		else {
			tvGiftContent.setVisibility(View.INVISIBLE);
		}
		// Only group ids 1 and 3 get a Use button; GONE rather than INVISIBLE so the hidden button
		// takes no space.
		if(isRaffleTickets() || isGiftBag()) {
			mBtnUseGift.setVisibility(View.VISIBLE);
			mBtnUseGift.setText(R.string.use);
		}else {
			mBtnUseGift.setVisibility(View.GONE);
		}
		mBtnSendGift.setVisibility(View.VISIBLE);
	}
	
	private void initEvent() {
		mBtnUseGift.setOnClickListener(onClick);
		mBtnSendGift.setOnClickListener(onClick);
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.btnUseGift){
				// Only the Use path checks connectivity before doing anything.
				if (!CommUtil.judgeNetWorkStatus(mActivity)){
					ToastUtils.display(mActivity, R.string.network_error_to_set_network);
					return;
				}
				doUseGift();
			} else if (viewId == R.id.btnSendGift){
				final EditText inputServer = new EditText(mActivity);
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(mActivity.getString(R.string.input_user_id)).setIcon(
						android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton(
						mActivity.getString(R.string.cancel), null);
				builder.setPositiveButton(mActivity.getString(R.string.present_to), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String uid = inputServer.getText().toString();
						// Blank input such as "   " is rejected before parsing.
						if (uid == null || uid.trim().length() == 0){
							ToastUtils.display(mActivity, mActivity
									.getString(R.string.msg_empty_uid));
							return;
						}
						int id = 0;
						try {
							// Non-numeric or out-of-int-range input fails here, and so does padded
							// input: " 12" passes the trim check above but parseInt throws, giving
							// the format toast.
							id = Integer.parseInt(uid);
						} catch (Exception e) {
							ToastUtils.display(mActivity, mActivity
									.getString(R.string.msg_wrong_uid_formate));
							return;
						}
						// Built once and reused; setData rebinds the receiver id and item id on
						// each send.
						if(mDlgSendGiftWithMsg == null) {
							mDlgSendGiftWithMsg = new DlgSendGiftWithMsg(mActivity, R.style.dlg_my_gift, mDialogCallBack);
						}
						mDlgSendGiftWithMsg.setData(id, mItem.getItemId());	
						mDlgSendGiftWithMsg.setCanceledOnTouchOutside(true);
						mDlgSendGiftWithMsg.show();
						// Both this dialog and the id prompt are closed once the send dialog is
						// showing.
						cancel();
						dialog.cancel();
					}
				});
				builder.show();
			}
		}
	};
	
	private int mGroupId;
	/**
	 * True for groups 1 and 2; any other group, including 3, goes to UseData in doUseGift.
	 */
	private boolean isDoUse() {
		return (isFlowersType() || isRaffleTickets());
	}

	private boolean isFlowersType() {
		return 2 == mGroupId;
	}
	
    private boolean isGiftBag() {
        return 3 == mGroupId;
    }
	
	private boolean isRaffleTickets() {
		return 1 == mGroupId;
	}
	
	public void doUseGift() {
		if (isDoUse()){
			if (isFlowersType()){
				final EditText inputServer = new EditText(mActivity);
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(mActivity.getString(R.string.input_user_id)).setIcon(
						android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton(
						mActivity.getString(R.string.cancel), null);
				builder.setPositiveButton(mActivity.getString(R.string.flowers), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String uid = inputServer.getText().toString();
						ToastUtils.display(mActivity, mActivity
								.getString(R.string.flowers));
					}
				});
				builder.show();			
			}
			
			if (isRaffleTickets()) {
				try{
					Intent intent = new Intent();
					// Target resolved by class name inside the host package; if no such activity
					// exists startActivity throws and the catch shows a toast instead.
					ComponentName name = new ComponentName(mActivity.getPackageName(), "com.nd.android.u.tast.lottery.activity.LotMainActivity");
					intent.setComponent(name);
					intent.putExtra("itemId", mItem.getItemId());
					intent.putExtra("itemtype", mItem.getTypeId());
					mActivity.startActivity(intent);
				}catch(Exception e){
		    		ToastUtils.display(mActivity, mActivity.getString(R.string.msg_miss_lottery_ui));
		    	}
			}
			// Closes this dialog in both the flowers and raffle branches; the flowers prompt is
			// its own AlertDialog and stays open.
			cancel();
		}else {
			// 直接开启礼包
			new UseData().execute(true);
		}
	}
	
	/**
	 * Opens the gift bag off the main thread; returns true on success, and on a DaoException keeps
	 * the parsed server message in msg for onPostExecute.
	 */
	private class UseData extends AsyncTask<Boolean, Void, Boolean> {		
		private ProgressDialog mProgressDialog;
		private String msg;
		private List<Item> items;
		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user cannot act until onPostExecute
			// dismisses it.
			mProgressDialog = ProgressDialog.show(mActivity, null, 
					mActivity.getString(R.string.open_gifts_please_wait), true, false);
		}
		
		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				// Each returned item is merged into the local cache: unknown ids are appended,
				// known ids have amounts added, e.g. cached 3 plus returned 2 gives 5.
				items = BackpackManager.getInstance().getGiftBagService().openGiftBag(mItem.getItemId(), null);
				Item oldItem;
				for(Item item : items) {
					oldItem = BackpackSystemData.INSTANCE.getItem(item.getItemId());
					if(oldItem == null) {
					    BackpackSystemData.INSTANCE.appendItem(item);
					}else {
					    oldItem.setAmount(oldItem.getAmount() + item.getAmount());
					}
				}
			} catch (DaoException e) {
				msg = BackpackServerMsgParser.parse(mActivity, e);
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.cancel();
			if(result) {
			    // The opened bag's count drops by one from the amount in mItem, e.g. 4 becomes 3.
			    BackpackSystemData.INSTANCE.updateItemCount(mItem.getItemId(), mItem.getAmount() - 1);
			}
			// The event and the dialog cancel happen on success and on failure alike.
			EventBus.getDefault().post("send_finish_select_gift_person_activity");
			DlgMyGift.this.cancel();
			// No toast once the activity is finishing.
			if(!mActivity.isFinishing()) {
				if(result)
				    Toast.makeText(mActivity, mActivity.getString(R.string.msg_open_succ), Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
