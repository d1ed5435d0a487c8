/*
 * Static helpers for the handwriting screen: toasts, bitmap recycling, a storage check, JPEG
 * saving, picture loading and cropping. decodeForView passes the view size less padding to
 * decodeScaled. decodeScaled first reads only the bounds and the EXIF orientation, picks a
 * power-of-two sample size with calculateInSampleSize, then decodes and rotates through
 * decodeRotated. It then rescales the result to fit the target box while keeping its aspect ratio.
 * cropToContent trims a drawing to the box around its non-white, non-transparent pixels.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HandwriteUtils {

	/**
	 * Show amessage by a context.
	 */
	public static void showToast(final Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Show amessage by a context.
	 */
	public static void showToast(final Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Recycle bitmap.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		// Null or already recycled bitmaps are ignored, so calling this twice is harmless.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Whether external storage is mounted. */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only the mounted, writable state counts; MEDIA_MOUNTED_READ_ONLY gives false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Save bitmap to a file.
	 */
	public static boolean saveBitmapAsJpeg(
			File dstFile, Bitmap bmp) {
		// Stays false for a null or recycled bitmap or when opening the file throws.
		boolean result = false;
		if (bmp != null) {
			BufferedOutputStream stream = null;
			try {
				stream = new BufferedOutputStream(
						new FileOutputStream(dstFile), 8192);
				// The stream is already open here, so the finally block still closes it on this
				// early return.
				if (bmp.isRecycled()) {
					return false;
				}
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				result = true;

			} catch (Exception e) {				
				e.printStackTrace();

			} finally {
				// Flushing pushes buffered bytes to the file; an IOException here is only logged
				// and leaves result unchanged.
				if (stream != null) {
					try {
						stream.flush();
						stream.close();

					} catch (IOException e) {						
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Get suitable sample size of bitmap.
	 * @param options    The Options object that was used to get bitmap size information. See {@link BitmapFactory.Options}.
	 * @return sample size of bitmap.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images within both limits keep a sample size of 1.
		if (height > reqHeight || width > reqWidth) {
			// Zero sizes would divide by zero in the ratios below, so they fall back to 1.
			if (0 == width || 0 == height || 0 == reqHeight || 0 == reqWidth)
				return 1;
			inSampleSize = 2;

			// Comparing height-to-width ratios picks the side that limits the fit: a relatively
			// taller image is bound by height, a wider one by width.
			float r1 = (float) height / width;
			float r2 = (float) reqHeight / reqWidth;
			int bigger, smaller;
			if (r1 > r2) {
				bigger = height;
				smaller = reqHeight;
			} else {
				bigger = width;
				smaller = reqWidth;
			}
			// Doubles until the limiting side fits, so the result is a power of two and at least
			// 2. Example: 4000x3000 into 1080x1500 gives 0.75 < 1.39, so width limits;
			// 4000/2=2000>1080, 4000/4=1000, result 4.
			while ((bigger / inSampleSize) > smaller) {
				inSampleSize *= 2;
			}  
		}
		return inSampleSize;
	}

	/**
	 * Decode picture to draw in paint view.
	 * @throws IllegalArgumentException
	 */
	public static Bitmap decodeForView(String path, View vwPaint,
			int paddingBarHeight) throws IllegalArgumentException {
		Bitmap bitmap = null;
		// A view not yet laid out reports zero size, so null is returned instead of decoding for
		// an empty box.
		if (vwPaint != null && vwPaint.getHeight() != 0
				&& vwPaint.getWidth() != 0) {
			if (null == path) {
				Toast.makeText(vwPaint.getContext(),
						"get picture return null path", Toast.LENGTH_SHORT)
						.show();
			} else {
				// A 1920-pixel-tall view with paddingBarHeight 100 leaves a 1720-pixel target
				// height.
				int reqHeight = vwPaint.getHeight() - 2 * paddingBarHeight;
				int reqWidth = vwPaint.getWidth();
				bitmap = decodeScaled(path, reqWidth, reqHeight);
			}
		}
		return bitmap;
	}

	public static Bitmap decodeScaled(String filePath, int reqWidth,
			int reqHeight) throws IllegalArgumentException {
		Bitmap bitmap;// get image size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight without allocating pixels; both are the
		// stored, unrotated sizes.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			degree = getDegreeFromExif(orientation);
		} catch (IOException e) {			
			e.printStackTrace();
		}

		// decode with a degree that is able to rotate
		if (options.outHeight > 0 && options.outWidth > 0) {
			options.inJustDecodeBounds = false;
			// RGB_565 uses 2 bytes per pixel and drops alpha, half the memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			// The sample size comes from the unrotated bounds, while the fitting below uses the
			// rotated bitmap's size.
			if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);

				bitmap = decodeRotated(filePath, options, degree);
				if (null == bitmap) {
					return null;
				}

				int newWidth = reqWidth;
				int newHeight = reqHeight;
				float rImage = (float) bitmap.getHeight() / bitmap.getWidth();
				float rView = (float) reqHeight / reqWidth;
				// A relatively taller image fills the height, otherwise the width. Example:
				// 1000x2000 into 1080x1500 gives 2.0 > 1.39, so 750x1500. Since sampling may
				// undershoot, this can also enlarge.
				if (rImage > rView) {
					newWidth = bitmap.getWidth() * reqHeight
							/ bitmap.getHeight();
				} else {
					newHeight = bitmap.getHeight() * reqWidth
							/ bitmap.getWidth();
				}
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth,
						newHeight, true);
				// createScaledBitmap can return its source when nothing changes, and recycling
				// that would destroy the result.
				if (!scaled.equals(bitmap)) {
					bitmap.recycle();
					bitmap = scaled;
				}
			} else {
				// Fitting images are decoded at full size, only rotated.
				bitmap = decodeRotated(filePath, options, degree);
			}

		} else {
			// Reached when the bounds pass could not read the file as an image.
			throw new IllegalArgumentException(
					"get picture with width <= 0 or height <= 0");
		}
		return bitmap;
	}

	private static Bitmap decodeRotated(String filePath,
			BitmapFactory.Options options, int degree)
			throws IllegalArgumentException {
		Bitmap originnal = null, rotated = null;
		originnal = BitmapFactory.decodeFile(filePath, options);
		// A failed decode becomes an exception rather than a null return.
		if (null == originnal || originnal.getWidth() == 0
				|| originnal.getHeight() == 0)
			throw new IllegalArgumentException(
					"get picture with width <= 0 or height <= 0");
		if (degree == 0) {
			rotated = originnal;
		} else {
			Matrix matrix = new Matrix();
			// Rotating by the EXIF angle makes the pixels upright; at 90 or 270 degrees width and
			// height swap.
			matrix.postRotate(degree);
			rotated = Bitmap.createBitmap(originnal, 0, 0,
					originnal.getWidth(), originnal.getHeight(), matrix, true);
			// The source is recycled only when a different bitmap was made, so the returned bitmap
			// is never the recycled one.
			if (null == rotated || !rotated.equals(originnal)) {
				originnal.recycle();
			}
		}

		return rotated;
	}

	private static int getDegreeFromExif(int orientation) {
		int degree = 0;
		switch (orientation) {
		case ExifInterface.ORIENTATION_NORMAL:
			degree = 0;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			degree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degree = 270;
			break;
		// Mirrored and transposed orientations land here and get no rotation.
		default:
			degree = 0;
			break;
		}

		return degree;
	}


	/**
	 * Get the file to save picture.
	 * @return file to save picture.
	 */
	public static File getSaveFile(Context context,
			String pictureName) {
		File dstFile = null;

		// A given name is used as the whole path; only a null or empty name builds one in the
		// cache.
		if (!TextUtils.isEmpty(pictureName)) {
			dstFile = new File(pictureName);

		} else {
			// getExternalCacheDir gives null when external storage is unavailable, so the user is
			// told and null returned.
			File picturePath = context.getExternalCacheDir();
			if (null == picturePath) {
				showToast(context, context.getString(
						R.string.chat_hand_write_save, ""));

				return null;
			}

			picturePath = new File(picturePath, "/handWriting/");
			if (!picturePath.exists()) {
				if (!picturePath.mkdirs()) {
					showToast(context, context.getString(
							R.string.chat_hand_write_save,
							"\"" + picturePath.getAbsolutePath() + "\""));

					return null;
				}
			}

			// The millisecond time names the file, and a same-named file is deleted first so the
			// JPEG is written fresh.
			dstFile = new File(picturePath, System.currentTimeMillis() + ".jpg");
			if (dstFile.exists()) {
				dstFile.delete();
			}
		}

		return dstFile;
	}

	/**
	 * Crop the picture to content.
	 */
	public static Bitmap cropToContent(Bitmap originalBitmap) {
		if (null == originalBitmap || originalBitmap.isRecycled()) {
			return null;
		}

		long start = System.currentTimeMillis();
		// Bounds start inverted so the first content pixel sets all four; only pure white and
		// fully transparent count as background, so off-white counts as ink.
		int top = Integer.MAX_VALUE;
		int bottom = -1;
		int left = Integer.MAX_VALUE;
		int right = -1;
		int w = originalBitmap.getWidth();
		int h = originalBitmap.getHeight();
		// Every pixel is read with getPixel, so time grows with width times height.
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int pixel = originalBitmap.getPixel(i, j);
				if (pixel != Color.TRANSPARENT && pixel != Color.WHITE) {
					if (left > i) {
						left = i;

					}
					if (right < i) {
						right = i;
					}

					if (top > j) {
						top = j;

					}
					if (bottom < j) {
						bottom = j;
					}
				}
			}
		}

		// With no content, top and left stay at Integer.MAX_VALUE and there is nothing to crop, so
		// the bitmap is returned as it is.
		if (left > right || top > bottom) {
			return originalBitmap;
		}
		top = Math.max(0, top);
		left = Math.max(0, left);
		bottom = Math.min(bottom, originalBitmap.getHeight());
		right = Math.min(right, originalBitmap.getWidth());
		// Bounds are inclusive, hence the +1: content in columns 10 to 19 gives width 10.
		int croppedWidth = right - left + 1;
		int croppedHeight = bottom - top + 1;
		Bitmap result = Bitmap.createBitmap(originalBitmap, left, top, croppedWidth,
				croppedHeight);
		// The source is recycled after a crop, so callers must not reuse it; with no content it
		// comes back unrecycled.
		originalBitmap.recycle();
		return result;
	}
}
