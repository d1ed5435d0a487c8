/*
 * A text span that hands painting and clicks to an IMsgNumClick. updateDrawState applies the
 * default link styling and then lets the handler override it, and onClick opens the handler's
 * menu.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NumClickableSpan extends ClickableSpan {
	
	private IMsgNumClick iMsgNumClick;
	
	public NumClickableSpan(IMsgNumClick iMsgNumClick) {
		this.iMsgNumClick = iMsgNumClick;
	}

	@Override
	public void onClick(View view) {
		// A non-null view tag swallows this one click and is cleared, so the next click goes
		// through.
		if(view.getTag() != null) {
			view.setTag(null);
			return;
		}
		iMsgNumClick.doNumClick();
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		iMsgNumClick.setTextStyle(ds);
	}
}
