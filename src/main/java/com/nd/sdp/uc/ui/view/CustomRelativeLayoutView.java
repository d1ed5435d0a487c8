/*
 * Reports whether the soft keyboard is likely shown. It compares the display height read at
 * construction with the height of the window's visible frame whenever the layout's size changes.
 * The latest measure specs are stored so the layout can be measured again right after the listener
 * is told.
 */
package com.nd.sdp.uc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

/**
 * 自定义控件，用于监听软键盘弹起事件
 */
public class CustomRelativeLayoutView extends RelativeLayout {

    private OnSizeChangedListener listener;
    private int width, height;
    private boolean sizeChanged = false;
    private int heightDiff;
    public int screenHeight;

    public CustomRelativeLayoutView(Context context) {
        super(context);
        init(context);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    /**
     * The context must be an Activity, or the cast throws. In the layout editor the lookup is
     * skipped and screenHeight stays 0.
     */
    private void init(Context context) {
        if (!isInEditMode()) {
            Display localDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            screenHeight = localDisplay.getHeight();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = widthMeasureSpec;
        this.height = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);

        // For example, a 1920 screen with a visible frame 1100 tall gives a diff of 820.
        heightDiff = screenHeight - (r.bottom - r.top);

        // Only height changes with unchanged width are reported, and only when a listener is set.
        // The first layout is skipped because oldh is then 0.
        if (listener != null && w == oldw && h != 0 && oldh != 0) {
            // The threshold is a quarter of the screen height: 820 > 480, so the keyboard is
            // reported as shown, while a diff of 72 is not.
            if (heightDiff <= screenHeight / 4) {
                sizeChanged = false;
            } else {
                sizeChanged = true;
            }
            listener.onSizeChange(sizeChanged, heightDiff);
            measure(this.width - w  + this.getWidth(), this.height - h + this.getHeight());

        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSizeChangedListener {
        public void onSizeChange(boolean isKeyboardShown, int heightDiff);
    }
}
