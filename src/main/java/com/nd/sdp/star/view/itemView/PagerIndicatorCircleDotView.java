/*
 * Draws a row of dot images as a page indicator, one ImageView per page, with one dot shown as
 * focused. setLength grows or shrinks the row to the page count and then applies the selection
 * again, and select repaints every dot.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;

public class PagerIndicatorCircleDotView extends LinearLayout {

	private static int DEFAULT_LENGTH = 3;

	private static int DEFAULT_SIZE = 6;

	private int focused = R.drawable.page_indicator_focused;

	private int unfocused = R.drawable.page_indicator_unfocused;

	/**
	 * Stays -1 until the first select succeeds, so the first setLength falls back to dot 0.
	 */
	private int select = -1;

	public PagerIndicatorCircleDotView(Context context) {
		this(context, null);
	}

	public PagerIndicatorCircleDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLength(DEFAULT_LENGTH);
	}

	public void setLength(int length) {

		if (length > getChildCount()) {
			// Dots are 6 dp square with a 3 dp margin on every side. At density 2 that gives 12 px
			// dots with 6 px margins.
			float density = getResources().getDisplayMetrics().density;
			int size = (int) (DEFAULT_SIZE * density);
			int halfSize = (int) (DEFAULT_SIZE * density / 2);
			for (int i = getChildCount(); i < length; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setImageResource(unfocused);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.setMargins(halfSize, halfSize, halfSize, halfSize);
				addView(imageView, params);
			}
		} else if (length < getChildCount()) {
			// Removes from the end, so the remaining dots keep their indexes.
			for (int i = getChildCount() - 1; i >= length; i--) {
				removeViewAt(i);
			}
		}

		if (select >= 0 && select < length) {
			select(select);
		} else {
			select(0);
		}
	}

	public void select(int select) {
		// Out-of-range indexes are ignored and keep the previous selection. With no dots, every
		// index is out of range.
		if (select < 0 || select >= getChildCount()) {
			return;
		}

		this.select = select;
		for (int i = 0; i < getChildCount(); i++) {
			ImageView child = (ImageView) getChildAt(i);
			if (i == select) {
				child.setImageResource(focused);
			} else {
				child.setImageResource(unfocused);
			}
		}
	}

}
