/*
 * Contract for a clickable number: how its text is painted and what a tap does.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.text.TextPaint;

public interface IMsgNumClick {
	
	public void setTextStyle(TextPaint ds);
	
	public void doNumClick();

}
