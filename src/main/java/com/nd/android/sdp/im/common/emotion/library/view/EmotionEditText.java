/*
 * Plain EditText variant that hands every selection change to CopyCompbat.onSelectionChangeCombat,
 * after the framework's own handling.
 */
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nd.android.sdp.im.common.emotion.library.utils.CopyCompbat;

/**
 * Edit text holding emotions: a selection never ends inside an emotion's code.
 */
public class EmotionEditText extends EditText {

	public EmotionEditText(Context context) {
		super(context);
	}

	public EmotionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmotionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// The call is skipped while there is no editable text yet.
		if (getEditableText() != null) {
			CopyCompbat.onSelectionChangeCombat(this, selStart, selEnd);
		}
	}
}
