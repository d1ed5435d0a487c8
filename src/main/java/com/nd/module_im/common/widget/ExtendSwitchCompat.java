/*
 * Wraps SwitchCompat so the checked-change listener fires for user toggles but not for code-driven
 * changes or state restore. It keeps its own copy of the listener, sets null around setChecked or
 * onRestoreInstanceState, then sets the copy back.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * <p>
 * 该类对SwitchCompat进行扩展以达到在程序切换状态时不会激发setOnCheckedChangeListener指定的Listener
 * 当用户点击时激发setOnCheckedChangeListener
 * 而程序改变isChecked状态时可用setCheckedFromCode
 */
public class ExtendSwitchCompat extends SwitchCompat {

    /**
     * Last listener passed in, kept so it can be set back after the temporary null.
     */
    private CompoundButton.OnCheckedChangeListener mListener;

    public ExtendSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        mListener = listener;
    }

    public void setCheckedFromCode(boolean b) {
        super.setOnCheckedChangeListener(null);
        this.setChecked(b);
        super.setOnCheckedChangeListener(mListener);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restoring saved state sets the checked value, which would otherwise reach the listener
        // like a user toggle.
        super.setOnCheckedChangeListener(null);
        super.onRestoreInstanceState(state);
        super.setOnCheckedChangeListener(mListener);

    }
}
