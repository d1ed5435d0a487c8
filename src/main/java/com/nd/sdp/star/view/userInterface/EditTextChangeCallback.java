/*
 * Text-change callback with the same three methods and parameters as Android's TextWatcher, called
 * before, during and after the text changes.
 */
package com.nd.sdp.star.view.userInterface;

import android.text.Editable;

/**
 * 输入框文字变化的回调
 */
public interface EditTextChangeCallback {
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s);
}
