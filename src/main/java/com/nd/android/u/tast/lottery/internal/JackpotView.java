/*
 * RelativeLayout container for the jackpot area; its constructor calls an init hook that sets
 * nothing up.
 */
package com.nd.android.u.tast.lottery.internal;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 奖池动画View 
 */
public class JackpotView extends RelativeLayout {

	public JackpotView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	}
}
