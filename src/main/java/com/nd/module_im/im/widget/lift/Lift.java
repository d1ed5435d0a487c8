/*
 * Shows a falling-petal effect over a RelativeLayout. fallLift waits until a pre-draw listener has
 * recorded the layout's size, and then getLift adds a PetalView of that size, replacing any view
 * still shown. After SLEEP_TIME the over runnable stops the view from spawning new petals. Its
 * thread calls back once the last petal is gone, and the remove runnable then detaches the view on
 * the layout's thread. mFlag ties these steps together: it is 1 when no view is active and 0 while
 * one is.
 */
package com.nd.module_im.im.widget.lift;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class Lift {
    private Context mContext;

    private RelativeLayout mRelativeLayout;// 花瓣所在的布局

    private int mFlag = 1;
    private int mWidth;// 布局的宽度
    private int mHeight;// 布局的高度

    private PetalView mPetalView = null;

    private boolean hasMeasured = false;

    private static final int SLEEP_TIME = 4000;// 花瓣持续飘落约4秒

    private DelayFallLift mDelayFallLift;

    private RemovePetalViewRunnable mRemovePetalViewRunnable;

    private OverLiftRunnable mOverLiftRunnable;

    private PetalInfo mLiftPetal;

    SurfaceView tempView = null;

    public Lift(Context context, RelativeLayout layout) {
        mContext = context;
         mRelativeLayout = layout;

        // 在布局绘制前记录其宽高
        ViewTreeObserver vto = mRelativeLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Width and height are taken only on the first pre-draw, and returning true lets
                // that draw go ahead.
                if (!hasMeasured) {
                    mWidth = mRelativeLayout.getWidth();
                    mHeight = mRelativeLayout.getHeight();
                    hasMeasured = true;
                }
                return true;
            }
        });

        // A zero-sized SurfaceView sits in the layout until the first petal view is added, at
        // which point getLift removes it.
        tempView = new SurfaceView(mContext);
        RelativeLayout.LayoutParams temParams = new RelativeLayout.LayoutParams(
                0, 0);
        mRelativeLayout.addView(tempView, temParams);

        mOverLiftRunnable = new OverLiftRunnable();
        mRemovePetalViewRunnable = new RemovePetalViewRunnable();
        mDelayFallLift = new DelayFallLift();
    }

    private class RemovePetalViewRunnable implements Runnable {

        @Override
        public void run() {
            // Setting mFlag back to 1 is what lets the next getLift take the plain add path.
            if (mPetalView != null) {
                mRelativeLayout.removeView(mPetalView);
                mFlag = 1;
            }
        }

    };

    private class OverLiftRunnable implements Runnable {

        @Override
        public void run() {
            // Turning isLife off only stops new petals from being added. The thread keeps moving
            // the petals already falling and calls onThreadOver from its own thread once none are
            // left, which is why the removal is posted back to the layout.
            if (mPetalView.mPetalThread != null) {
                mPetalView.mPetalThread
                        .setOnPetalThread(new PetalView.PetalThread.OnPetalThread() {
                            @Override
                            public void onThreadOver(PetalView.PetalThread petalThread) {
                                mRelativeLayout
                                        .post(mRemovePetalViewRunnable);
                            }
                        });
                mPetalView.mPetalThread.setIsLife(false);
            }
        }

    }

    private class DelayFallLift implements Runnable {

        @Override
        public void run() {
            getLift(mLiftPetal);
        }
    }

    public void getLift(PetalInfo liftPetal) {
        if (liftPetal != null){
            if (mFlag == 1) {
                mFlag = 0;
                mRelativeLayout.removeView(tempView);
                mPetalView = new PetalView(mContext, mWidth, mHeight,
                        liftPetal);
                mRelativeLayout.addView(mPetalView);
                mRelativeLayout.postDelayed(mOverLiftRunnable, SLEEP_TIME);
            } else {
                // A view is still active here. Its pending stop and removal are cancelled so they
                // cannot act on the replacement, and then a fresh view is swapped in with a new
                // 4-second timer.
                mRelativeLayout.removeCallbacks(mOverLiftRunnable);// 叶子依然在飞
                mRelativeLayout.removeCallbacks(mRemovePetalViewRunnable);
                mRelativeLayout.removeView(mPetalView);
                mFlag = 0;
                mPetalView = new PetalView(mContext, mWidth, mHeight,
                        liftPetal);
                mRelativeLayout.addView(mPetalView);
                mRelativeLayout.postDelayed(mOverLiftRunnable, SLEEP_TIME);
            }
        }
    }

    public void fallLift(PetalInfo liftPetal) {
        if (liftPetal != null) {
            mLiftPetal = liftPetal;
            // Both values still being 0 means the pre-draw listener has not run yet. Any earlier
            // retry is cancelled, and getLift is retried after 100 ms with the latest petal,
            // without checking the size again.
            if (mWidth == 0 && mHeight == 0) {
                mRelativeLayout.removeCallbacks(mDelayFallLift);
                mRelativeLayout.postDelayed(mDelayFallLift, 100);// 为了解获取View的宽高
            } else {
                getLift(liftPetal);
            }
        }

    }

}
