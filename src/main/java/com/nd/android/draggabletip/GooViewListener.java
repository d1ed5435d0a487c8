/*
 * Turns a view into a drag-to-dismiss bubble. The first touch hides the view and lays a
 * window-wide MyShapeDrawable over it; the drawable follows the finger and, on release, calls back
 * disappear or reset. disappear swaps the overlay for a short pop animation at the drop point and
 * then calls onDisappear. reset shows the view again, removes the overlay and calls onReset. The
 * setters forward drag limits to the one MyShapeDrawable, which keeps them across gestures.
 */
package com.nd.android.draggabletip;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 拖动到删除控件：拖动未成功后该控件会自动恢复原状
 */
public abstract class GooViewListener implements View.OnTouchListener,
        MyShapeDrawable.DisappearListener {

    private Handler mHandler;
    private View point;// 需要添加拖动删除的控件
    private final Context mContext;
    private MyShapeDrawable mGooView;// 自定义View
    private WindowManager.LayoutParams mParams;// 自定义View的LayoutParams
    private WindowManager mWm;// WindowManager,用于控制自定义View

    /**
     *  构造函数
     *  @param mContext 上下文
     *  @param point 需要添加拖动删除的控件
     *  @param resId 拖动时不规则形状颜色的资源Id
     */
    public GooViewListener(Context mContext, View point, int resId) {
        this.mContext = mContext;
        this.point = point;
        mGooView = new MyShapeDrawable(mContext, point, resId);
        mWm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);// 获取WindowManager对象
        // A default WindowManager.LayoutParams is a MATCH_PARENT application window, so the
        // overlay can draw the bubble anywhere in the window; TRANSLUCENT keeps what lies beneath
        // it visible. The pop animation reuses these params.
        mParams = new WindowManager.LayoutParams(); // 创建自定义view的布局参数
        mParams.format = PixelFormat.TRANSLUCENT;
        // Bound to the main looper, so the delayed removal in disappear runs on the UI thread.
        mHandler = new Handler(mContext.getMainLooper());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);// 根据不同事件,设置状态

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 请求所有父控件及祖宗不要拦截事件
                ViewParent parent = v.getParent();
                parent.requestDisallowInterceptTouchEvent(true);
                Log.d("TAG", "rawX: " + event.getRawX() + " rawY: "
                        + event.getRawY());
                // init captures the source view's bitmap and centers before the view is hidden two
                // lines below, so the bubble shows the view as it looked when touched.
                mGooView.init(v, this);
                mWm.addView(mGooView, mParams);// 将gooView添加到window上
                point.setVisibility(View.INVISIBLE);// 将原来的view隐藏掉
                break;
        }
        // mGooView添加到window后,dispatch过来的事件由gooview处理
        if (mGooView.getParent() != null) {
            mGooView.onTouchEvent(event);
        }

        // Always true, so this listener consumes every event of the gesture whether or not the
        // overlay handled it.
        return true;
    }

    @Override
    public void disappear(PointF mDragCenter) {
        // The pop animation plays only if the overlay is still attached; onDisappear is called
        // either way.
        if (mWm != null) {
            if (mGooView.getParent() != null) {
                mWm.removeView(mGooView);// 将其从window中移除
                // 爆炸的动画
                ImageView iv = new ImageView(mContext);
                iv.setImageResource(R.drawable.anim_bubble_pop);
                final AnimationDrawable mAnimDrawable = (AnimationDrawable) iv
                        .getDrawable();// 获取AnimationDrawable
                final BubbleLayout bubbleLayout = new BubbleLayout(mContext);
                // Subtracting the status-bar height matches the offset MyShapeDrawable.onDraw
                // applies, so the pop appears where the bubble was drawn.
                bubbleLayout.setCenter((int) mDragCenter.x, (int) mDragCenter.y
                        - Utils.getStatusBarHeight(mGooView));
                bubbleLayout.addView(iv, new FrameLayout.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                mWm.addView(bubbleLayout, mParams);
                mAnimDrawable.start();
                // The pop layout is removed 501 ms later. The source view stays invisible after
                // disappear, so what happens to it is left to onDisappear.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWm.removeView(bubbleLayout);// 将其从window中移除
                    }
                }, 501L);
            }
        }

        onDisappear(mDragCenter);
    }

    @Override
    public void reset(boolean isOutOfRange) {
        // Unlike disappear, reset makes the source view visible again, undoing the hide done on
        // ACTION_DOWN.
        if (point != null) {
            point.setVisibility(View.VISIBLE);
        }

        if (mWm != null && mGooView != null) {
            if (mGooView.getParent() != null) {
                mWm.removeView(mGooView);// 将其从window中移除
            }
        }

        onReset(isOutOfRange);
    }

    /**
     * 拖动成功后执行一些操作
     */
    public abstract void onDisappear(PointF mDragCenter);

    /**
     * 拖动未成功后会自动恢复初始状态，再执行一些操作
     */
    public abstract void onReset(boolean isOutOfRange);

    /**
     * @param dipDistance 两个圆心间的最远距离
     */
    public void setFarestDragDistance(@IntRange(from = 0) int dipDistance) {

        if (dipDistance < 0) {
            throw new IllegalArgumentException("distance must not be negative");
        }

        if (null != mGooView) {
            mGooView.setFarestDragDistance(dipDistance);
        }
    }

    /**
     * @param dipDistance 松手时离初始位置小于该距离则复位
     */
    public void setResetDistance(@IntRange(from = 0) int dipDistance) {

        if (dipDistance < 0) {
            throw new IllegalArgumentException("distance must not be negative");
        }

        if (null != mGooView) {
            mGooView.setResetDistance(dipDistance);
        }
    }

    /**
     * @param dip 控制贴纸圆的半径
     */
    public void setStickCircleRadiusDip(int dip) {

        // Unlike the two distance setters, this one has no range check; the value goes straight to
        // MyShapeDrawable.
        if (null != mGooView) {
            mGooView.setStickCircleRadiusDip(dip);
        }
    }

    /**
     * @param dip 控制随着拖动贴纸圆的变化的最小半径
     */
    public void setStickCircleMinRadiusDip(int dip) {

        if (null != mGooView) {
            mGooView.setStickCircleMinRadiusDip(dip);
        }
    }
}
