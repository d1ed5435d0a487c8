/*
 * Shows HTML text whose link and image spans react to touch: LocalLinkMovementMethod marks a span
 * as selected on press or drag, then restores it and runs its click on release. It also records on
 * the widget whether the touch landed on a link. ProTextView reads that flag after its own touch
 * handling, so with dontConsumeNonUrlClicks set, only touches on links are reported as consumed
 * and others pass on to parent views. Long clicks are swallowed.
 */
package com.product.android.ui.widget;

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

public class ProTextView extends TextView {
    /**
     * When true, onTouchEvent returns linkHit in place of the TextView result.
     */
    boolean dontConsumeNonUrlClicks = true;
    /**
     * Reset at the start of every touch event and set to true by LocalLinkMovementMethod when it
     * handles the event as a link touch.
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

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        linkHit = false;

        // Without a layout the offset lookup can't run, so any pending selection is cleared, with
        // its click run on release, and the event still counts as a link hit.
        if (getLayout() == null && getText() instanceof Spannable) {
            LocalLinkMovementMethod.getInstance().cleanSelectSpan(this, (Spannable) getText(), event.getAction() == MotionEvent.ACTION_UP);
            linkHit = true;
        }

        // Runs the movement method, which may set linkHit before it is read below.
        boolean res = super.onTouchEvent(event);

        if (dontConsumeNonUrlClicks) {
            return linkHit;
        }
        return res;
    }

    @Override
    public boolean performLongClick() {
        // Reports every long click as handled without running the default long-click handling, so
        // no long-click listener fires.
        return true;
    }

    //设置内容和更新样式
    public void setTextViewHTML(String strText) {
        // Copied into a SpannableStringBuilder so that getText() is Spannable, which both
        // onTouchEvent here and LocalLinkMovementMethod need.
        CharSequence sequence = Html.fromHtml(strText);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        setText(strBuilder);
    }

    /**
     * 处理链接和图片span的按下选中与抬起点击
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        //单例
        static LocalLinkMovementMethod sInstance;
        /**
         * Selection state lives in the shared singleton, so it covers one touch sequence at a time
         * across every widget that uses it.
         */
        private ContentUtils.UrlImageSpan mSelectImageSpan;
        private ContentUtils.URLSpanNoUnderline mSelectClickSpan;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new LocalLinkMovementMethod();

            return sInstance;
        }

        /**
         * Restores the selected image span to its normal look and, only when doClick is true, runs
         * the pending click; the pending click is dropped either way.
         */
        public void cleanSelectSpan(TextView widget, Spannable buffer, boolean doClick){
            if(mSelectImageSpan != null){
                ContentUtils.replaceUrlSpan(widget, mSelectImageSpan, buffer, false, null);
                mSelectImageSpan = null;
            }

            if(doClick && mSelectClickSpan != null){
                //点击执行
                mSelectClickSpan.onClick(widget);
            }
            mSelectClickSpan = null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            try{
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts view coordinates to text coordinates: a touch at x=50 with 10px
                    // left padding and scrollX 20 maps to 60.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ContentUtils.URLSpanNoUnderline[] link = buffer.getSpans(off, off, ContentUtils.URLSpanNoUnderline.class);

                    if (action == MotionEvent.ACTION_DOWN) {
                        // A press on a link selects it and consumes the event; over an image, the
                        // click span is the first URLImageClickSpan at that offset, otherwise it
                        // is the first link span.
                        if (link.length != 0) {
                            //点击了点击事件
                            ContentUtils.UrlImageSpan[] image = buffer.getSpans(off, off, ContentUtils.UrlImageSpan.class);
                            if(image.length != 0){
                                //图片
                                mSelectImageSpan = ContentUtils.replaceUrlSpan(widget, image[0], buffer, true, null);
                                for(ContentUtils.URLSpanNoUnderline temp : link){
                                    if(temp instanceof ContentUtils.URLImageClickSpan){
                                        mSelectClickSpan = temp;
                                        break;
                                    }
                                }
                            }else{
                                //非图片
                                mSelectClickSpan = link[0];
                            }

                            if(widget instanceof ProTextView){
                                ((ProTextView) widget).linkHit = true;
                            }

                            return true;
                        }
                    }else if(action == MotionEvent.ACTION_MOVE){
                        /*
                         * 处理移动之前的状态和移动之后的状态
                         */
                        ContentUtils.UrlImageSpan[] image = buffer.getSpans(off, off, ContentUtils.UrlImageSpan.class);

                        // Dragging off the selected image, or onto an image with a different URL,
                        // unselects it without a click before the new target is taken.
                        if (mSelectImageSpan != null && (image.length == 0 || !( mSelectImageSpan.getUrl().equals(image[0].getUrl()) ))) {
                            cleanSelectSpan(widget, buffer, false);
                        }

                        if(image.length != 0){
                            //图片
                            mSelectImageSpan = ContentUtils.replaceUrlSpan(widget, image[0] , buffer, true, null);
                            for(ContentUtils.URLSpanNoUnderline temp : link){
                                if(temp instanceof ContentUtils.URLImageClickSpan){
                                    mSelectClickSpan = temp;
                                    break;
                                }
                            }
                        }else if(link.length != 0){
                            //非图片
                            mSelectClickSpan = link[0];
                        }else{
                            // Dragging off every link drops the pending click, so releasing there
                            // does nothing.
                            mSelectClickSpan = null;
                        }

                        if(widget instanceof ProTextView) {
                            ((ProTextView) widget).linkHit = true;
                        }
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    //抬起时执行点击
                    cleanSelectSpan(widget, buffer, true);
                    if(widget instanceof ProTextView) {
                        ((ProTextView) widget).linkHit = true;
                    }
                    return true;
                } else {
                    // Other actions, such as a cancel, clear the selection without clicking.
                    cleanSelectSpan(widget, buffer, false);
                }

                // Presses that miss every link fall through to the plain Touch scrolling handler.
                return Touch.onTouchEvent(widget, buffer, event);
            }catch (NullPointerException e){
                return false;
            }
        }
    }
}
