/*
 * Shows a bottom-anchored dialog menu: the caller sets a cancel title, items, a click listener and
 * the outside-touch flag, then calls showMenu(), which reads those settings once to build the
 * rows. Every row dismisses the dialog first; an item row then reports its position in the order
 * items were added. Settings changed later only apply to the next showMenu(), which builds a new
 * dialog.
 */
package com.nd.module_im.group.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides up from the bottom of the screen: its items and a cancel button.
 */
public class ActionSheet {

    /**
     * Receives the zero-based index of the tapped item in the order added; the cancel row never
     * calls it.
     */
    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    private final Context mContext;
    /**
     * Items accumulate across addItems calls and are never removed, so a second call appends.
     */
    private final List<String> mItems = new ArrayList<>();
    /**
     * Null means no cancel row is shown.
     */
    private String mCancelTitle;
    private MenuItemClickListener mListener;
    /**
     * False by default, so taps outside the menu do not close it unless this is set.
     */
    private boolean mCancelableOnTouchOutside;
    /**
     * The dialog of the latest showMenu(); each call replaces it, and dismissMenu() reaches only
     * the newest one.
     */
    private Dialog mDialog;

    /**
     * @param focusView the view that had the focus (its keyboard is closed when the menu opens)
     */
    public ActionSheet(Context context, View focusView) {
        mContext = context;
        // A null focusView is allowed; focus is cleared once here, not again when showMenu() runs.
        if (focusView != null) {
            focusView.clearFocus();
        }
    }

    public void setCancelButtonTitle(String title) {
        mCancelTitle = title;
    }

    /**
     * New items go after those already added; a null entry is kept and shown as an empty row.
     */
    public void addItems(String... items) {
        for (String item : items) {
            mItems.add(item);
        }
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
    }

    public void showMenu() {
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < mItems.size(); i++) {
            // The anonymous listener needs a fixed value, so the index is copied per row, e.g. the
            // third item reports 2.
            final int position = i;
            panel.addView(createRow(mItems.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so whatever the listener
                    // opens appears after the menu is closing.
                    dismissMenu();
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            }));
        }
        // Added after all items, so the cancel row sits at the bottom; without a title there is
        // none.
        if (mCancelTitle != null) {
            panel.addView(createRow(mCancelTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                }
            }));
        }
        mDialog = new Dialog(mContext);
        // Must come before setContentView, since window features have to be requested before
        // content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(panel);
        mDialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width make the white panel
            // sit flush along the bottom edge instead of as a centred box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    private void dismissMenu() {
        // Covers taps arriving before any showMenu() or after the dialog has already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private View createRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels with the screen density, e.g. density 2.0 gives 28 px on each
        // side; the cast truncates fractions.
        int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(listener);
        return row;
    }
}
