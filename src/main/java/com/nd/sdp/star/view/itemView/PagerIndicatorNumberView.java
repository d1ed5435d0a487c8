/*
 * Shows the page position as text, such as "3 / 5" for index 2 of 5 pages. A length that is not
 * positive falls back to 3, and an out-of-range index falls back to the first page.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PagerIndicatorNumberView extends TextView {

	private static int DEFAULT_LENGTH = 3;

	private int select;

	private int length;

	public PagerIndicatorNumberView(Context context) {
		this(context, null);
	}

	public PagerIndicatorNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLength(DEFAULT_LENGTH);
	}

	public void setLength(int length) {
		if (length > 0) {
			this.length = length;
		} else {
			this.length = DEFAULT_LENGTH;
		}

		setText();
	}

	public void select(int select) {
		if (select >= 0 && select < length) {
			this.select = select;
		} else {
			this.select = 0;
		}

		setText();
	}

	private void setText() {
		super.setText((select + 1) + " / " + length);
	}
}
