/*
 * Renders a dimmed overlay with a transparent circle and a white ring, and sets it as this view's
 * background. It also cuts a circular picture out of a screenshot at the same spot. initBg works
 * out the circle geometry from the screen size and builds the overlay in three bitmap passes,
 * recycling each pass's input once it is composited. getClipBitmap reuses the geometry fields that
 * initBg sets, so initBg must run first. The overlay height leaves out the status bar while the
 * screenshot includes it, which is why the crop shifts down by mStatusBarHeight.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ClipCircleView extends View {

	/**
	 * 屏幕宽度
	 */
	private int mScreenWidth;
	/**
	 * 屏幕高度
	 */
	private int mScreenHeight;
	/**
	 * 状态栏高度
	 */
	private int mStatusBarHeight;
	/**
	 * 透明背景高度
	 */
	private int mBitmapHeight;
	/**
	 * 透明圆环边长
	 */
	private int mCircleSize;
	/**
	 * 透明圆环左边距
	 */
	private int mCircleLeft;
	/**
	 * 透明圆环右边距
	 */
	private int mCircleRight;
	/**
	 * 透明圆环上边距
	 */
	private int mCircleTop;
	/**
	 * 透明圆环下边距
	 */
	private int mCircleBottom;

	/**
	 * 透明圆环离屏幕左右的间距
	 */
	private static final int CIRCLE_PADDING = 140;
	/**
	 * ARGB value: black with alpha 0x7f out of 0xff, so the mask dims whatever is under it by
	 * about half.
	 */
	private static final int BG_COLOR = 0x7f000000;

	public ClipCircleView(Context context) {
		super(context);
	}

	public ClipCircleView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public ClipCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化遮盖背景
	 *
	 * @param screenWidth
	 * @param screenHeight
	 * @param statusBarHeight //bitmap高度=mBitmapHeight = screenHeight - statusBarHeight
	 */
	public void initBg(final int screenWidth, final int screenHeight, final int statusBarHeight) {
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		mStatusBarHeight = statusBarHeight;

		// Example: a 1080x1920 screen with a 60 px status bar gives a 1860 px tall bitmap and a
		// 940 px circle at left 70, top 460, right 1010, bottom 1400. The circle is centred across
		// the full width and down the bitmap height.
		mBitmapHeight = mScreenHeight - mStatusBarHeight;
		mCircleSize = mScreenWidth - CIRCLE_PADDING;
		mCircleLeft = (mScreenWidth - mCircleSize) / 2;
		mCircleTop = (mBitmapHeight - mCircleSize) / 2;
		mCircleRight = mCircleLeft + mCircleSize;
		mCircleBottom = mCircleTop + mCircleSize;


		Paint paint;
		Bitmap bitmap;
		Drawable drawable;
		Canvas tempCanvas;
		Rect outerRect;
		Rect innerRect;
		Path innerRectPath;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// First pass: fill the whole bitmap with the translucent mask colour.
		bitmap = Bitmap.createBitmap(mScreenWidth, mBitmapHeight, Bitmap.Config.ARGB_4444);
		tempCanvas = new Canvas(bitmap);
		outerRect = new Rect(0, 0, mScreenWidth, mBitmapHeight);
		// 绘制遮罩层的背景
		paint.setColor(BG_COLOR);// 背景颜色
		tempCanvas.drawRect(outerRect, paint);
		tempCanvas.drawBitmap(bitmap, outerRect, outerRect, paint);
		// 创建图层，所有先前的操作，都是在离屏的image上进行，操作的目标都是image，
		// 这样我们才能更进一步的进行下面的操作。
		RectF rectF = new RectF(outerRect);
		final int saveFlags = Canvas.ALL_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG;
		tempCanvas.saveLayer(rectF, paint, saveFlags);
		tempCanvas.restore();
		paint.reset();

		final Bitmap bg = bitmap;

		// Second pass: a white filled circle is the destination. The mask is then drawn into a
		// layer that is composited with SRC_OUT on restore, so the mask survives only outside the
		// circle and the circle area ends up fully transparent.
		bitmap = Bitmap.createBitmap(mScreenWidth, mBitmapHeight, Bitmap.Config.ARGB_4444);
		innerRectPath = new Path();
		tempCanvas = new Canvas(bitmap);
		drawable =  new BitmapDrawable(bg);
		paint.setColor(Color.WHITE);
		innerRect = new Rect(0, 0, mScreenWidth, mBitmapHeight);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		RectF roundRect = new RectF(mCircleLeft, mCircleTop, mCircleRight, mCircleBottom);
		// Two 180-degree arcs over the square bounds close into one full circle; square bounds
		// keep the oval round.
		innerRectPath.arcTo(roundRect, 0, 180);
		innerRectPath.arcTo(roundRect, 180, 180);
		innerRectPath.close();
		tempCanvas.drawPath(innerRectPath, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		drawable.setBounds(0, 0, mScreenWidth, mBitmapHeight);
		tempCanvas.saveLayer(new RectF(innerRect), paint, Canvas.ALL_SAVE_FLAG);
		drawable.draw(tempCanvas);

		tempCanvas.restore();
		paint.reset();
		innerRectPath.reset();
		// The first-pass bitmap is not needed once it has been composited into the second one.
		bg.recycle();

		final Bitmap tempBitmap = bitmap;

		// Third pass: stroke a 3 px white ring, then place the cut-out mask behind it with
		// DST_OVER so the ring stays on top.
		bitmap = Bitmap.createBitmap(mScreenWidth, mBitmapHeight,
				Bitmap.Config.ARGB_4444);
		tempCanvas = new Canvas(bitmap);
		innerRectPath = new Path();
		drawable = new BitmapDrawable(tempBitmap);

		// 画圆环边框
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
		RectF rectFCircle = new RectF(0, 0, mScreenWidth, mBitmapHeight);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// 创建excludePath
		RectF excludePathRectF = new RectF(mCircleLeft - 1, mCircleTop - 1, mCircleRight + 1, mCircleBottom + 1);
		innerRectPath.arcTo(excludePathRectF, 0, 180);
		innerRectPath.arcTo(excludePathRectF, 180, 180);
		innerRectPath.close();
		tempCanvas.drawPath(innerRectPath, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		drawable.setBounds(0, 0, mScreenWidth,
				mBitmapHeight);
		tempCanvas.saveLayer(rectFCircle, paint, Canvas.ALL_SAVE_FLAG);
		drawable.draw(tempCanvas);
		tempCanvas.restore();
		paint.reset();
		innerRectPath.reset();
		tempBitmap.recycle();

		final Bitmap result = bitmap;
		Drawable bgDrawable = new BitmapDrawable(result);
		setBackgroundDrawable(bgDrawable);


	}

	/**
	 * 获取剪切后的图片
	 *
	 *
	 * @param screenShoot
	 * @return
	 */
	public Bitmap getClipBitmap(final Bitmap screenShoot) {
		Drawable drawableBottom;
		Bitmap bitmapBottom;

		Paint paint;
		Canvas tempCanvas;
		Path innerRectPath;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);

		// 截取圆环所在区域，纵向需加上状态栏高度
		Rect cropRect = new Rect(mCircleLeft + 2, mCircleTop + mStatusBarHeight + 2,
				mCircleLeft + mCircleSize, 
					mCircleTop + mCircleSize + mStatusBarHeight);
		// The crop is inset by 2 px at left and top only, so it is mCircleSize - 2 on each side.
		// With the example above it spans left 72, top 522 (460 + 60 + 2), and 938 px each way.
		// Bitmap.createBitmap throws IllegalArgumentException if this rectangle runs past the
		// screenshot.
		bitmapBottom = Bitmap.createBitmap(screenShoot, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

		//			裁剪图案
		Bitmap bitmap = Bitmap.createBitmap(mCircleSize, mCircleSize,
				Bitmap.Config.ARGB_4444);
		drawableBottom = new BitmapDrawable(bitmapBottom);
		tempCanvas = new Canvas(bitmap);
		RectF rectF = new RectF(0, 0, mCircleSize, mCircleSize);
		RectF srcRect = new RectF(0, 0, mCircleSize, mCircleSize);
		innerRectPath = new Path();
		innerRectPath.arcTo(srcRect, 0, 180);
		innerRectPath.arcTo(srcRect, 180, 180);
		innerRectPath.close();

		// 先画一个白色的实心圆作为目标图
		tempCanvas.drawPath(innerRectPath, paint);
		// 画好了目标图，设置目标图和原图的拼接模式
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 画source图
		drawableBottom.setBounds(0, 0, mCircleSize, mCircleSize);
		// The 938 px crop is stretched to the full mCircleSize bounds. The layer is composited
		// with SRC_IN on restore, keeping the screenshot only inside the white circle and leaving
		// the corners transparent.
		tempCanvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
		drawableBottom.draw(tempCanvas);
		// 恢复画布
		tempCanvas.restore();
		paint.reset();
		innerRectPath.reset();
		return bitmap;
	}
}
