/*
 * Base for a pop-up built lazily: the first show calls onCreate, which must call setContentView,
 * and then wraps that view in a focusable PopupWindow that is reused afterwards. Each show asks
 * onShow, measures the content and places it centred horizontally just above the anchor.
 * Subclasses set the anchor field before showing.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up shown above its anchor view; its content is made on first show (onCreate) and it shows
 * only when onShow agrees.
 */
public abstract class PspCommonPopupWindow {

    protected final Context mctx;
    /**
     * Must be set by the subclass before show, or nothing appears.
     */
    protected View anchor;
    private PopupWindow mPopupWindow;
    private View mContentView;

    public PspCommonPopupWindow(Context ctx) {
        mctx = ctx;
    }

    /**
     * Builds the content (calls setContentView).
     */
    protected void onCreate() {
    }

    /**
     * @return whether the pop-up may show now
     */
    protected abstract boolean onShow();

    /**
     * Told when the pop-up was closed.
     */
    protected void dismissOption() {
    }

    protected void setContentView(View view) {
        mContentView = view;
    }

    public void show() {
        if (mPopupWindow == null) {
            onCreate();
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background is set so that touches outside can close the pop-up while
            // the content keeps its own look.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissOption();
                }
            });
        }
        if (anchor == null || !onShow()) {
            return;
        }
        // Measured without constraints because the window is not laid out yet. For example, an
        // anchor at screen x 100 and y 500 with width 200, and content of 120 by 80, gives a
        // position of x 140 and y 420.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + (anchor.getWidth() - mContentView.getMeasuredWidth()) / 2,
                location[1] - mContentView.getMeasuredHeight());
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
