/*
 * Implements a two-position switch whose single child, the tvTabSelect label, slides between the
 * left and right ends of this layout and shows the left or right tab text. ViewDragHelper does the
 * sliding: dragging moves the label, onLayout places it at the stored mLeft, and on release it
 * settles at whichever end the fling or position favours. Taps elsewhere and the public tabToLeft
 * and tabToRight calls slide it through smoothSlideTo, and computeScroll continues the animation
 * frame by frame. mSelectedTab records the chosen side, and TabSelectCallBack is notified only
 * when that side changes.
 */
package com.nd.android.backpacksystem.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import android.support.v4.widget.ViewDragHelper;

public class SwitchLayout extends ViewGroup {

    public static final int TAB_SELECTED_LEFT = 0;
    public static final int TAB_SELECTED_RIGHT = 1;

    private TextView mTvTabSelect;

    private String mLeftTabText;
    private String mRightTabText;

    private TabSelectCallBack mTabSelectCallBack;

    /**
     * Created in the constructor with the ViewDragCallback below, which limits dragging to the
     * label.
     */
    private final ViewDragHelper mDragHelper;
    /**
     * The label's position as a fraction of mDragRange: 0 at the left end and 1 at the right. It
     * is set while dragging and read on release.
     */
    private float mDragOffset;

    /**
     * Layout width minus label width, recomputed on every layout; it stays 0 until the first
     * layout.
     */
    private int mDragRange;

    /**
     * The label's left edge as last reported by the drag helper. onLayout places the label here,
     * so its position survives the requestLayout made on each move.
     */
    private int mLeft;

    private float mInitialMotionX;
    private float mInitialMotionY;

    private boolean mIsSelectViewUnder = false;

    private int mSelectedTab;

    public SwitchLayout(Context context) {
        this(context, null);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SwitchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // -1 matches neither tab, so the first tabToLeft or tabToRight always slides and selects.
        mSelectedTab = -1;
        // A sensitivity of 1f leaves ViewDragHelper's touch slop unscaled.
        mDragHelper = ViewDragHelper.create(this, 1f, new ViewDragCallback());
    }

    public void setTabSelectCallBack(TabSelectCallBack tabSelectCallBack) {
        mTabSelectCallBack = tabSelectCallBack;
    }

    public void setLeftTabText(String left) {
        mLeftTabText = left;
    }

    public void setRightTabText(String right) {
        mRightTabText = right;
    }

    @Override
    protected void onFinishInflate() {
        // A child with id tvTabSelect is required, because dragging, layout and text changes all
        // use it.
        mTvTabSelect = (TextView) findViewById(R.id.tvTabSelect);
    }

    public void tabToLeft(boolean callback) {
        if (mSelectedTab != TAB_SELECTED_LEFT) {
            smoothSlideTo(0f, callback);
        }
    }

    public void tabToRight(boolean callback) {
        if (mSelectedTab != TAB_SELECTED_RIGHT) {
            smoothSlideTo(1f, callback);
        }
    }

