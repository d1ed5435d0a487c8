/*
 * Frame layout used as a side menu container: child 0 is the menu and every later child is
 * content. toggle flips the open flag, and apply then shows the menu and shifts each content child
 * sideways by the menu's width, or moves them back to 0 when closed. apply runs again after every
 * layout, so the shift follows the menu's current width.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单容器: 第一个子视图是菜单, 其余是内容. toggle() 打开/关闭菜单, 打开时内容
 * 向 direction 方向(1/2 向右, -1 向左)移开菜单的宽度.
 */
public class SlideHolder extends FrameLayout {

    /**
     * Any negative value moves the content left; any other value moves it right.
     */
    private int mDirection = 1;

    private boolean mOpened = false;

    public SlideHolder(Context context) {
        super(context);
    }

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDirection(int direction) {
        mDirection = direction;
        apply();
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void toggle() {
        // While the view is disabled the menu can still be closed but cannot be opened.
        if (!isEnabled() && !mOpened) {
            return;
        }
        mOpened = !mOpened;
        apply();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        apply();
    }

    private void apply() {
        if (getChildCount() == 0) {
            return;
        }
        View menu = getChildAt(0);
        // The closed menu is INVISIBLE rather than GONE, so it keeps its layout and its width is
        // still known for the shift.
        menu.setVisibility(mOpened ? VISIBLE : INVISIBLE);
        // For example, a menu 240 px wide with direction -1 shifts the content to -240 when open
        // and back to 0 when closed.
        float shift = mOpened ? menu.getWidth() * (mDirection < 0 ? -1 : 1) : 0;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(shift);
        }
    }
}
