/*
 * Input filter for editable text that caps content at a length measured by PostUtils.getWordLength
 * rather than by character count.
 */
package com.nd.schoollife.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.nd.schoollife.ui.common.util.PostUtils;

public class MyLengthFilter implements InputFilter {

    private int mLength;

    public MyLengthFilter(int length) {
        mLength = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destSize = (int) PostUtils.getWordLength(dest.toString(), false, mLength)[0];
            int spareSize = mLength - destSize;// 剩余的空间

            // Returning an empty string drops the whole insertion; e.g. with a limit of 10 and
            // existing text measuring 10, spare is 0 and nothing is typed.
            if (spareSize <= 0) {
                return "";
            } else {
                // 首先判断当前剩余的空间能否看完整的输入内容
                int sourceCountToEdit = (int) PostUtils.getWordLength(source.toString(),
                        false, spareSize)[1];
                return source.subSequence(start, sourceCountToEdit);
            }
    }

}
