/*
 * Wraps InputMethodManager for showing, hiding and toggling the soft keyboard. Every public method
 * first calls initSoftInput, which gets the manager from the stored context on first use and
 * reuses it afterwards.
 */
package com.nd.schoollife.common.utils.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class SoftInputUtil {

    private Context mContext;
    private InputMethodManager mInputMethodManager;

    public SoftInputUtil(Context context) {
        mContext = context;
    }

    /**
     * 弹出\关闭软键盘
     *
     * @param editText
     */
    public void changeSoftInput(View editText) {
        initSoftInput();
        // Uses the view's window token, so the view must be attached to a window. The keyboard is
        // shown if hidden and hidden if shown.
        mInputMethodManager.toggleSoftInputFromWindow(editText.getWindowToken(), 1,
                InputMethodManager.SHOW_IMPLICIT);
    }

    private void initSoftInput() {
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param editText
     */
    public void hideSoftInput(View editText) {
        initSoftInput();
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     *
     * @param editText
     */
    public void showSoftInput(View editText) {
        initSoftInput();
        // The view is passed directly instead of a window token; SHOW_IMPLICIT marks this as an
        // implicit request.
        mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
