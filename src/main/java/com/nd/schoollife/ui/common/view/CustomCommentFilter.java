package com.nd.schoollife.ui.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 评论/发帖输入框的输入过滤器. 表情在输入框中以文字编码保存, 输入原样接受;
 * 文字大小留给表情图按行高显示.
 */
public class CustomCommentFilter implements InputFilter {

    private final Context mContext;

    private final float mTextSize;

    public CustomCommentFilter(Context context, float textSize) {
        mContext = context;
        mTextSize = textSize;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
