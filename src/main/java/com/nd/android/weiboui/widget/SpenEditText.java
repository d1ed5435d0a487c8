/*
 * An EditText whose selection getters treat an ImageSpan source string at the end of the text as
 * one unit. getSelectionStart moves the start back to where that source text begins.
 * getSelectionEnd reads mSelectionStar, which getSelectionStart writes, and moves the end past the
 * source text, so it depends on getSelectionStart being called first.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.EditText;

public class SpenEditText extends EditText {
    private int mSelectionStar = 0;
	public SpenEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@ViewDebug.ExportedProperty(category = "text")
	public int getSelectionStart() {
	    CharSequence content = getText();
		mSelectionStar = ((Spanned)content).getSpanStart(Selection.SELECTION_START);
		// The start is adjusted only when it sits one character before the end of the text.
		if (mSelectionStar+1 != content.length())
		    return mSelectionStar;
		ImageSpan[] spans = (this.getEditableText().getSpans(mSelectionStar, content.length(), ImageSpan.class));
		if (spans == null || spans.length <= 0)
		    return mSelectionStar;
		// The start moves to the last span's source only when that source ends the text. For
		// "ab[smile]" (length 9) with the cursor at 8, the label is found at 2 and 2 + 7 = 9, so
		// the start becomes 2.
		String label = spans[spans.length-1].getSource();
		int start = content.toString().lastIndexOf(label);
		if (start != -1 && label.length()+start == content.length())
		    mSelectionStar = start;
		return mSelectionStar;
	}

    @Override
    @ViewDebug.ExportedProperty(category = "text")
    public int getSelectionEnd() {
        CharSequence content = getText();
        int temp = ((Spanned)content).getSpanEnd(Selection.SELECTION_END);
        // The end is adjusted only when it is exactly one past the stored start.
        ImageSpan[] spans = (this.getEditableText().getSpans(mSelectionStar, content.length(), ImageSpan.class));
        if (spans == null || spans.length <= 0 || mSelectionStar != temp-1)
            return temp;
        for (ImageSpan span : spans) {
            String label = span.getSource();
            if (mSelectionStar+label.length() > content.length())
                break;
            // The first span whose source text begins at the stored start sets the end. With start
            // 2, end 3 and a 7-character label, the end becomes 9.
            if (TextUtils.isEmpty(label) || !label.equals(content.subSequence(mSelectionStar, mSelectionStar+label.length()).toString()))
                continue;
            temp = mSelectionStar + label.length();
            break;
        }
        return temp;
    }
}
