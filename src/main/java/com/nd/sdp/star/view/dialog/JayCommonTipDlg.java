/*
 * A two-button tip dialog with an optional title and a tip text. Both buttons share one click
 * listener that calls onLeft or onRight on the optional CommitTipDlgClickListener and then
 * dismisses. A touch outside also closes the dialog, and that path calls neither callback.
 */
package com.nd.sdp.star.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.sdp.star.R;

public class JayCommonTipDlg extends Dialog{
	private String mstrTitle;
	private String mstrTip;
	private CommitTipDlgClickListener mListener;
	
	public JayCommonTipDlg(Context context, CommitTipDlgClickListener listener, String strTitle, String strTip,  int Resid){
		super(context, Resid);
		mListener = listener;
		mstrTitle = strTitle;
		mstrTip = strTip;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jay_common_tip_dlg);
		
		final TextView tvTittle = (TextView)findViewById(R.id.tv_dlg_title);
		if (TextUtils.isEmpty(mstrTitle)) {
			tvTittle.setVisibility(View.GONE);
		}
		else {
			tvTittle.setText(mstrTitle);	
		}
		
		final TextView tvTip = (TextView)findViewById(R.id.tv_dlg_tip);
		tvTip.setText(mstrTip);
		
		final View tvBtnLeft = findViewById(R.id.tv_tip_dlg_left);
		tvBtnLeft.setOnClickListener(clickListener);
		
		final View tvBtnRight = findViewById(R.id.tv_tip_dlg_right);
		tvBtnRight.setOnClickListener(clickListener);
		
		setCanceledOnTouchOutside(true);
	}
	
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Buttons are told apart by view id; a view with any other id that gets this listener
			// does nothing.
			final int id = v.getId();
			if (R.id.tv_tip_dlg_left == id) {
				if (mListener != null) {
					// The callback runs before dismiss, so it can still act on the showing dialog.
					mListener.onLeft();
				}
				dismiss();
			}
			else  if (R.id.tv_tip_dlg_right == id){
				if (mListener != null) {
					mListener.onRight();
				}
				dismiss();
			}
		}
	};
	
	public interface CommitTipDlgClickListener
	{
		void onLeft();
		void onRight();
	}
}
