/*
 * Clamps the number typed into an EditText to [min, max] and registers itself on that field in the
 * constructor. Empty text is left alone. Any other text is parsed, forced into range, and written
 * back.
 */
package com.nd.android.backpacksystem.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 数量输入框的监控：输入的数量超出 [min, max] 时改为最近的界限；允许清空（由发送时检查）。
 */
public class CountTextWatcher implements TextWatcher {

	private final int mMin;
	private final int mMax;
	private final EditText mEditText;

	public CountTextWatcher(int min, int max, EditText editText) {
		mMin = min;
		mMax = max;
		mEditText = editText;
		mEditText.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			return;
		}
		long value;
		try {
			value = Long.parseLong(s.toString().trim());
		} catch (NumberFormatException e) {
			// Input that is not numeric, or too long for a long, falls back to min. For example,
			// with a range of 1 to 99, "150" becomes "99" and "0" becomes "1".
			value = mMin;
		}
		long fixed = Math.max(mMin, Math.min(mMax, value));
		String text = String.valueOf(fixed);
		// Only differing text is replaced, because replace fires afterTextChanged again. The
		// second pass then sees matching text and stops.
		if (!text.equals(s.toString())) {
			s.replace(0, s.length(), text);
			mEditText.setSelection(s.length());
		}
	}
}