    /**
     * @param callback    为true时调用回调函数
     */
    private boolean smoothSlideTo(float slideOffset, boolean callback) {
        // The selected side, its text and the optional callback are all updated before the
        // animation starts. The target x is paddingLeft plus the full drag range for 1f, or plus
        // nothing for 0f; with padding 0 and range 200, tabToRight slides to x = 200.
        if (slideOffset == 1f) {
            if (mTabSelectCallBack != null && callback) {
                mTabSelectCallBack.selectRightTab();
            }
            selectRightTab();
        } else {
            if (mTabSelectCallBack != null && callback) {
                mTabSelectCallBack.selectLeftTab();
            }
            selectLeftTab();
        }
        final int leftBound = getPaddingLeft();
        int x = (int) (leftBound + mDragRange * slideOffset);
        // smoothSlideViewTo returns true while movement remains. The invalidation then triggers
        // computeScroll, which keeps posting frames until settling ends.
        if (mDragHelper.smoothSlideViewTo(mTvTabSelect, x, mTvTabSelect.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    private void toLeftTab() {
        mTvTabSelect.setText(mLeftTabText);
    }

    private void toRightTab() {
        mTvTabSelect.setText(mRightTabText);
    }

    private void selectLeftTab() {
        mSelectedTab = TAB_SELECTED_LEFT;
        toLeftTab();
    }

    private void selectRightTab() {
        mSelectedTab = TAB_SELECTED_RIGHT;
        toRightTab();
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        boolean interceptTap = false;
        // Only ACTION_DOWN is examined here. Every other action cancels any drag in progress and
        // falls back to the default handling, so only the down event reaches
        // shouldInterceptTouchEvent.
        if (action != MotionEvent.ACTION_DOWN) {
            mDragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mInitialMotionX = x;
                mInitialMotionY = y;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float adx = Math.abs(x - mInitialMotionX);
                final float ady = Math.abs(y - mInitialMotionY);
                final int slop = mDragHelper.getTouchSlop();
                if (ady > slop && adx > ady) {
                    mDragHelper.cancel();
                    return false;
                }
            }
        }

        interceptTap = mDragHelper.shouldInterceptTouchEvent(ev);
        return interceptTap;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // Every event goes to the drag helper first so it can capture and move the label.
        // Returning true keeps the rest of the gesture coming here.
        mDragHelper.processTouchEvent(ev);
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = x;
                mInitialMotionY = y;
                // Whether the gesture started on the label decides how the release below is
                // handled.
                mIsSelectViewUnder = mDragHelper.isViewUnder(mTvTabSelect, (int) mInitialMotionX, (int) mInitialMotionY);
                break;

            case MotionEvent.ACTION_UP:
                // A release away from the label slides to the half where the finger lifted. For
                // example, on a 300-wide layout, x = 100 goes left because 100 < 150.
                if (!mIsSelectViewUnder) {
                    if (x < getWidth() / 2f) {
                        tabToLeft(true);
                    } else {
                        tabToRight(true);
                    }
                } else {
                    // On the label, the drag helper already moves it, so only the side and
                    // callback are updated here, based on which half the finger was released over.
                    if (x < getWidth() / 2f) {
                        // The selected half is recorded here, so the same callback does not fire
                        // again on the next release over the same half.
                        if (mTabSelectCallBack != null && mSelectedTab != TAB_SELECTED_LEFT) {
                            mTabSelectCallBack.selectLeftTab();
                        }
                        mSelectedTab = TAB_SELECTED_LEFT;
                    } else {
                        if (mTabSelectCallBack != null && mSelectedTab != TAB_SELECTED_RIGHT) {
                            mTabSelectCallBack.selectRightTab();
                        }
                        mSelectedTab = TAB_SELECTED_RIGHT;
                    }
                }
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against this layout's own specs, and the layout takes the full
        // spec sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, 0),
                resolveSizeAndState(maxHeight, heightMeasureSpec, 0));
    }

    /**
     * UNSPECIFIED keeps size and EXACTLY takes the spec size. AT_MOST keeps size unless the spec
     * is smaller, in which case the spec size is flagged MEASURED_STATE_TOO_SMALL; size 300 with
     * AT_MOST 200 gives 200 plus that flag. The child state bits are masked and ORed in.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The label fills the full height and sits at mLeft. Its travel is the width it leaves
        // free, so a 300-wide layout with a 100-wide label gives a range of 200.
        mDragRange = getWidth() - mTvTabSelect.getMeasuredWidth();
        mTvTabSelect.layout(mLeft, 0, mLeft + mTvTabSelect.getMeasuredWidth(), b - t);
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the label can be captured for dragging.
            return child == mTvTabSelect;
        }


        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mLeft = left;
            // With a range of 200, a left of 120 gives an offset of 0.6. The text switches sides
            // at the half-width test below, and requestLayout makes onLayout re-place the label at
            // mLeft.
            mDragOffset = (float) left / mDragRange;
            if (mLeft + changedView.getLeft() < (SwitchLayout.this.getWidth() / 2)) {
                toLeftTab();
            } else {
                toRightTab();
            }
            requestLayout();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = getPaddingLeft();
            // && binds tighter than ||, so any rightward fling settles right, and a release with
            // no horizontal speed settles right only past the midpoint. For example, offset 0.6
            // with xvel 0 settles at paddingLeft + mDragRange, while leftward flings settle left.
            // mSelectedTab is set separately by onTouchEvent from the release position.
            if (xvel > 0 || xvel == 0 && mDragOffset > 0.5f) {
                left += mDragRange;
            }
            mDragHelper.settleCapturedViewAt(left, releasedChild.getTop());
            invalidate();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mDragRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft();
            // The label is kept between the left padding and the layout width minus the label's
            // own width and right padding.
            final int rightBound = SwitchLayout.this.getWidth() - mTvTabSelect.getWidth() - mTvTabSelect.getPaddingRight();
            return Math.min(Math.max(left, leftBound), rightBound);
        }
    }

    /**
     * A selection is reported only when the side changes; for taps the report comes before the
     * label finishes sliding.
     */
    public interface TabSelectCallBack {
        void selectLeftTab();

        void selectRightTab();
    }
}
