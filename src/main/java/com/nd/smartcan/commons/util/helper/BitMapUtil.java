/*
 * Converts bitmaps to and from Base64 text. Encoding compresses to PNG and Base64-encodes the
 * bytes, and decoding reverses this through BitmapFactory. Both methods log failures and return
 * null instead of throwing.
 */
package com.nd.smartcan.commons.util.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitMapUtil {

	private static final String TAG = "BitMapUtil";

	/**
	 * bitmap转Base64
	 * 
	 * @param bitmap
	 * @return String
	 */
	public static String bitmap2Base64(Bitmap bitmap) {

		// Stays null when the bitmap is null or compression fails, so null is the caller's only
		// sign of failure.
		String basestr = null;
		if (null != bitmap) {
			ByteArrayOutputStream bStream = null;
			try {
				bStream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
				basestr = Base64.encodeToString(bStream.toByteArray(),
						Base64.DEFAULT);
			} catch (Exception e) {
				Logger.w(TAG,""+e.getMessage());
			} finally {
				if (null != bStream) {
					try {
						bStream.close();
					} catch (IOException e) {
						Logger.w(TAG,""+e.getMessage());
					}
				}
			}
		}
		return basestr;
	}

	/**
	 * base64 转 bitmap
	 * 
	 * @param basestr
	 * @return Bitmap
	 */
	public static Bitmap base642Bitmap(String basestr) {
		Bitmap bitmap = null;
		try {
			// Uses the same DEFAULT flag as encoding, so strings from bitmap2Base64 decode back;
			// malformed Base64 throws, is caught, and yields null.
			byte[] bytes = Base64.decode(basestr, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			Logger.w(TAG,""+e.getMessage());
		}
		return bitmap;
	}




}
