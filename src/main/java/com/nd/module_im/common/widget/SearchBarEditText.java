/*
 * An EditText that passes each key event to an optional listener before the input method sees it.
 * The listener decides whether the key stops there or goes on to the normal handling.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The text field of a search bar; keys (back) can be caught before the input method gets them.
 */
public class SearchBarEditText extends EditText {

    public interface OnKeyPreIme {
        /**
         * @return true when the key was used
         */
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    private OnKeyPreIme mOnKeyPreIme;

    public SearchBarEditText(Context context) {
        super(context);
    }

    public SearchBarEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyPreIme(OnKeyPreIme onKeyPreIme) {
        mOnKeyPreIme = onKeyPreIme;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only a true from the listener consumes the key. With no listener, or a false answer,
        // EditText's own pre-IME handling runs as usual.
        if (mOnKeyPreIme != null && mOnKeyPreIme.onKeyPreIme(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
