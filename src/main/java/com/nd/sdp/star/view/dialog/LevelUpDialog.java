/*
 * A full-screen level-up popup built from a PblInfo. It shows the new level and either the rank
 * gain with the board position or the plain upgrade description, with the numbers restyled.
 * Creating it also pushes the new level to the first MainTabActivity on ActivityStack. Both show
 * methods return null without creating anything when the info is null or not an upgrade.
 */
package com.nd.sdp.star.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.SpannableString;
import com.nd.sdp.star.view.activity.MainTabActivity;

public class LevelUpDialog extends Dialog {
	
	private PblInfo pblInfo;

	private LevelUpDialog(Context context, PblInfo pblInfo) {
		super(context, R.style.Transparent_NoDim_Dialog);
		this.pblInfo = pblInfo;
	}
	
	public static LevelUpDialog show(PblInfo pblInfo) {
		if (pblInfo == null || !pblInfo.isUp()) {
			return null;
		}
		// Without a context, the dialog goes on the last Activity from ActivityStack, or null is
		// returned if there is none.
		Activity activity = getLiveActivity();
		if (activity == null) {
			return null;
		}
		return show(activity, pblInfo);
	}

	public static LevelUpDialog show(Context context, PblInfo pblInfo) {
		if (pblInfo == null || !pblInfo.isUp()) {
			return null;
		}
		LevelUpDialog dg = new LevelUpDialog(context, pblInfo);
		dg.show();
		return dg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_up_pop2);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.AnimationAlpha);
		
		findViewById(R.id.level_up_pop_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LevelUpDialog.this.dismiss();
			}
		});
		
		// Filled in here because the views exist only after setContentView.
		setPblInfo(pblInfo);
	}
	
	private LevelUpDialog setPblInfo(PblInfo blInfo) {
		if (blInfo != null) {
			this.pblInfo = blInfo;
			
			// The main tab's level is updated when the dialog is created, not when it is
			// dismissed.
			setLevel(blInfo.getLevel());
			
			((TextView) findViewById(R.id.level_up_pop_level)).setText("Lv." + blInfo.getLevel());
			
			TextView text_1 = (TextView) findViewById(R.id.level_up_line_1);
			TextView text_2 = (TextView) findViewById(R.id.level_up_line_2);
			
			if (blInfo.getRankOffset() > 0 && blInfo.getBangLocation() != null && !blInfo.getBangLocation().isEmpty()) {
				text_1.setText(spanNumber(getContext().getString(R.string.level_up_pop_rank_1, Integer.valueOf(blInfo.getRankOffset()))));
				text_2.setText(spanNumber(getContext().getString(R.string.level_up_pop_rank_2, blInfo.getBangLocation(), Integer.valueOf(blInfo.getRank()))));
			} else {
				text_1.setText(spanNumber(blInfo.getUpDesc()));
				text_2.setVisibility(View.GONE);
			}
		}
		
		return this;
	}
	
	private SpannableString spanNumber(String text) {
		SpannableString sp = new SpannableString(text);
		// The pattern matches integers, decimals and percentages such as 12, 3.5 or 40%. Each
		// match gets size 1.4f and the rank_num_offset color.
		sp.replaceSize("\\d+(\\.\\d+)?%?", 1.4f);
		sp.replaceColor("\\d+(\\.\\d+)?%?", R.color.rank_num_offset);
		return sp;
	}
	
	private static void setLevel(int level) {
		MainTabActivity mainAct = ActivityStack.getFirst(MainTabActivity.class);
		if (mainAct != null) {
			mainAct.setLevel(level);
		}
	}

	private boolean mbWindowFocusEverChanged = false;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus change keeps the AnimationAlpha window animation; later ones set it
		// to 0.
		if (mbWindowFocusEverChanged) {
			getWindow().setWindowAnimations(0);
		}
		mbWindowFocusEverChanged = true;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	private static Activity getLiveActivity() {
		return ActivityStack.getLast(Activity.class);
	}

}
