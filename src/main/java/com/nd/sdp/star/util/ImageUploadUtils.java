/*
 * Turns a local image file into an in-memory multipart body for upload. getImageByteArrayBody
 * checks for an active network. It passes GIFs through as raw bytes. Other images are decoded at a
 * size chosen by the connection type, turned upright from their EXIF orientation and re-encoded as
 * JPEG. Sampling takes two decode passes: one that reads only the bounds, then one using the
 * factor from calculateInSampleSize. No state is kept between calls.
 */
package com.nd.sdp.star.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class ImageUploadUtils {

	/**
	 * Returns null when no network is active, before the file is touched. A name ending in .gif,
	 * in any letter case, is copied raw. Otherwise a Wi-Fi connection uses the Wi-Fi size limits
	 * and any other network type uses the non-Wi-Fi limits, both with the same JPEG quality.
	 */
	@SuppressLint("DefaultLocale")
	public static ByteArrayBody getImageByteArrayBody(Context context,
			File imageFile, ImageUploadProcessParams params) {

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		ByteArrayBody byteArrayBody = null;
		if (networkInfo != null) {
			if (imageFile != null
					&& imageFile.getName().toLowerCase().endsWith(".gif")) {
				byteArrayBody = convertGIFToByteArray(imageFile);
			} else {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
					byteArrayBody = compressAndRotate(imageFile,
							params.wifi_width, params.wifi_height,
							params.compress_quality);
				else
					byteArrayBody = compressAndRotate(imageFile,
							params.no_wifi_width, params.no_wifi_height,
							params.compress_quality);
			}
		}

		return byteArrayBody;
	}

	/**
	 * Uses a freshly constructed ImageUploadProcessParams, so its default sizes and quality apply.
	 */
	public static ByteArrayBody getImageByteArrayBody(Context context,
			File imageFile) {
		return getImageByteArrayBody(context, imageFile,
				new ImageUploadProcessParams());
	}

	/**
	 * Returns null if the file is missing or cannot be decoded. The output is always JPEG,
	 * whatever the source format. The decoded bitmap is recycled after compressing, so only the
	 * bytes remain.
	 */
	public static ByteArrayBody compressAndRotate(File imageFile, int reqWidth,
			int reqHeight, int quality) {
		ByteArrayBody byteArrayBody = null;
		if (imageFile.exists()) {
			Bitmap bitmap = decodeSampledBitmapFromFile(imageFile.getPath(),
					reqWidth, reqHeight);
			if (bitmap != null) {
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				// Only EXIF orientations of 90, 180 or 270 give a positive degree; any other value
				// leaves the bitmap as decoded.
				int degree = getDegree(imageFile.getPath());
				if (degree > 0) {
					bitmap = rotateBitmap(bitmap, degree);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (baos != null) {
					bitmap.compress(format, quality, baos);
					bitmap.recycle();
					String fileName = imageFile.getName();
					// isImage is case-sensitive, so photo.JPG becomes photo.JPG.jpg. A .png name
					// is kept as it is, although the bytes are JPEG.
					if (!isImage(fileName))
						fileName += ".jpg";

					byteArrayBody = new ByteArrayBody(baos.toByteArray(),
							fileName);

					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return byteArrayBody;
	}

	/**
	 * Copies the file byte for byte without decoding, which keeps every GIF frame. Returns null if
	 * the file is missing or a read throws. Both streams are closed in finally either way.
	 */
	public static ByteArrayBody convertGIFToByteArray(File imageFile) {
		ByteArrayBody byteArrayBody = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		if (imageFile.exists()) {
			try {
				fis = new FileInputStream(imageFile);
				baos = new ByteArrayOutputStream();
				int readNum = 0;
				byte[] buf = new byte[1024];
				while ((readNum = fis.read(buf)) != -1) {
					baos.write(buf, 0, readNum);
				}
				String fileName = imageFile.getName();
				// Same naming rule as compressAndRotate but appends .gif, so anim.GIF becomes
				// anim.GIF.gif.
				if (!isImage(fileName))
					fileName += ".gif";

				byteArrayBody = new ByteArrayBody(baos.toByteArray(), fileName);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null)
						fis.close();
					if (baos != null)
						baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return byteArrayBody;
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks. Returns null for a null or missing
	 * file, or when a read throws; the exception is only printed.
	 */
	private static byte[] transferToByteArray(File fIMage) {
		byte[] content = null;
		FileInputStream finMage = null;
		ByteArrayOutputStream bos = null;

		if (fIMage != null && fIMage.exists()) {

			try {
				finMage = new FileInputStream(fIMage);

				bos = new ByteArrayOutputStream(1000);

				int reads = 0;
				byte[] buf = new byte[1000];
				while ((reads = finMage.read(buf)) != -1) {
					bos.write(buf, 0, reads);
				}

				content = bos.toByteArray();

			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {

				try {
					if (finMage != null)
						finMage.close();
					if (bos != null)
						bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}

		return content;
	}

	public static byte[] transferToByteArray(String strImgPath) {
		byte[] content = null;
		if (TextUtils.isEmpty(strImgPath)) {
			return null;
		}
		URI uri = URI.create(strImgPath);

		File fIMage = new File(uri);

		content = transferToByteArray(fIMage);

		return content;
	}

	/**
	 * Works like the String overload, using the Uri's string form. A content: Uri is not a file
	 * URI, so the File constructor throws.
	 */
	public static byte[] transferToByteArray(Uri imgUri) {
		byte[] content = null;
		if (null == imgUri || TextUtils.isEmpty(imgUri.toString())) {
			return null;
		}
		URI uri = URI.create(imgUri.toString());

		File fIMage = new File(uri);

		content = transferToByteArray(fIMage);

		return content;
	}

	/**
	 * Like convertGIFToByteArray but keeps the file name exactly, with no suffix added.
	 */
	public static ByteArrayBody tansferToByteArray(File file) {
		ByteArrayBody byteArrayBody = null;

		if (file.exists()) {
			FileInputStream fis = null;
			ByteArrayOutputStream bos = null;

			try {
				fis = new FileInputStream(file);
				bos = new ByteArrayOutputStream(1000);
				int reads = 0;
				byte[] buf = new byte[1000];
				while ((reads = fis.read(buf)) != -1) {
					bos.write(buf, 0, reads);
				}

				byteArrayBody = new ByteArrayBody(bos.toByteArray(),
						file.getName());

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null)
						fis.close();
					if (bos != null)
						bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return byteArrayBody;
	}

	/**
	 * Case-sensitive suffix test against .png, .jpg and .gif only; a null name throws.
	 */
	public static boolean isImage(String strFile) {
		String[] postfix = new String[] { ".png", ".jpg", ".gif" };

		for (String str : postfix)
			if (strFile.endsWith(str)) {
				return true;
			}

		return false;
	}

	/**
	 * The first pass, with inJustDecodeBounds set, fills only outWidth and outHeight. The second
	 * pass decodes the pixels with the sample size derived from those bounds. Returns null when
	 * the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filename,
			int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filename, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * Returns null when the long side exceeds the short side by more than minScaleRate. Otherwise
	 * it samples so that the long side fits reqWidth.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filename,
			int reqWidth, double minScaleRate) {

		final BitmapFactory.Options options = new BitmapFactory.Options();

		// Calculate inSampleSize
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filename, options);

		double scaleRate;
		// Divided as doubles, so 1500x1000 gives 1.5. A zero side gives an infinite ratio, or NaN
		// when both are zero.
		if (options.outWidth < options.outHeight)
			scaleRate = (double) options.outHeight / options.outWidth;
		else
			scaleRate = (double) options.outWidth / options.outHeight;

		if (scaleRate > minScaleRate) {
			return null;
		}

		options.inSampleSize = 1;
		// orgWidth holds the longer side, and its ratio to reqWidth is rounded up. For 1500
		// against 400, 1500 / 400 is 3 with remainder 300, so the factor becomes 4 and the long
		// side decodes to about 375.
		int orgWidth = (options.outHeight > options.outWidth) ? options.outHeight
				: options.outWidth;

		if (orgWidth > reqWidth) {
			options.inSampleSize = orgWidth / reqWidth;
			int diff = orgWidth % reqWidth;
			if (diff > 0) {
				options.inSampleSize++;
			}
		}

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * Matches the shorter image side to the smaller requested side. It then raises the factor
	 * until the sampled pixel count is at most twice the requested area. Example: 4000x3000 with
	 * 1280x720 gives round(3000/720) = 4. Then 12,000,000 / 16 = 750,000, which is under the cap
	 * of 1,843,200, so 4 is returned. An image whose shorter side is no larger than the target
	 * returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		int inSampleSize = 1;
		int orgwidth = (options.outHeight > options.outWidth) ? options.outWidth
				: options.outHeight;
		int tagwidth = reqHeight > reqWidth ? reqWidth : reqHeight;

		if (orgwidth > tagwidth) {
			inSampleSize = Math.round((float) orgwidth / (float) tagwidth);
			final float totalPixels = options.outWidth * options.outHeight;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}

		return inSampleSize;
	}

	/**
	 * On success, recycles the input and returns a new rotated bitmap, so callers must use the
	 * returned reference. On OutOfMemoryError the input is returned unrotated and still usable.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			try {
				Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				bitmap.recycle();
				bitmap = mBitmap;
			} catch (OutOfMemoryError e) {
			}
		}
		return bitmap;
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static int getDegree(String filename) {
		int degree = 0;
		int orientation_flag = 0;
		try {
			ExifInterface exif = new ExifInterface(filename);
			orientation_flag = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 0);
		} catch (Exception e) {

		}

		switch (orientation_flag) {
		case ExifInterface.ORIENTATION_ROTATE_180:
			degree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			degree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degree = 270;
			break;
		default:
			break;
		}

		return degree;
	}

}
