/*
 * A TextView whose link and image-link spans react to taps through the nested
 * LocalLinkMovementMethod singleton. On down or move, the movement method highlights the span
 * under the finger and remembers its click span. On up it fires that click span and sets linkHit
 * on the view. onTouchEvent then reports the touch as consumed only when linkHit was set, so
 * touches on plain text can reach parent views. Selection state lives in the singleton, which
 * every view using it shares.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import utils.ContentUtils;
import utils.ContentUtils.URLImageClickSpan;
import utils.ContentUtils.URLSpanNoUnderline;
import utils.ContentUtils.UrlImageSpan;

/**
 * 可使URI点击事件生效的TextView
 *
 */
public class ProTextView extends TextView {
	//为true时仅在点中链接时消费触摸事件
	boolean dontConsumeNonUrlClicks = true;
	/**
	 * Reset at the start of each touch; the movement method sets it while super.onTouchEvent runs.
	 */
	boolean linkHit = false;

	public ProTextView(Context context) {
		super(context);
	}

	public ProTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    /**
     * 
     * 功能描述: 点击事件处理
     * @param event
     * @return
     */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		// With no layout yet, offsets cannot be found. Any selected span is cleared instead, and
		// its click is fired on ACTION_UP.
		if (getLayout() == null && getText()instanceof Spannable) {
			LocalLinkMovementMethod.getInstance().cleanSelectSpan(this, (Spannable) getText(), event.getAction()==MotionEvent.ACTION_UP);
			linkHit = true;
		}

		boolean res = super.onTouchEvent(event);

		// True by default, so the return value is linkHit rather than the superclass result.
		if (dontConsumeNonUrlClicks)
			return linkHit;
		return res;

	}
   /**
    * 
    * 功能描述: 长按点击事件处理
    * @return
    */
	@Override
	public boolean performLongClick() {
		// Returns handled without calling the superclass, so long-click listeners and the default
		// long-press behaviour never run.
		return true;
	}

    /**
     * 
     * 功能描述: 设置HTML 格式的文本
     * @param html
     */
	public void setTextViewHTML(String html) 
    {
		CharSequence sequence = Html.fromHtml(html);
	    // Wrapping the HTML result in a SpannableStringBuilder gives the movement method a
	    // Spannable buffer.
	    SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
	    setText(strBuilder);
	}
	
	/**
	 * 自定义的链接点击处理，按触摸位置选中并点击链接或图片链接
	 */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
    	/**
    	 * A single lazily created instance, so mSelectImageSpan and mSelectClickSpan are shared by
    	 * every view using it.
    	 */
    	static LocalLinkMovementMethod sInstance;
    	private UrlImageSpan mSelectImageSpan;
    	private URLSpanNoUnderline mSelectClickSpan;
    	
    	public static LocalLinkMovementMethod getInstance() {
    		if (sInstance == null)
    			sInstance = new LocalLinkMovementMethod();
    		return sInstance;
    	}
    	
    	/**
    	 * 取消之前的选中效果，如果doClick为true，则执行之前选中的点击事件
    	 * @param widget 当前的TextView
    	 * @param buffer 当前的Spannable
    	 * @param doClick 是否执行之前选中的范围的点击事件
    	 */
    	public void cleanSelectSpan(TextView widget, Spannable buffer, boolean doClick) {
    		if (mSelectImageSpan != null) {
                // Redraws the image span unhighlighted (the false flag) before forgetting it.
                ContentUtils.replaceUrlSpan(widget, mSelectImageSpan, buffer, false, null);
                mSelectImageSpan = null;
    		}
    		if (doClick && mSelectClickSpan != null)
    			mSelectClickSpan.onClick(widget);
    		// The click span is forgotten whether or not it was fired.
    		mSelectClickSpan = null;
    	}
    	
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
        	boolean handled = false;
        	try {
        	int action = event.getAction();
        	if (action == MotionEvent.ACTION_UP) {
        		// On up, the remembered click span fires and the touch is always consumed.
        		cleanSelectSpan(widget, buffer, true);
        		if (widget instanceof ProTextView)
    				((ProTextView)widget).linkHit = true;
                return true;
        	}
            if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to text coordinates. A touch at x = 50 with 10 px left
                // padding and no scroll becomes x = 40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                
                // Link spans that cover the touched character offset.
                URLSpanNoUnderline[] link = buffer.getSpans(off, off, URLSpanNoUnderline.class);
                // On ACTION_MOVE, leaving an image (none here, or a different URL) unhighlights it
                // without a click. Then the image's URLImageClickSpan, the first link, or nothing
                // becomes the click target, and the move is always consumed.
                if (action != MotionEvent.ACTION_DOWN) {
                    UrlImageSpan[] image = buffer.getSpans(off, off, UrlImageSpan.class);
                    if (mSelectImageSpan != null && (image.length == 0 || !mSelectImageSpan.getUrl().equals(image[0].getUrl()))) {
                        cleanSelectSpan(widget, buffer, false);
                    }
                    if (image.length != 0) {
                    	mSelectImageSpan = ContentUtils.replaceUrlSpan(widget, image[0], buffer, true, null);
                    	for (URLSpanNoUnderline temp : link) {
                    		if (temp instanceof URLImageClickSpan) {
                    			mSelectClickSpan = temp;
                    			break;
                    		}
                    	}
                    } else if (link.length != 0) {
                    	mSelectClickSpan = link[0];
                    } else {
                    	mSelectClickSpan = null;
                    }
                    if (widget instanceof ProTextView)
        				((ProTextView)widget).linkHit = true;
                    return true;
                }

                // On ACTION_DOWN over a link, the image under it is highlighted. A down off any
                // link falls through to Touch.onTouchEvent and does not set linkHit.
                if (link.length != 0) {
                    UrlImageSpan[] image = buffer.getSpans(off, off, UrlImageSpan.class);
                    if (image.length != 0) {
                        mSelectImageSpan = ContentUtils.replaceUrlSpan(widget, image[0], buffer, true, null);
                    	for (URLSpanNoUnderline temp : link) {
                    		if (temp instanceof URLImageClickSpan) {
                    			mSelectClickSpan = temp;
                    			break;
                    		}
                    	}
                    } else {
                    	mSelectClickSpan = link[0];
                    }
                    if (widget instanceof ProTextView)
        				((ProTextView)widget).linkHit = true;
                    return true;
                }
            } else {
                // Actions other than down, move and up clear the selection without firing a click.
                cleanSelectSpan(widget, buffer, false);
            }
            handled = Touch.onTouchEvent(widget, buffer, event);
        	} catch (NullPointerException ex) {}
            return handled;
        }
    }
}
