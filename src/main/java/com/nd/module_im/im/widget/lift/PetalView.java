/*
 * Draws one falling-petal effect on a transparent SurfaceView placed above its window. Two threads
 * share the PetalSet. PetalThread adds a petal every num ticks and recomputes each petal's
 * position from its start time, while DrawThread clears the surface and draws every petal about
 * every 10 ms. surfaceCreated starts both threads, and surfaceDestroyed stops them, drops the end
 * listener and recycles the bitmaps. Petals whose y passes DIE_OUT_LINE are removed; once spawning
 * is off and none remain, PetalThread ends and notifies its listener.
 */
package com.nd.module_im.im.widget.lift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class PetalView extends SurfaceView implements SurfaceHolder.Callback {

    private Paint mPaint = new Paint();

    // 花瓣集合类
    private ArrayList<Petal> mPetalList;
    // 当前正在绘制的花瓣
    private Petal mDrawPetal;

    private DrawThread mDrawThread;// 该线程负责绘制图像
    // 花瓣线程
    protected PetalThread mPetalThread;

    /**
     * This field is static, so every PetalView shares it. The constructor sets it to height + 80,
     * and onLayout then replaces it with the laid-out height.
     */
    protected static int DIE_OUT_LINE = 80;

    protected PetalSet mPetalSet;

    private PetalInfo mLiftPetal;

    @SuppressWarnings({"deprecation", "ResourceType"})
    public PetalView(Context context, int wth, int height, PetalInfo liftPetal) {
        super(context);
        getHolder().addCallback(this);
        // setZOrderOnTop together with a translucent format lets the cleared parts of the surface
        // show what lies behind it.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        DIE_OUT_LINE = height + 80;

        mDrawThread = new DrawThread(this, getHolder());// 自定义可绘制线程类
        mLiftPetal = liftPetal;
        mPetalSet = new PetalSet(mLiftPetal);
        mPetalThread = new PetalThread(this, getResources(), wth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 当前布局的高
        final int tHeight = bottom - top;
        if (DIE_OUT_LINE != tHeight) {
            DIE_OUT_LINE = tHeight;
        }
    }

    /**
     * 绘制图片
     *
     * @param canvas 画布
     */
    public void doDraw(Canvas canvas) {

        // 清除屏幕
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // The surface has just been cleared with PorterDuff CLEAR, so only the petals' current
        // positions show. The list is re-read from the set on every frame.
        mPetalList = mPetalSet.petalList;

        for (int i = 0; i < mPetalList.size(); i++) {
            // 得到每朵花瓣
            mDrawPetal = mPetalList.get(i);

            int tempX = mDrawPetal.getX();
            int tempY = mDrawPetal.getY();
            // 绘制bitmap
            canvas.drawBitmap(mDrawPetal.getImage(), tempX, tempY, mPaint);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPetalThread == null || mDrawThread == null) {
            return;
        }

        // The isAlive checks avoid calling start on a thread that is already running.
        if (!mPetalThread.isAlive()) {
            mPetalThread.start();
        }
        if (!mDrawThread.isAlive()) {
            mDrawThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mDrawThread != null && mPetalThread != null) {
            // Clearing the flags ends both loops at their next check. The listener is dropped
            // first, so a petal thread that ends after this point does not call onThreadOver.
            mDrawThread.isDrawFlag = false;
            mDrawThread = null;
            mPetalThread.setOnPetalThread(null);
            mPetalThread.isPetalFlag = false;
            mPetalThread = null;
        }

        mPetalSet.clear();
    }

    /**
     * 绘制线程，负责绘制图像
     */
    public static class DrawThread extends Thread {
        private SurfaceHolder mSurfaceHolder;
        protected boolean isDrawFlag;// 判断线程是否继续运行
        private PetalView mPetalView;

        private final int SLEEPTIME = 10;// 每次绘制图片的时间间隔
        private Canvas canvas = null;

        public DrawThread(PetalView pv, SurfaceHolder sHolder) {
            this.mSurfaceHolder = sHolder;
            this.isDrawFlag = true;
            mPetalView = pv;
        }

        @Override
        public void run() {
            // Each pass locks the whole surface, draws, and always unlocks in the finally block.
            // lockCanvas can return null when the surface is not ready, in which case the draw is
            // skipped.
            while (isDrawFlag) {
                try {
                    // 获得canvas对象
                    canvas = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        if (canvas != null) {
                            mPetalView.doDraw(canvas);// 绘制
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (canvas != null) {
                        // 释放canvas对象，并发送到surface显示。
                        mSurfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
                try {
                    Thread.sleep(SLEEPTIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 花瓣线程
     */
    public static class PetalThread extends Thread {

        private static final int SPAN = 1;// 每次添加的花瓣数量
        private double time = 0.0;// 用做计算花瓣降落时间，从而计算出x,y坐标

        /**
         * time grows by 1 per loop, so with a value of 140 a new petal is added at times 0, 140,
         * 280 and so on.
         */
        protected int num = 140;// 添加花瓣的间隔，数字越大花瓣越稀疏

        protected boolean isPetalFlag;// 判断该线程是否继续
        private PetalView petalView;
        private Resources mResources;

        private static final int SLEEPTIME = 1;

        private Petal mPetal;// 当前正在计算位置的花瓣
        private OnPetalThread mOnPetalThread;

        public void setOnPetalThread(OnPetalThread onPetalThread) {
            mOnPetalThread = onPetalThread;
        }

        private int width;

        /**
         * While this is true the loop keeps adding petals. Once it is false, the loop stops adding
         * and ends when the list is empty.
         */
        private boolean mIsLife = true;

        public PetalThread(PetalView pv, Resources res, int wth) {

            this.petalView = pv;

            isPetalFlag = true;
            mResources = res;

            this.width = wth;
        }

        public void setIsLife(boolean isLife) {
            mIsLife = isLife;
        }

        // 核心方法
        @Override
        public void run() {

            // 将花瓣坐标计算和渲染

            while (isPetalFlag) {
                // 得到花瓣线程对象横坐标和纵坐标
                int tempX;
                int tempY;

                ArrayList<Petal> petalList = petalView.mPetalSet.petalList;

                if (mIsLife) {// 如果线程还不可以死
                    if (time % num == 0) {// 是否应该添加花瓣
                        petalView.mPetalSet.add(
                                SPAN,
                                time, petalView.getContext(), width);
                    }
                } else if (petalList.size() == 0) {// 没有了花瓣了
                    break;
                }

                double timeSpan;
                for (int i = 0; i < petalList.size(); i++) {

                    mPetal = petalList.get(i);
                    // Position is computed from elapsed ticks, not from the previous position: y =
                    // -100 + 2 × (time - start) / 4. A petal started at time 140 is therefore at y
                    // = -50 at time 240, and x stays at its start because the horizontal speed is
                    // 0.
                    timeSpan = (time - mPetal.getStartTime()) / 4;

                    tempX = (int) (mPetal.getStartX() + mPetal.getHorizontal_v()
                            * timeSpan);
                    tempY = (int) (mPetal.getStartY() + mPetal.getVertical_v()
                            * timeSpan);

                    // Once y passes the bottom line, the petal is taken out of the shared list;
                    // the lines below still update the removed object.
                    if (tempY > DIE_OUT_LINE) {// 越过底线的花瓣移出集合，底线随布局变化而修正
                        petalList.remove(i);
                    }

                    mPetal.setX(tempX);
                    mPetal.setY(tempY);
                }

                time++;

                try {
                    // SLEEPTIME of 1 ms sets the tick rate. At least that long passes per tick, so
                    // the fall speed depends on it and on how long add and the loop take.
                    sleep(SLEEPTIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 线程结束时通知监听者
            if (mOnPetalThread != null) {
                mOnPetalThread.onThreadOver(PetalThread.this);
            }
        }

        public interface OnPetalThread {
            public void onThreadOver(PetalThread petalThread);
        }
    }
}
