/*
 * Draws a white circle that grows from a given point until it covers the view, and then fills the
 * whole view. startFromLocation records the point and animates the currentRadius property through
 * setCurrentRadius, which redraws on each frame. When the animation ends the state becomes
 * finished and onDraw paints a full rectangle. changeState reports each real change of state to
 * the listener, and setToFinishedFrame jumps straight to the end without animating.
 */
package com.nd.sdp.android.common.res.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 从一点向外扩散的圆形背景；状态 0 未开始、1 扩散中、2 完成
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Animation length in milliseconds.
     */
    private static final int FILL_TIME = 400;

    /**
     * 状态变化监听
     */
    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mState = STATE_NOT_STARTED;
    private int mCurrentRadius;
    private int mStartX;
    private int mStartY;
    private OnStateChangeListener mListener;

    public RevealBackgroundView(Context context) {
        this(context, null);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * @param location 扩散起点（屏幕坐标 x, y）
     */
    public void startFromLocation(int[] location) {
        // The state changes before the point is stored, so the listener hears of the start first.
        changeState(STATE_FILL_STARTED);
        // location must hold at least two entries, x at index 0 and y at index 1; they are used
        // directly as the circle's centre on this view's canvas.
        mStartX = location[0];
        mStartY = location[1];
        // The animator reaches setCurrentRadius through the property name currentRadius, so
        // renaming that setter breaks the animation. The end radius, width plus height, is at
        // least the distance from any point inside the view to its farthest corner; for example, a
        // 100 by 200 view ends at 300.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentRadius", 0, getWidth() + getHeight())
                .setDuration(FILL_TIME);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        animator.start();
    }

    public void setToFinishedFrame() {
        changeState(STATE_FINISHED);
        invalidate();
    }

    public void setCurrentRadius(int radius) {
        mCurrentRadius = radius;
        invalidate();
    }

    private void changeState(int state) {
        // A state equal to the current one is not reported again.
        if (mState == state) {
            return;
        }
        mState = state;
        if (mListener != null) {
            mListener.onStateChange(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while the state is not started.
        if (mState == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
        } else if (mState == STATE_FILL_STARTED) {
            canvas.drawCircle(mStartX, mStartY, mCurrentRadius, mFillPaint);
        }
    }
}
