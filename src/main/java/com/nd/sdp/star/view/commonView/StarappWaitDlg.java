/*
 * A wait dialog with no title bar that shows a tip text beside a WaitingImageView. The tip is
 * fixed at construction and bound in onCreate. Touches outside do not cancel it.
 */
package com.nd.sdp.star.view.commonView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.sdp.star.R;

public class StarappWaitDlg extends Dialog{
	private String mstrTip;
	
	private WaitingImageView mWaitingImageView;
	private TextView mtvTip;
	
	public StarappWaitDlg(Context context, String strTip, int Resid){
		super(context, Resid);
		mstrTip = strTip;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.starapp_wait_dlg);
		
		mWaitingImageView = (WaitingImageView)findViewById(R.id.ldv_tip);
		mtvTip = (TextView)findViewById(R.id.tv_tip);
		mtvTip.setText(mstrTip);
		
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void show(){
		super.show();
		// Setting VISIBLE again on each show restarts the spinner, because WaitingImageView starts
		// its animation whenever it is made visible.
		mWaitingImageView.setVisibility(View.VISIBLE);
	}
}
