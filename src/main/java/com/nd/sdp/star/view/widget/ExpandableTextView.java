/*
 * Text view that shows only the first mTrimLength characters plus "..." while collapsed, and all
 * the text when expanded. setText keeps the full text in mOriginalText and displays a trimmed or
 * full version of it. changeExpandableStatus flips the state, redisplays from the stored text,
 * then tells the listener the new state.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可收起/展开的文字: 收起时只显示前 trimLength 个字符
 */
public class ExpandableTextView extends TextView {
    private static final int DEFAULT_TRIM_LENGTH = 60;
    private static final String ELLIPSIS = "...";

    public interface ExpandableTextViewListener {
        /**
         * @param isTrim true 表示现在是收起状态
         */
        void onExpandableStatusChange(boolean isTrim);
    }

    /**
     * Full text last passed to setText; the display is always derived from this field, never from
     * the visible text.
     */
    private CharSequence mOriginalText;
    /**
     * Starts collapsed, so long text is trimmed from the first setText.
     */
    private boolean mTrim = true;
    private final int mTrimLength = DEFAULT_TRIM_LENGTH;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The full text is stored before trimming so that expanding later can show all of it.
        mOriginalText = text;
        super.setText(getDisplayableText(), type);
    }

    private CharSequence getDisplayableText() {
        if (mTrim && mOriginalText != null && mOriginalText.length() > mTrimLength) {
            // For 100 characters and a limit of 60 this shows 60 characters plus "...", 63 in all.
            // The concatenation yields a plain String, so styling spans are not carried over.
            return mOriginalText.subSequence(0, mTrimLength) + ELLIPSIS;
        }
        return mOriginalText;
    }

    public int getTrimLength() {
        return mTrimLength;
    }

    /**
     * 在收起和展开之间切换
     */
    public void changeExpandableStatus(ExpandableTextViewListener listener) {
        mTrim = !mTrim;
        // Calls super.setText rather than this.setText, so mOriginalText keeps the full text
        // instead of being replaced by the trimmed version.
        super.setText(getDisplayableText(), BufferType.NORMAL);
        if (listener != null) {
            listener.onExpandableStatusChange(mTrim);
        }
    }
}
