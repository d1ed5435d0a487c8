/*
 * Draws the dragged bubble inside the overlay window that GooViewListener adds. It shows a fixed
 * stick circle at the source view's center and a cached bitmap of the source at the finger; while
 * in range, a curved neck joins the two, and the stick circle shrinks as the distance grows. Touch
 * events move the drag center; release either snaps back and calls reset, calls reset at once when
 * dropped near the start after going out of range, or calls disappear. init must run on each
 * ACTION_DOWN, since it sets the centers, radius, listener and bitmap.
 */
package com.nd.android.draggabletip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class MyShapeDrawable extends View {
    protected static final String TAG = "MyShapeDrawable";

    float dragCircleRadius = 0;// 拖拽的圆的半径

    float stickCircleRadius = 0;// 控制贴纸圆的半径

    float stickCircleMinRadius = 0;// 随着拖动变化之后的最小半径

    private int mFarestDistance = 80;// 两个圆心间的最远距离

    private int mResetDistance = 40;// 松手时离初始位置小于该距离则复位,单位是dp

    private int mStickCircleRadiusDip = 10;// 控制贴纸圆的半径,单位是dp

    private int mStickCircleMinRadiusDip = 3;// 控制随着拖动贴纸圆的变化的最小半径,单位是dp

    /**
     * Field initialisers run before the constructor body, so this starts at 0 and stays 0 until
     * drawGooView first computes a radius.
     */
    float stickCircleTempRadius = stickCircleRadius;// 随着拖动贴纸圆的半径变化过程中,临时记录的变化之后的半径

    private float resetDistance;// 复位距离,单位是px

    /**
     * farest and resetDistance hold the pixel forms of mFarestDistance and mResetDistance; their
     * setters recompute them.
     */
    float farest = 0;

    private PointF mInitCenter;// 拖动圆的初始圆心

    private PointF mDragCenter;// 拖动圆圆心

    private PointF mStickCenter;// 固定圆圆心

    private Paint mPaintRed;// 画笔

    private int mColor;// 拖动后面的不规则形状的颜色

    private boolean hasUp;// 是否已松手

    private boolean isOutOfRange = false; // 是否超出拖动范围

    private boolean isDisappear = false;

    private View mSourceView;// 拖动的控件

    /**
     * These bounds match the 50 by 50 size given to PathShape, so the neck path is drawn at scale
     * 1 in canvas coordinates.
     */
    private Rect rect;// 控制加载Drawable的位置和大小

    private ValueAnimator mAnim;

    private DisappearListener mListener;

    private int mStatusBarHeight;

    private Bitmap mDrawingCache;

    public MyShapeDrawable(Context context, View sourceView, int colorRes) {
        super(context);
        mSourceView = sourceView;
        mColor = context.getResources().getColor(colorRes);
        rect = new Rect(0, 0, 50, 50);

        stickCircleRadius = Utils.dip2Dimension(mStickCircleRadiusDip, context);
        stickCircleMinRadius = Utils.dip2Dimension(mStickCircleMinRadiusDip, context);
        farest = Utils.dip2Dimension(mFarestDistance, context);
        resetDistance = Utils.dip2Dimension(mResetDistance, getContext());

        mPaintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintRed.setColor(mColor);
        // 开启绘图缓存
        mSourceView.setDrawingCacheEnabled(true);
    }

    /**
     * init overwrites this on every ACTION_DOWN, so a value set here lasts only until the next
     * touch.
     */
    public void setDargCircleRadius(float r) {
        this.dragCircleRadius = r;
    }

    public void setStickCircleRadius(float r) {
        this.stickCircleRadius = r;
    }

    public void setFarestDragDistance(int dipDistance) {
        mFarestDistance = dipDistance;
        farest = Utils.dip2Dimension(mFarestDistance, getContext());
    }

    public void setResetDistance(int dipDistance) {
        mResetDistance = dipDistance;
        resetDistance = Utils.dip2Dimension(mResetDistance, getContext());
    }

    public void setStickCircleRadiusDip(int dip) {
        mStickCircleRadiusDip = dip;
        stickCircleRadius = Utils.dip2Dimension(mStickCircleRadiusDip, getContext());
    }

    public void setStickCircleMinRadiusDip(int dip) {
        mStickCircleMinRadiusDip = dip;
        stickCircleMinRadius = Utils.dip2Dimension(mStickCircleMinRadiusDip, getContext());
    }

    /**
     * Three separate PointF objects, so moving the drag center later never shifts the stick or
     * start points.
     */
    public void initCenter(float x, float y) {
        mDragCenter = new PointF(x, y);
        mStickCenter = new PointF(x, y);
        mInitCenter = new PointF(x, y);
        invalidate();
    }

    private void updateDragCenter(float x, float y) {
        mDragCenter.x = x;
        mDragCenter.y = y;
        invalidate();
    }

    private void updateStickCenter(float x, float y) {
        mStickCenter.x = x;
        mStickCenter.y = y;
        invalidate();
    }

    private ShapeDrawable drawGooView() {
        ShapeDrawable mShape = null;
        Path path = new Path();
        float dx = mStickCenter.x - mDragCenter.x;
        // When both centers share the same x, as right after initCenter or during an exactly
        // vertical drag, no shape is built and stickCircleTempRadius keeps its last value.
        if (0 != dx) {
            // 求出斜率
            Double k = (double) ((mStickCenter.y - mDragCenter.y) / dx);
            // 获取两个圆心之间的距离
            float d = GeometryUtil.getDistanceBetween2Points(mDragCenter, mStickCenter);
            // 获取当前需要画的小圆的半径
            stickCircleTempRadius = getCurrentRadius(d);
            // 获取两个圆心之间的一个点,用于Path的贝塞尔曲线控制点
            PointF pointM = GeometryUtil.getPointByPercent(mDragCenter, mStickCenter, .618f);
            // 求出拖拽圆上垂直于圆心连线点
            PointF[] dragPoints = GeometryUtil.getIntersectionPoints(mDragCenter, dragCircleRadius,
                    k);
            // 求出固定圆上垂直于圆心连线点
            PointF[] stickPoints = GeometryUtil.getIntersectionPoints(mStickCenter,
                    stickCircleTempRadius, k);

            if (null != dragPoints && null != stickPoints) {
                path.moveTo(stickPoints[0].x, stickPoints[0].y);
                path.quadTo(pointM.x, pointM.y, dragPoints[0].x, dragPoints[0].y);
                path.lineTo(dragPoints[1].x, dragPoints[1].y);
                path.quadTo(pointM.x, pointM.y, stickPoints[1].x, stickPoints[1].y);

                path.close();

                mShape = new ShapeDrawable(new PathShape(path, 50, 50));
                mShape.getPaint().setColor(mColor);

            }

        }
        return mShape;
    }

    /**
     * Example: with farest = 160 and d = 80, fraction = 0.2 + 0.8 * 80 / 160 = 0.6; any d of 160
     * or more gives 1, and d = 0 gives 0.2. If farest is 0, the division is 0f / 0f and fraction
     * is NaN.
     */
    private float getCurrentRadius(float d) {
        // 距离从0到最远距离时, fraction从0.2变到1
        float fraction = 0.2f + 0.8f * Math.min(d, farest) / farest;
        return GeometryUtil.evaluateValue(fraction, stickCircleRadius, stickCircleMinRadius);
    }

    /**
     * @see View#dispatchTouchEvent(MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // GooViewListener calls onTouchEvent directly, so on that path the ACTION_DOWN check in
        // onTouchEvent is what blocks touches during the snap-back.
        if (isAnimRunning()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean sucessed = false;
        int action = MotionEventCompat.getActionMasked(event);// 根据不同事件,设置状态

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 拖动时正在复位就不再处理
                if (isAnimRunning()) {
                    return sucessed;
                }
                // These flags are not cleared on ACTION_UP, so the release result stays visible to
                // onDraw until the next touch.
                hasUp = false;
                isDisappear = false;
                isOutOfRange = false;
                updateDragCenter(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                PointF dragCenter = new PointF(mDragCenter.x, mDragCenter.y);
                PointF stickCenter = new PointF(mStickCenter.x, mStickCenter.y);
                // The distance uses the drag center from the previous event, so isOutOfRange turns
                // true one move after the finger passes farest. It then stays true for the rest of
                // the gesture, even if the finger comes back, so the neck is no longer drawn.
                float d = GeometryUtil.getDistanceBetween2Points(dragCenter, stickCenter);

                if (d > farest) {
                    isOutOfRange = true;
                    updateDragCenter(event.getRawX(), event.getRawY());
                    return sucessed;
                }

                updateDragCenter(event.getRawX(), event.getRawY());
                break;
            // Other actions, such as ACTION_CANCEL, only clear isOutOfRange; no reset or disappear
            // callback is made.
            default:
                isOutOfRange = false;
                break;
        }

        return true;
    }

    private boolean isAnimRunning() {
        return (null != mAnim) && (mAnim.isRunning());
    }

    private void disappeared() {
        isDisappear = true;
        invalidate();

        if (mListener != null) {
            mListener.disappear(mDragCenter);
        }
    }

    private void handleActionUp() {
        if (isOutOfRange) {
            // After going out of range, a drop within resetDistance of the start calls reset(true)
            // at once, and any farther drop calls disappear.
            if (GeometryUtil.getDistanceBetween2Points(mDragCenter, mInitCenter) < resetDistance) {
                if (null != mListener) {
                    mListener.reset(isOutOfRange);
                }
            } else {
                disappeared();
            }
        } else { // 如果没有到超出拖拽范围，抬起手指后弹回动画
            // Only the animated fraction is read; OvershootInterpolator(2.5f) carries it past 1
            // before it settles. mAnim is kept so isAnimRunning can see it.
            mAnim = ValueAnimator.ofFloat(1);
            mAnim.setInterpolator(new OvershootInterpolator(2.5f));
            final PointF startPoint = new PointF(mDragCenter.x, mDragCenter.y);
            final PointF endPoint = new PointF(mStickCenter.x, mStickCenter.y);
            mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                /**
                 * onAnimationUpdate animation 当前动画的回调
                 */
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = animation.getAnimatedFraction();
                    PointF point = GeometryUtil.getPointByPercent(startPoint, endPoint, percent);
                    updateDragCenter(point.x, point.y);
                }
            });

            mAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mListener != null) {
                        mListener.reset(isOutOfRange);
                    }
                }
            });

            // Returns shorter than 10 px, such as a touch that barely moved, take 10 ms, so
            // reset(false) follows almost at once; longer ones take 200 ms.
            if (GeometryUtil.getDistanceBetween2Points(startPoint, endPoint) < 10) {
                mAnim.setDuration(10);
            } else {
                mAnim.setDuration(200);
            }

            mAnim.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Every point is shifted up by the status-bar height that init set.
        canvas.translate(0, -mStatusBarHeight);

        if (!isDisappear) {
            int width = mSourceView.getWidth();
            int height = mSourceView.getHeight();

            // Out of range, only the bitmap is drawn. drawGooView must run before drawCircle
            // because it updates stickCircleTempRadius.
            if (!isOutOfRange) {
                // 绘制Path
                ShapeDrawable mShape = drawGooView();
                if (null != mShape) {
                    mShape.setBounds(rect);
                    mShape.draw(canvas);// 绘制Shape
                }
                // 绘制固定圆
                canvas.drawCircle(mStickCenter.x, mStickCenter.y, stickCircleTempRadius, mPaintRed);
            }

            // 偏移量
            int left = (int) (mDragCenter.x - width / 2);
            int top = (int) (mDragCenter.y - height / 2);
            // 直接绘制位图
            if (null != mDrawingCache) {
                if (!mDrawingCache.isRecycled()) {
                    canvas.drawBitmap(mDrawingCache, left, top, null);
                }
            }
        }

        canvas.restore();

    }

    public DisappearListener getOnDisappearListener() {
        return mListener;
    }

    public void setOnDisappearListener(DisappearListener listener) {
        mListener = listener;
    }

    /**
     * 设置状态栏高度
     */
    public void setStatusBarHeight(int statusBarHeight) {
        mStatusBarHeight = statusBarHeight;
    }

    /**
     * 更新mDrawingCache
     */
    public void updateDrawingCache() {
        // Destroying first makes buildDrawingCache capture the view's current look rather than an
        // older bitmap; the constructor enabled caching.
        if (null != mSourceView) {
            // 销毁,避免重复创建
            mSourceView.destroyDrawingCache();
            // 启用
            mSourceView.buildDrawingCache();
            mDrawingCache = mSourceView.getDrawingCache();
        }
    }

    /**
     * 初始化
     */
    public void init(View touchedView, DisappearListener disappearListener) {
        setStatusBarHeight(Utils.getStatusBarHeight(touchedView));

        int[] location = new int[2];
        mSourceView.getLocationInWindow(location);

        int left = location[0];
        int top = location[1];

        int width = mSourceView.getWidth(); // 控件的宽度
        int height = mSourceView.getHeight(); // 控件的高度
        initCenter(left + width / 2, top + height / 2);
        // Half of the smaller side, using integer division, e.g. 10 for a 40 by 20 view.
        dragCircleRadius = width < height ? width / 2 : height / 2;
        setOnDisappearListener(disappearListener);

        updateDrawingCache();
    }

    /**
     * GooViewListener implements this: disappear receives the last drag center, and reset receives
     * whether the drag had gone out of range.
     */
    interface DisappearListener {
        void disappear(PointF mDragCenter);

        void reset(boolean isOutOfRange);
    }

}
