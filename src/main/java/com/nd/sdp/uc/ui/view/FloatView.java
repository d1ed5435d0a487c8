/*
 * An image view in its own window that follows the finger by rewriting the x and y of its
 * WindowManager.LayoutParams, and treats a touch that ends near where it started as a click. Raw
 * touch coordinates are shifted up by the status bar height. The offset inside the view, recorded
 * on down, keeps the grabbed point under the finger. The click listener is kept here and is called
 * only from this touch handling.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.smartcan.core.restful.LogHandler;

import java.io.Serializable;

/**
 * 自定义一个悬浮框View，继承ImageView，可拖动、可点击
 * 
 */
public class FloatView extends ImageView implements Serializable {
    private static final String TAG = "FloatView";

    private static final long serialVersionUID = -9203437770067682755L;

    // 浮动窗口的布局参数
    private WindowManager.LayoutParams mWindowManagerParams;
    private float x;
    private float y;

    private float mTouchX;
    private float mTouchY;
    private float mStartX;
    private float mStartY;


    /**
     * The params must be the ones this view was added to the window manager with, since
     * updateViewLayout throws for a view that is not attached.
     */
    public FloatView(Context context, WindowManager.LayoutParams windowManagerParams) {
        super(context);
        mWindowManagerParams = windowManagerParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        Rect frame = new Rect();  
        getWindowVisibleDisplayFrame(frame); 
        int statusBarHeight = frame.top;  
        System.out.println("statusBarHeight:" + statusBarHeight);
        
        x = event.getRawX();
        // Subtracting the visible frame's top measures y from below the status bar.
        y = event.getRawY() - statusBarHeight;
        LogHandler.i(TAG, "currX = " + x + ", currY = " + y);
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 获取相对FloatView坐标，即以此View左上角为原点
            mTouchX = event.getX();
            mTouchY = event.getY();
            mStartX = x;
            mStartY = y;

            LogHandler.i(TAG, "startX = " + mTouchX + ", startY = " + mTouchY);
            break;
        case MotionEvent.ACTION_UP:
            updateViewPosition();
            // The offset is zeroed only after the final position update has used it.
            mTouchY = mTouchX = 0;
            // 移动距离小于十个像素时，当成点击
            if (Math.abs(x - mStartX) < 10 && Math.abs(y - mStartY) < 10 && mClickListener != null) {
                mClickListener.onClick(this);
            }
            
            break;
        case MotionEvent.ACTION_MOVE:
            updateViewPosition();
            break;
        default:
            break;
        }
        return false;
    }

    private View.OnClickListener mClickListener;

    /**
     * The listener is stored without passing it to super, so it fires only from the up branch of
     * onTouchEvent.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mClickListener = l;
    }

    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        mWindowManagerParams.x = (int) (x - mTouchX);
        mWindowManagerParams.y = (int) (y - mTouchY);
        LogHandler.i(TAG, "mWindowManagerParams.x = " + mWindowManagerParams.x + ", mWindowManagerParams.y = "
                + mWindowManagerParams.y + "," + mWindowManagerParams.gravity);
        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(this, mWindowManagerParams); // 刷新显示
    }
}
