/*
 * A centred TextView used as an on/off switch whose background swaps between two drawable ids. It
 * keeps the flag but never flips it on click; callers set it with setCheck and read it with
 * getCheck.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 检查开关按钮
 * 
 */
public class ExtCheckButton extends TextView {

	private boolean check;
	private int checkImageId;
	private int uncheckImageId;

	public ExtCheckButton(Context context) {
		super(context);
		init();
	}

	public ExtCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExtCheckButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		setGravity(Gravity.CENTER);
		check = false;
		checkImageId = 0;
		uncheckImageId = 0;
	}

	public void setCheckImage(int checkImageId) {
		this.checkImageId = checkImageId;
	}
	
	public int getCheckImageId() {
		return checkImageId;
	}
	
	public void setUncheckImage(int uncheckImageId) {
		this.uncheckImageId = uncheckImageId;
	}
	
	public int getUncheckImageId() {
		return uncheckImageId;
	}
	
	public void updateCheck() {
		// Re-applies the stored state, for instance after the image ids were set.
		setCheck(check);
	}

	public void setCheck(boolean check) {
		this.check = check;

		// An id of 0 means unset: the background is left as it was rather than cleared.
		if (this.check) {
			if (checkImageId != 0) {
				setBackgroundResource(checkImageId);
			}
		} else {
			if (uncheckImageId != 0) {
				setBackgroundResource(uncheckImageId);
			}
		}
	}

	public boolean getCheck() {
		return check;
	}

}
