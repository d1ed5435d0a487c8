/*
 * Shows a modal tips dialog with a title, a content text and zero, one or two buttons, all
 * configured through setters before it is displayed. onCreate picks a titleless style,
 * onCreateDialog clears the window background, and onCreateView inflates the layout once, applying
 * gravity, texts, listeners and the button mode from the stored fields. The inflated view is
 * cached, so setters called after the first onCreateView do not change it. Back and menu keys are
 * consumed and outside touches do not cancel, so closing is left to the button listeners or other
 * calling code.
 */
package com.nd.schoollife.ui.common.fragment;

import com.nd.schoollife.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class TipsDialog extends DialogFragment {

	private View mLayout = null;

	private String mTitle;
	private String mContent;
	private String mLeftText;
	private String mRightText;

	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;

	private TextView mBtnLeft;
	private TextView mBtnRight;

	/**
	 * 0 means unset, and onCreateView then falls back to Gravity.CENTER; because
	 * Gravity.NO_GRAVITY is also 0, a caller cannot request it.
	 */
	private int mGravity = 0;

	public static enum TYPE_SHOW {
		BTN_NO, BTN_ONE, BTN_TWO
	}

	/**
	 * Two buttons are shown when setShowType is never called.
	 */
	private TYPE_SHOW mType = TYPE_SHOW.BTN_TWO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}
	
	@Override 
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A BitmapDrawable with no bitmap draws nothing, replacing the theme's window background
        // so only the inflated layout's own background is visible.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        return dialog;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Skipped when the view already exists, for example when the view is recreated, so the
		// cached view is returned with its original texts and listeners.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.forum_common_dialog_tips,
					container, false);
			
			
			// Gravity is set on the dialog's own window, not on the host activity's window.
			Window window = (getDialog().getWindow());
			if (mGravity != 0) {
				
				window.getAttributes().gravity = mGravity;
			} else {
				
				window.getAttributes().gravity = Gravity.CENTER;
			}
			
			((TextView) mLayout.findViewById(R.id.tv_common_tips_title))
					.setText(mTitle);
			((TextView) mLayout.findViewById(R.id.tv_common_tips_content))
					.setText(mContent);
			
			//去掉点击时间穿透
			mLayout.findViewById(R.id.ll_dialog_bg).setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            }
	        });
			
			mBtnLeft = (TextView) mLayout
					.findViewById(R.id.tv_common_tips_left);
			mBtnRight = (TextView) mLayout
					.findViewById(R.id.tv_common_tips_right);

			switch (mType) {
			case BTN_TWO:
				// Without a listener, tapping a button runs no code here, and nothing in this
				// class dismisses the dialog.
				if (mRightClickListener != null) {
					mBtnRight.setOnClickListener(mRightClickListener);
				}
				if (mLeftClickListener != null) {
					mBtnLeft.setOnClickListener(mLeftClickListener);
				}
				break;
			case BTN_ONE:
				if (mLeftClickListener != null) {
					mBtnLeft.setOnClickListener(mLeftClickListener);
				}
				// One-button mode keeps the left button and hides the right one together with the
				// vertical divider between them.
				mBtnRight.setVisibility(View.GONE);
				mLayout.findViewById(
						R.id.view_common_tips_btn_divider_v).setVisibility(
						View.GONE);

				break;
			case BTN_NO:
				// No-button mode hides the whole button row and the horizontal divider.
				mLayout.findViewById(R.id.ll_common_tips_btns).setVisibility(
						View.GONE);
				mLayout.findViewById(R.id.view_common_tips_btn_divider_h)
						.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			// An empty or null text leaves whatever the layout defines for that button.
			if (!TextUtils.isEmpty(mLeftText)) {
				mBtnLeft.setText(mLeftText);
			}
			if (!TextUtils.isEmpty(mRightText)) {
				mBtnRight.setText(mRightText);
			}
		}

		// The cached view may still be attached to an earlier dialog's container, and a view that
		// has a parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) mLayout.getParent();
		if (parent != null) {
			parent.removeView(mLayout);
		}
		// Returning true consumes back and menu, so the dialog never treats back as a cancel;
		// every other key returns false and gets normal handling.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
	        @Override
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            // 屏蔽返回键和菜单键
	            boolean onKey = false;
	            switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	            case KeyEvent.KEYCODE_MENU:
	                onKey = true;
	                break;
	            }
	            return onKey;
	        }
	    });
		getDialog().setCanceledOnTouchOutside(false);
		return mLayout;
	}

	public void setLeftBtnText(String text) {
		mLeftText = text;
	}

	public void setRightBtnText(String text) {
		mRightText = text;
	}

	public void setTitle(String msg) {
		mTitle = msg;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setRightOnClickListener(View.OnClickListener listener) {
		mRightClickListener = listener;
	}

	public void setLeftOnClickListener(View.OnClickListener listener) {
		mLeftClickListener = listener;
	}

	/**
	 * Same as setLeftOnClickListener: it replaces the left listener, and the left button is the
	 * only one shown in BTN_ONE mode.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		this.mLeftClickListener = listener;
	}

	/**
	 * Takes a Gravity constant such as Gravity.BOTTOM; it is read only on the first onCreateView.
	 */
	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	public void setShowType(TYPE_SHOW type) {
		mType = type;
	}

}
