/*
 * A text badge counting new messages: addCount adds to the total and shows it, capped as "99+",
 * and hiding the view resets the total to zero.
 */
package com.nd.module_im.im.widget.popView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChatPopNewMessage extends TextView {

	private int mCount = 0;
	
	public ChatPopNewMessage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatPopNewMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatPopNewMessage(Context context) {
		super(context);
	}
	
	@Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only the count is reset, not the text; the next addCount rewrites the text from zero.
        if (visibility != VISIBLE) {
        	mCount = 0;
        }
    }
	
	public void addCount(int count) {
		mCount += count;
		// For example, 98 plus 5 gives 103, which is shown as 99+ while the stored count keeps
		// 103.
		if (mCount>99) {
			setText("99+");
		}else {
			setText(mCount+"");
		}
	}
	
	public int getCount() {
		return mCount;
	}
	
}
