/*
 * Adds long-press drag-and-drop reordering and item clicks to a ListView. manageList installs a
 * touch listener that forwards every event to a MotionEventManager subclass and returns false, so
 * the list keeps its normal scrolling. On each down event the controller caches the list sizes and
 * the touched position. A long click snapshots that row into a floating ImageView added through
 * the WindowManager. Moves then follow the finger and scroll the list near its edges, and release
 * removes the image and reports source and target positions through onSwitch. State such as
 * mSrcPosition, mSize and mbIsDragging is shared between these callbacks.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.module_im.im.util.MotionEventManager;

public class DragListViewController {
	/**
	 * Fraction of the list height, at both top and bottom, that triggers auto-scroll while
	 * dragging.
	 */
	protected final static float EDGE = 0.3f;

    protected ListView mListView;
    protected WindowManager.LayoutParams mWindowParams;
    protected WindowManager mWindowManager;
    protected ImageView mDragImageView;             // 替身：镜像
    protected Bitmap mBitmap;
    protected int mSrcPosition = -1;                // 拖动开始时按下的Item的位置
    protected int mSize = 0;                        // ListView中总的Item数量
    protected int mOffset = 0;                      // ListView顶部的Y轴偏移
    protected int mItemHeight = 0;                  // 每个Item在ListView中的默认高度
    protected int mListViewHeight;
    protected onEventListener mEventListener;       // 有顺序的拖动排序时需要
    protected boolean mbIsDragging = false;
    protected Context mContext;
	private MotionEventManager mManager;
    private boolean mIsCanDrag=true;

    public DragListViewController(Context context, ListView lv) {
        mContext = context;
        mListView = lv;
        mManager = new manger();
    }

    public void manageList() {
        // manageList must be called before any dragging or click reporting can happen.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mManager != null) {
                    mManager.onTouched(event);
                }
                return false;
            }
        });
    }

    /**
     * 匹配拖动时父控件要求的一些功能
     * @param listener
     */
    public void setOnEventListener(onEventListener listener) {
        mEventListener = listener;
        // Setting a listener also re-enables dragging, undoing any earlier setIsCanDrag(false).
        mIsCanDrag=true;
    }

    public interface onEventListener {
        public void onClick(int position);
        public void onSwitch(int fromPos, int toPos);
    }

    public void setIsCanDrag(boolean isCanDrag){
        this.mIsCanDrag=isCanDrag;
    }

    /**
     * Turns the finger's Y into a scroll step. Example with a 1000 px list: the edge band is 300,
     * so nowY 100 gives (300 - 100) / 10 = 20, which moves the items down. nowY 900 gives (1000 -
     * 900 - 300) / 10 = -20, which moves them up.
     */
    protected int getScrollRange(float nowY) {
        int moveY = (int) nowY;
        int upScrollBounce = (int) (EDGE * mListViewHeight);
        int downScrollBounce = (int) (EDGE * mListViewHeight);
        int scrollHeight = 0;

        if (moveY > upScrollBounce)
            scrollHeight = mListViewHeight - moveY - downScrollBounce;            // 向上滚动，当前位置到下方的距离，即所谓负数走向
        else
            scrollHeight = upScrollBounce - moveY;

        return scrollHeight / 10;
    }

    /**
     * Requires an adapter to be set. Item height and top offset are captured once, while mOffset
     * is still 0; if the list's top is 0 they are read again on every down event.
     */
    protected void getParams() {
        mSize = mListView.getAdapter().getCount();
        if (mSize > 0) {
            mListViewHeight = mListView.getHeight();                                   // 获得当前ListView的高度
            if (mOffset == 0){
                mItemHeight = mListView.getChildAt(0).getHeight();                     // 获得每个Item在ListView中的默认高度、一般情况下：这个可以沿用
                mOffset = mListView.getTop();
            }
        }
    }

    public void startDrag(Bitmap bm, int nowY) {
        // Removes any overlay left from an earlier drag before adding a new one.
        stopDrag();

        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP;
        mWindowParams.x = 0;
        mWindowParams.y = nowY;                                    // 拖动开始的Y轴绝对值

        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The overlay cannot take focus or touches, so the finger's events keep reaching the list
        // underneath.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSLUCENT;            // 透明背景
        mWindowParams.windowAnimations = 0;

        ImageView imgView = new ImageView(mContext);
        imgView.setImageBitmap(bm);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(imgView, mWindowParams);
        mDragImageView = imgView;
    }

    /**
     * Does nothing when no drag image exists.
     */
    public void onDrag(int nowY) {
        if (mDragImageView != null) {
            mWindowParams.alpha = 0.8f;
            mWindowParams.y = nowY;

            mWindowManager.updateViewLayout(mDragImageView, mWindowParams);
        }
    }

    public void stopDrag() {
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    protected class manger extends MotionEventManager
    {
        public manger() {
        }

        @Override
        protected boolean onDown(float downX, float downY) {
            // Refreshes the sizes and clears the drag flag on every press, so a new gesture never
            // inherits the previous drag.
            getParams();
            // pointToPosition returns -1 when the press is not on an item.
            mSrcPosition = mListView.pointToPosition((int) downX, (int) downY);
            mbIsDragging = false;

            return false;
        }

        @Override
        protected boolean onMove(float downX, float nowX, float downY, float nowY) {
            if (mSize > 0 && mbIsDragging) {
                // Scrolling happens only inside the edge bands, for example below 300 or above 700
                // in a 1000 px list.
                if (nowY < EDGE * mListViewHeight || nowY > mListViewHeight * (1 - EDGE)) {
                    View itemView = mListView.getChildAt(0);
                    int scrollRange = getScrollRange(nowY);
                    int first = mListView.getFirstVisiblePosition();

                    // Shifts the first visible item's top by the scroll step and keeps the same
                    // first position.
                    mListView.setSelectionFromTop(first, itemView.getTop() + scrollRange);
                }
                // The overlay's Y is nowY plus mOffset, the same shift startDrag received from
                // onLongClick.
                onDrag(((int) nowY + mOffset));
            }
            return false;
        }

        @Override
        protected boolean onUp(float nowX, float nowY) {
            // mbIsDragging is not cleared here; it stays true until the next onDown.
            if (mSize > 0 && mbIsDragging) {
                stopDrag();

                int mDstPosition = mListView.pointToPosition((int) nowX, (int) nowY);

                // Example: 5 items of 100 px in a 1000 px list. Releasing at 650 is past 5 * 100 =
                // 500, so the target is item 4; releasing at -20 targets item 0.
                if (nowY <= 0) {
                    mDstPosition = 0;
                } else if (nowY > mListViewHeight) {
                    mDstPosition = mSize - 1;
                } else if (nowY > mSize * mItemHeight) {
                    mDstPosition = mSize - 1;
                } else if (mDstPosition < 0 || mDstPosition > mSize) {
                    // A release inside the list that lands on no item (-1) ends the gesture
                    // without reporting a switch.
                    return false;
                }

                if (mEventListener != null) {
                    mEventListener.onSwitch(mSrcPosition, mDstPosition);
                }
            }
            return false;
        }

        @Override
        protected boolean onLongClick(float downX, float downY) {
            // mSrcPosition is converted to a child index; for example, position 12 with first
            // visible position 10 is child 2.
            if (mSize > 0 && mIsCanDrag && mSrcPosition >= 0 && mSrcPosition <= mSize) {
                int position = mListView.getFirstVisiblePosition();
                View item = mListView.getChildAt(mSrcPosition - position);

                // Rows that carry a tag are never dragged.
                if (item.getTag() == null) {
                    // Destroying the old cache before enabling it forces a fresh snapshot of the
                    // row's current look.
                    item.destroyDrawingCache();
                    item.setDrawingCacheEnabled(true);

                    mBitmap = item.getDrawingCache();            // item的镜像
                    mbIsDragging = true;

                    startDrag(mBitmap, (int) downY + mOffset);
                    // Returns true only when a drag actually started.
                    return true;
                }
            }
            return false;
        }

        @Override
        protected boolean onClick() {
            // Reports the position from the last down event, which is -1 if that press missed
            // every item.
            if (mEventListener != null) {
                mEventListener.onClick(mSrcPosition);
            }
            return super.onClick();
        }
    }
}
