/*
 * A single-button notice dialog with an optional title and a tip text. The title view is hidden
 * when no title is given, and the OK button or a touch outside closes the dialog.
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

public class JayCommonSureDlg extends Dialog{
	private String mstrTitle;
	private String mstrTip;
	
	public JayCommonSureDlg(Context context, String strTitle, String strTip, int Resid){
		super(context, Resid);
		mstrTitle = strTitle;
		mstrTip = strTip;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jay_common_sure_dlg);
		
		final TextView tvTittle = (TextView)findViewById(R.id.tv_dlg_title);
		// TextUtils.isEmpty treats null and "" alike, so either one hides the title row.
		if (TextUtils.isEmpty(mstrTitle)) {
			tvTittle.setVisibility(View.GONE);
		}
		else {
			tvTittle.setText(mstrTitle);	
		}
		
		final TextView tvTip = (TextView)findViewById(R.id.tv_dlg_tip);
		tvTip.setText(mstrTip);
		
		final View tvBtn = findViewById(R.id.tv_tip_ok);
		tvBtn.setOnClickListener(clickListener);
		
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * A subclass may reassign this field before onCreate runs, e.g. in its constructor, to change
	 * what the button does; by default it only dismisses.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	public interface CommitTipDlgClickListener
	{
		void onLeft();
		void onRight();
	}
}
