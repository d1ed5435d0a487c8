/*
 * Draws a dimmed overlay around a square crop frame and the frame's four white edges. The square's
 * side, finallength, is the shorter screen dimension. On the first draw, requestWidth and
 * requestHeight are computed to center the square in the view. CropImageActivity reads these
 * public fields to cut its screenshot.
 */
package com.product.android.ui.cropimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 对于剪裁区域进行绘制
 * 
 * 
 */
@SuppressLint("DrawAllocation")
public class CropView extends View
{

	// 取手机的宽度和高度
	private final DisplayMetrics mDMetrics = getResources().getDisplayMetrics();
	private int mWidth = mDMetrics.widthPixels;
	private int mHeight = mDMetrics.heightPixels;

	/**
	 * On a 720x1280 screen the side is 720.
	 */
	public final int finallength = (mWidth < mHeight) ? mWidth : mHeight;

	private Paint mPaint;
	private Paint mLinePaint;

	public int requestWidth;
	public int requestHeight;
	private int mViewWidth;
	private int mViewHeight;

	private static final int LINE_COLOR = 0xFFFFFFFF;
	private static final int CROP_VIEW = 0x67000000;

	private boolean isFirst = true;

	public CropView(Context context)
	{
		super(context);
		mPaint = new Paint();
		mLinePaint = new Paint();
	}

	public CropView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint = new Paint();
		mLinePaint = new Paint();
	}

	public CropView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mPaint = new Paint();
		mLinePaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (isFirst)
		{
			mViewWidth = getWidth();
			mViewHeight = getHeight();

			// Computed only on the first draw, and negative margins are clamped to 0. For a
			// 720x1100 view with a side of 720, requestWidth is 0 and requestHeight is 550 - 360 =
			// 190.
			requestWidth = (mViewWidth - finallength) < 0 ? 0 : (mViewWidth - finallength) / 2;
			requestHeight = (mViewHeight - finallength) < 0 ? 0 : (mViewHeight / 2 - finallength / 2);

			isFirst = false;
		}

		mPaint.setColor(CROP_VIEW);

		// Four rectangles cover the areas above, left of, right of and below the square, using the
		// screen size as their outer bounds.
		canvas.drawRect(0, 0, mWidth, requestHeight, mPaint);

		canvas.drawRect(0, requestHeight, requestWidth, (requestHeight + finallength), mPaint);
		canvas.drawRect((finallength + requestWidth), requestHeight, mWidth, (requestHeight + finallength), mPaint);

		canvas.drawRect(0, (requestHeight + finallength), mWidth, mHeight, mPaint);
		
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(3);
		// The four lines trace the square's edges with a 3 px stroke, which the crop in
		// CropImageActivity trims away.
		canvas.drawLine(requestWidth, requestHeight, requestWidth, requestHeight+finallength, mLinePaint);
		canvas.drawLine(requestWidth, requestHeight, requestWidth+finallength, requestHeight, mLinePaint);
		canvas.drawLine(requestWidth+finallength, requestHeight, requestWidth+finallength, requestHeight+finallength, mLinePaint);
		canvas.drawLine(requestWidth, requestHeight+finallength, requestWidth+finallength, requestHeight+finallength, mLinePaint);

	}
}
