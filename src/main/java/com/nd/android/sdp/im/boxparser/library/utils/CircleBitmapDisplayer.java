/*
 * Image-loader displayer that turns a loaded bitmap into a circular picture before it is set on an
 * ImageView. display hands off to roundCorners, which picks the size to work with and calls
 * getRoundedCornerBitmap. That method crops a centered square and masks it with a circle, and an
 * optional flag insets the circle and adds a second compositing pass. Memory or size failures
 * return an uncropped or unmasked bitmap instead of throwing.
 */
package com.nd.android.sdp.im.boxparser.library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.L;

public class CircleBitmapDisplayer implements BitmapDisplayer {

	private boolean needBound = false;

	public CircleBitmapDisplayer() {
		this.needBound = false;
	}

	public CircleBitmapDisplayer(boolean needBound) {
		this.needBound = needBound;
	}

	/**
	 * @param bitmap
	 *            需要被展示的图片
	 * @param imageAware
	 *            图片
	 * @param loadedForm
	 */
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedForm) {
		// Any other ImageAware is rejected, since this displayer only targets image views.
		if (imageAware instanceof ImageViewAware) {
			Bitmap roundedBitmap = roundCorners(bitmap, imageAware);
			imageAware.setImageBitmap(roundedBitmap);
		} else {
			throw new IllegalArgumentException(
					"ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
	}

	public Bitmap roundCorners(Bitmap bitmap, ImageAware imageAware) {
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();

		int vw = imageAware.getWidth();
		int vh = imageAware.getHeight();

		Log.e("HYK", "bw = " + bw + " , bh = " + bh + " , vw = " + vw
				+ " , vh = " + vh);
		ImageSize imageSize = new ImageSize(bw, bh);
		ImageSizeUtils.defineTargetSizeForView(imageAware, imageSize);
		if (vw <= 0 || vh <= 0) {
			ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(
					imageAware, imageSize);
			vw = targetSize.getWidth();
			vh = targetSize.getHeight();
		}

		try {
			// The bitmap's own dimensions are used whenever both are nonzero. The view size, or
			// the loader's computed target size when the view reports none, is only a fallback.
			if (0 != bw && 0 != bh) {
				bitmap = getRoundedCornerBitmap(bitmap, bw, bh);
			} else {
				bitmap = getRoundedCornerBitmap(bitmap, vw, vh);
			}
		} catch (OutOfMemoryError olme) {
			Log.e("HYK", "getRoundedCornerBitmap OutOfMemoryError");
			L.e(olme,
					"Can't create bitmap with rounded corners. Not enough memory.");
		}

		return bitmap;
	}

	private Bitmap getRoundedCornerBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return bitmap;
		}
		// The offsets center the square on the longer side. For example, width 100 and height 160
		// give min 100, centerYValue (160 - 100) / 2 = 30 and centerXValue 0. The + 0.5f changes
		// nothing because the integer division has already truncated.
		int min = Math.min(width, height);
		boolean equalWidthAndHeight = width == height;
		boolean lessWidth = width < height;

		int centerXValue = 0, centerYValue = 0;
		if (!equalWidthAndHeight) {
			if (lessWidth) {
				centerYValue = (int) (((height - width) / 2) + 0.5f);
			} else {
				centerXValue = (int) (((width - height) / 2) + 0.5f);
			}
		}
		Bitmap curBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas curCanvas = new Canvas(curBitmap);
		Paint curPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		curPaint.setStyle(Paint.Style.FILL);
		curPaint.setColor(Color.WHITE);
		curCanvas.saveLayer(centerXValue, centerYValue, min, min, curPaint,
				Canvas.ALL_SAVE_FLAG);
		
		curCanvas.restore();
		curPaint.reset();
		// Crops the min-by-min square at those offsets, so a 100 by 160 image keeps rows 30 to
		// 129.
		curBitmap = Bitmap.createBitmap(curBitmap, centerXValue, centerYValue,
				min, min);
		if (curBitmap != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			try {
				bitmap = Bitmap.createBitmap(min, min,
						Bitmap.Config.ARGB_8888);
			} catch (IllegalArgumentException iae) {
				Log.e("HYK", "create clipBitmap IllegalArgumentException");
				L.e(iae,
						"Can't create bitmap with rounded corners. IllegalArgumentException.");
				bitmap = curBitmap;
				return bitmap;
			} 
			
			BitmapDrawable imageDrawable = new BitmapDrawable(curBitmap);
			Canvas canvas = new Canvas(bitmap);
			RectF rect = new RectF(0, 0, min, min);
			RectF topRectF = null;
			if (needBound) {
				// With needBound the circle is inset 3 pixels on every side, which leaves a
				// transparent margin at the edges.
				topRectF = new RectF(3, 3, min - 3, min - 3);
			}

			else {
				topRectF = new RectF(0, 0, min, min);
			}
			Path path = new Path();
			// Two 180-degree arcs over the square rectangle form a full circle, which is painted
			// opaque white as the mask.
			path.arcTo(topRectF, 0, 180);
			path.arcTo(topRectF, 180, 180);
			path.close();
			canvas.drawPath(path, paint);
			// SRC_IN keeps the image's pixels only where the white circle has alpha, so everything
			// outside the circle stays transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			imageDrawable.setBounds(0, 0, min, min);
			canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
			imageDrawable.draw(canvas);
			canvas.restore();
			if (!needBound) {
				paint.reset();
				path.reset();
				// Only the intermediate copy is recycled here; the caller's input bitmap is left
				// alone.
				curBitmap.recycle();
			} else {
				// Composites the masked circle again onto a fresh bitmap with SRC_ATOP, through
				// the same path, which was not reset. It then recycles both intermediate bitmaps
				// and returns the new one.
				imageDrawable = new BitmapDrawable(bitmap);
				Bitmap borderBitmap = Bitmap.createBitmap(min, min,
						Bitmap.Config.ARGB_8888);
				Canvas borderCanvas = new Canvas(borderBitmap);
				rect = new RectF(0, 0, min, min);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.WHITE);
				path.arcTo(topRectF, 0, 180);
				path.arcTo(topRectF, 180, 180);
				path.close();
				borderCanvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
				imageDrawable.setBounds(0, 0, min, min);
				borderCanvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
				imageDrawable.draw(borderCanvas);
				borderCanvas.restore();
				paint.reset();
				path.reset();
				bitmap.recycle();
				curBitmap.recycle();
				bitmap = borderBitmap;
			}
		}
		return bitmap;
	}

}
