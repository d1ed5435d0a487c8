/*
 * Sets a TextView to END gravity when the text fits on one line, and to START when it would wrap.
 * It measures the text with a StaticLayout at the view's current inner width.
 */
package com.nd.module_im.group.widget;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.Gravity;
import android.widget.TextView;

// 判断是否需要重set Gravity 属性
public class TextViewUtil {

	public static void setGravity(TextView pTextView, String pText) {
		if (pTextView == null || pText == null) {
			// Null view or text is rejected with IllegalArgumentException.
			throw new IllegalArgumentException();
		}

		pTextView.setGravity(Gravity.END);

		// Example: width 300 with paddings 20 and 20 gives 260 px of room for the text.
		int w = pTextView.getWidth() - pTextView.getCompoundPaddingLeft()
				- pTextView.getCompoundPaddingRight();

		// Before layout, getWidth is 0, so the view keeps END gravity.
		if (w <= 0)
			return;

		// Uses the view's own paint, spacing multiplier 1.0 and no extra spacing, so the line
		// count matches how the text would wrap.
		StaticLayout staticLayout = new StaticLayout(pText, 0, pText.length(),
				pTextView.getPaint(), w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
				false);

		int line = staticLayout.getLineCount();

		if (line > 1) {
			pTextView.setGravity(Gravity.START);
		}

	}

}
