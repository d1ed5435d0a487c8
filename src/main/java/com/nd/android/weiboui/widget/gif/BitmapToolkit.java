/*
 * Scales GIF frame bitmaps to width or box limits while keeping the aspect ratio, recycling the
 * source whenever a new bitmap is made, and writes a bitmap to a file at full quality.
 */
package com.nd.android.weiboui.widget.gif;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the GIF cache: fitting a frame's width between bounds and writing it to a file.
 */
public class BitmapToolkit {

	/** The bitmap scaled (keeping its ratio) so its width lies within [minWidth, maxWidth]. */
	public static Bitmap zoomBitmap(Bitmap bmp, int maxWidth, int minWidth) {
		int width = bmp.getWidth();
		int target = width;
		// maxWidth wins over minWidth, and a limit of 0 or less is ignored; for example, 1000x600
		// with maxWidth 800 becomes 800x480.
		if (maxWidth > 0 && width > maxWidth) {
			target = maxWidth;
		} else if (minWidth > 0 && width < minWidth) {
			target = minWidth;
		}
		// A width of 0 is returned as is, so the height division below never divides by zero.
		if (target == width || width == 0) {
			return bmp;
		}
		int height = Math.max(1, Math.round(bmp.getHeight() * (float) target / width));
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, target, height, true);
		// The source is recycled, so callers must use only the returned bitmap.
		if (scaled != bmp) {
			bmp.recycle();
		}
		return scaled;
	}

	/** The bitmap scaled (keeping its ratio) to fit within maxWidth x maxHeight. */
	public static Bitmap resizeBitmap(Bitmap bmp, int maxWidth, int maxHeight) {
		// The smaller ratio limits both sides; for example, 400x300 into 200x200 gives min(0.5,
		// 0.667) = 0.5, so 200x150. A scale of 1 or more never enlarges the bitmap.
		float scale = Math.min((float) maxWidth / bmp.getWidth(), (float) maxHeight / bmp.getHeight());
		if (scale >= 1f) {
			return bmp;
		}
		int width = Math.max(1, Math.round(bmp.getWidth() * scale));
		int height = Math.max(1, Math.round(bmp.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, width, height, true);
		if (scaled != bmp) {
			bmp.recycle();
		}
		return scaled;
	}

	public static void saveBitmap(File file, Bitmap bmp, Bitmap.CompressFormat format) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 matters for JPEG and is ignored for PNG.
			bmp.compress(format, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
