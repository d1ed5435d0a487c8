/*
 * Wraps a PopupWindow anchored to a view. On the first show it lets the subclass build its
 * content, then measures that content and drops it below the anchor, centred horizontally.
 */
package com.nd.android.weiboui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.android.weiboui.R;

/**
 * A popup shown below its anchor view; subclasses build their content in {@link #onCreate()} and set it with
 * {@link #setContentView(View)}. Touching outside closes it.
 */
public class BetterPopupWindow {

	protected final View anchor;
	private final PopupWindow window;
	private View root;
	/**
	 * Ensures that onCreate runs only once.
	 */
	private boolean created;

	public BetterPopupWindow(View anchor) {
		this.anchor = anchor;
		this.window = new PopupWindow(anchor.getContext());
	}

	/** Builds the content; called once, before the popup is first shown. */
	protected void onCreate() {
	}

	protected void setContentView(View root) {
		this.root = root;
		window.setContentView(root);
	}

	/** Shows the popup centred below the anchor. */
	public void showLikePopDownMenu() {
		if (!created) {
			created = true;
			// onCreate must call setContentView, because root is measured right after.
			onCreate();
		}
		// The popup is given a background drawable, which older platforms require before an
		// outside touch will dismiss it.
		window.setBackgroundDrawable(anchor.getResources().getDrawable(R.drawable.weibo_cycle_selection_popup_bg));
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Measured without constraints to get the content's natural width.
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Centres the content under the anchor; for example, a 300px anchor and 200px content give
		// 50. Content wider than the anchor gives a negative offset, shifting it left.
		int xOffset = (anchor.getWidth() - root.getMeasuredWidth()) / 2;
		window.showAsDropDown(anchor, xOffset, 0);
	}

	public void dismiss() {
		window.dismiss();
	}
}
