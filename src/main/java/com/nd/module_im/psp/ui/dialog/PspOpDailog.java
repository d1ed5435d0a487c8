/*
 * Asks the user to confirm unfollowing an official account (type "SUB") or cancelling a collection
 * (any other type), then sends the unsubscribe request. show() builds a fresh PspConfirmDialog and
 * registers this object as the click listener for both of its buttons. The left button calls
 * dobussiness, which subscribes to PspUtils.getUnSubObservable and shows a toast for the result or
 * the error. The ProgressDialog is built in the constructor and is public; this class only
 * dismisses it.
 */
package com.nd.module_im.psp.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class PspOpDailog implements View.OnClickListener {
	private String mType = "SUB";
	private Context mContext;
	private PspConfirmDialog mPspConfirmDialog;
	private Subscription subscription;

	public PspOpDailog(Context pContext, long pId, String pName, String pType) {
		mContext = pContext;
		mPspId = pId;
		mType = pType;
		String mGroupOpingmessage ;

		// Both branches use the same waiting message; only the confirmation text depends on the
		// type.
		if ("SUB".equals(pType) ) {
			mGroupOpingmessage = mContext.getResources().getString(R.string.psp_waiting);
			mTipMsg=mContext.getResources().getString(R.string.psp_confirm_unfollow, PspUtils.getProperName(pName));

		} else {
			mGroupOpingmessage = mContext.getResources().getString(R.string.psp_waiting);
			mTipMsg=mContext.getResources().getString(R.string.psp_cancle_collection, PspUtils.getProperName(pName));

		}

		mGroupOpdialog = new ProgressDialog(mContext);
		mGroupOpdialog.setMessage(mGroupOpingmessage);
		mGroupOpdialog.setIndeterminate(true);
		// Because it is not cancelable, the back key cannot close this dialog, so it must be
		// closed through dismissDialog.
		mGroupOpdialog.setCancelable(false);

	}

	private long mPspId = 0L;
	private String mTipMsg = "";

	public ProgressDialog mGroupOpdialog;

	public void show() {
		// Closes a still-visible earlier confirmation so that repeated show() calls do not stack
		// dialogs.
		if (null != mPspConfirmDialog && mPspConfirmDialog.isShow()) {
			mPspConfirmDialog.dismiss();
		}
		mPspConfirmDialog = new PspConfirmDialog(mContext);
		mPspConfirmDialog.setTitle(R.string.psp_tip);
		mPspConfirmDialog.setValue(mTipMsg);
		// The left (negative) button carries the "yes, unfollow" text and is the one that starts
		// the request. The right (positive) button carries the "let me think" text and only closes
		// the dialog.
		mPspConfirmDialog.setNegativeButton(mContext.getResources().getString(R.string.psp_yes_i_want_to_unfollow), this);
		mPspConfirmDialog.setPositiveButton(mContext.getResources().getString(R.string.psp_psp_no_let_me_think), this);

	}

	public void dismissDialog() {
		if (mGroupOpdialog != null && mGroupOpdialog.isShowing()) {
			mGroupOpdialog.dismiss();
		}
	}

    private void dobussiness() {
        // Drops any earlier subscription so that only the latest request delivers toasts.
        if(null!=subscription){
            subscription.unsubscribe();
        }
		Observable<OfficialAccountDetail> unSubObservable = PspUtils.getUnSubObservable(mPspId,mType);
		subscription = unSubObservable.subscribe(new Subscriber<OfficialAccountDetail>() {
			@Override
			public void onCompleted() {
                subscription.unsubscribe();
			}

			@Override
			public void onError(Throwable e) {
		            ToastUtils.display(mContext,e.getMessage());
			}

			@Override
			public void onNext(OfficialAccountDetail detail) {
				// On success the toast text comes from PspUtils.getSubToast for the current type.
				ToastUtils.display(mContext, PspUtils.getSubToast(false, mType, true));
			}
		});
	}

	@Override
	public void onClick(View paramView) {
		// Both buttons close the confirmation. The left one starts the request first.
		if (paramView.getId() == R.id.tv_clickable_left) {
			dobussiness();
			if (null != mPspConfirmDialog) {
				mPspConfirmDialog.dismiss();
			}

		} else if (paramView.getId() == R.id.tv_clickable_right) {
			if (null != mPspConfirmDialog) {
				mPspConfirmDialog.dismiss();
			}

		}
	}

}
