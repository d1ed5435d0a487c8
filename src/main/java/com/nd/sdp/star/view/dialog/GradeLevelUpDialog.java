/*
 * A full-screen transparent grade level-up popup that its button closes. The static show methods
 * create and show it, either on a given context or on the Activity returned by
 * ActivityStack.getLast.
 */
package com.nd.sdp.star.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ActivityStack;

public class GradeLevelUpDialog extends Dialog {

	private GradeLevelUpDialog(Context context) {
		super(context, R.style.Transparent_NoDim_Dialog);
	}

	/**
	 * 显示
	 * @param upInfo
	 * 			是否升级
	 * @return
	 */
	public static GradeLevelUpDialog show(boolean upInfo) {
		// Returns null when upInfo is false or no Activity is found, so callers must check the
		// result for null.
		if (upInfo) {
			Activity activity = getLiveActivity();
			if (activity != null)
				return show(activity);
		}
		return null;
	}
	
	public static GradeLevelUpDialog show(Context context) {
		GradeLevelUpDialog dg = new GradeLevelUpDialog(context);
		dg.show();
		return dg;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_level_up_pop);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.AnimationAlpha);
		
		findViewById(R.id.level_up_pop_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GradeLevelUpDialog.this.dismiss();
			}
		});
	}
	
	private boolean	mbWindowFocusEverChanged = false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus change keeps the AnimationAlpha window animation set in onCreate. Every
		// later change sets window animations to 0, so that animation is not used after that
		// point.
		if (mbWindowFocusEverChanged) {
			getWindow().setWindowAnimations(0);
		}
		mbWindowFocusEverChanged = true;
	}
	
	private static Activity getLiveActivity() {
		return ActivityStack.getLast(Activity.class);
	}
	
}
