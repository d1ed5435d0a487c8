/*
 * Static helpers that load, inspect and reshape images for upload and display. The upload path is
 * loadLocalBitmapExactScaled: loadLocalBitmapRoughScaled decodes the file subsampled toward twice
 * the target length, getDegree reads the EXIF orientation, rotateBitmap turns the pixels, and
 * compress scales the long side to the exact target. decodeSampledBitmapFromFile pairs a
 * bounds-only decode with calculateInSampleSize and then decodes again, subsampled. Other members
 * test whether a path or URL is a GIF or a decodable image, resolve a content URI to a file path,
 * and turn resources or drawables into bitmaps. No state is shared between calls.
 */
package com.nd.android.weiboui.utils.common;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**   
 * 文件名：ImageUtils.java

 * 描述：图片工具类

 */ 
public class ImageUtils {
	
	private static final int ROTATE_180 = 180;
	private static final int ROTATE_270 = 270;
	private static final int ROTATE_90 = 90;
	private static final String TAG = "ImageUtils";
	
	/**
	  * 图片上传处理参数
	  */
	public static class ImageUploadProcessParams {
		/**
		 * Mutable defaults for upload processing: a size pair for Wi-Fi, a smaller pair otherwise,
		 * and a compression quality; callers may overwrite any field.
		 */
		public int wifi_height = 1024;
		public int wifi_width = 1920;
		public int no_wifi_height = 600;
		public int no_wifi_width = 640;
		public int compress_quality = 80;
	}
	
	/**
	 * Returns true only when the bounds-only decode reports a positive width and height and a full
	 * decode then yields a bitmap; an empty path, a failed decode or an Exception gives false. The
	 * full decode allocates the whole image, and that bitmap is not kept.
	 */
	public static boolean isBitmapFileAvaiable (String filePath) {
		boolean success = false;
		if (!TextUtils.isEmpty(filePath)) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts);
				final int imageHeight = opts.outHeight;
				final int imageWidth = opts.outWidth;
				if (imageHeight <= 0 || imageWidth <= 0) {
					return false;
				}
				Bitmap bm = BitmapFactory.decodeFile(filePath);
				success = bm != null;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return success;
	}
	
	/**
	 * Null is ignored; after recycle the bitmap's pixels must not be used again.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			Log.d("bitmap", "recycle bitmap:" + bitmap);
			bitmap.recycle();
		}
	}
	
	/**
	  * 判断图片是否是gif格式
	  */
	public static boolean isGifFile (String filePath) {
		// Compares the first three bytes, decoded in the platform charset, against "gif" ignoring
		// case, which matches the signature at the start of a GIF file whatever its extension; a
		// missing file or a read error is logged and gives false.
		boolean isGif = false;
		if (TextUtils.isEmpty(filePath)) {
			return isGif;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			byte[] buf = new byte[3];
			if (in.read(buf) > 0) {
				isGif = (new String(buf)).equalsIgnoreCase("gif");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isGif;
	}
	
	@SuppressLint("DefaultLocale")
	public static boolean isGifForWeibo(String contentType, String imgUrl) {
        // True when the declared content type is "gif" or ".gif" in any case; otherwise it falls
        // back to the URL test, so a null or empty type still has its URL checked.
        return (!TextUtils.isEmpty(contentType) &&
                (TextUtils.equals(contentType.toLowerCase(), "gif") ||
                        TextUtils.equals(contentType.toLowerCase(), ".gif")))
                || isGifPicture(imgUrl);
    }
	
	@SuppressLint("DefaultLocale")
    public static boolean isGifPicture(String url) {
        // Compares in lowercase against a ".gif" at the end or a ".gif" followed by "&": "a.GIF"
        // and "x.gif&w=100" match, but "x.gif?w=100" does not.
        return !TextUtils.isEmpty(url) && (url.toLowerCase().endsWith(".gif") || url.toLowerCase().contains(".gif&"));
    }
	
	/**
	  * 通过格式初步压缩，加载待上传的照片
	  */
	public static Bitmap loadLocalBitmapRoughScaled(String strFile, int imageHeight) {
		Bitmap alphaScaledBitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.outHeight = imageHeight;
			options.inJustDecodeBounds = true;
			options.inTempStorage = new byte[32 * 1024];
			// With inJustDecodeBounds set, this pass only fills outHeight and outWidth,
			// overwriting the value set above; any bitmap it returns is recycled below.
			alphaScaledBitmap = BitmapFactory.decodeFile(strFile, options);
			options.inJustDecodeBounds = false;
			// Works out roughly the ceiling of outHeight / imageHeight in tenths: for imageHeight
			// 1200 and outHeight 3000, 3000 / 120 = 25, which is raised to 35 and divided down to
			// a sample size of 3. A result of 0, when the source is under a tenth of the target
			// height, becomes 1.
			int scale = options.outHeight / (imageHeight / 10);
			if (scale % 10 != 0) {
				scale += 10;
			}
			scale = scale / 10;
			if (scale <= 0) {
				scale = 1;
			}
			// BitmapFactory rounds inSampleSize down to a power of two, so a sample size of 3
			// decodes at half size.
			options.inSampleSize = scale;
			if (alphaScaledBitmap != null && alphaScaledBitmap.isRecycled() == false) {
				alphaScaledBitmap.recycle();
			}
			alphaScaledBitmap = BitmapFactory.decodeFile(strFile, options);
		} catch (OutOfMemoryError e) { // 当内存不足以分配bitmap时，可能报错
			e.printStackTrace();
			// An OutOfMemoryError in either decode makes the method return null.
			alphaScaledBitmap = null;
		}
		return alphaScaledBitmap;
	}
	
	/**
	  * 压缩Bitmap, 长边缩放到指定长度，保持比例
	  */
	public static Bitmap compress(Bitmap src, int deftaLenth){
		if(src == null) return null;
		if(src.isRecycled()) return null;
		// max and min start as the height and take the width when it is the longer or the shorter
		// side, so a square keeps both equal.
		int max = src.getHeight();
		int min = src.getHeight();
		if(src.getWidth() > src.getHeight()){
			max = src.getWidth();
		}
		if(src.getWidth() < src.getHeight()){
			min = src.getWidth();
		}
		
		// Scales the short side in proportion: 4000 x 3000 with deftaLenth 1000 gives 1000 * 3000
		// / 4000 = 750, so the result is 1000 x 750, width first when the image is landscape. A
		// target larger than the source upsamples, and the source is not recycled.
		min = deftaLenth * min / max;
		max = deftaLenth;
		Bitmap destBitmap = null;
		if(src.getWidth() > src.getHeight()){
			destBitmap = Bitmap.createScaledBitmap(src, max, min, false);
		}else {
			destBitmap = Bitmap.createScaledBitmap(src, min, max, false);
		}
		return destBitmap;
	}
	
	/**
	  * 通过Bitmap进行压缩，压缩为精确
	  * @param path
	  * @return
	  */
	public static Bitmap loadLocalBitmapExactScaled (String path, int deftaLenth) {
		// The rough pass subsamples toward twice deftaLenth in height; a null decode ends the
		// method here.
		Bitmap src = loadLocalBitmapRoughScaled(path, deftaLenth * 2);
		if(src == null) return null;
		int degree = ImageUtils.getDegree(path);		
		// rotateBitmap recycles src when it rotates, so only the returned bitmap may be used;
		// compress then makes a new bitmap whose long side equals deftaLenth.
		src = ImageUtils.rotateBitmap(src, degree);
		src = ImageUtils.compress(src, deftaLenth);
		return src;
	}
	
	/**
	* 按两倍目标长度初步压缩加载图片
	* @param path
	* @return
	*/
	public static Bitmap compressBitmap(String path, int deftaLenth){
		// Runs only the rough pass, with no EXIF rotation and no exact scaling, so the result only
		// approximates the requested size.
		Bitmap src = loadLocalBitmapRoughScaled(path, deftaLenth * 2);
		return src;
	}
	
	/**
	  * 获取图片方向
	  */
	public static int getDegree(String localPath) {
		// Only the three rotate orientations map to a degree; normal, undefined, flipped or
		// transposed values, and any failure to read the file, give 0.
		int degree = 0;

		try {
			ExifInterface exifInterface = new ExifInterface(localPath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return degree;
	}
	
	/**
	  * 旋转图片
	  */
	public static Bitmap rotateBitmap(Bitmap bm, int deg) {
		// On success the input bitmap is recycled and the rotated copy returned, so callers must
		// use only the return value; an angle of 0 or an OutOfMemoryError returns the input
		// unchanged.
		Bitmap result = bm;

		if (deg != 0) {
			Matrix m = new Matrix();
			// Any angle is accepted; 90 or 270 swap the output width and height.
			m.postRotate(deg);
			try {
				Bitmap dstbmp = null;
				dstbmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);
				bm.recycle();
				bm = null;
				result = dstbmp;
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 通过矩阵算法进行压缩
	 * @param bgimage 需要压缩的图
	 * @param newWidth 压缩后的宽度
	 * @param newHeight 压缩后的高度
	 * @return 返回bitmap
	 */
	public static Bitmap zoomBitmap(Bitmap bgimage, int newWidth, int newHeight) {
		// Scales each axis on its own, so the aspect ratio is not kept: 200 x 100 to 100 x 100
		// uses factors 0.5 and 1.0. Filtering is on, and the source is not recycled.
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();

		Matrix matrix = new Matrix();

		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, true);
	}

	/**
	 * 按矩阵变换图片，图片或矩阵为空时原样返回
	 * @param bgImage 原图
	 * @param matrix 变换矩阵
	 * @return 变换后的bitmap
	 */
	public static Bitmap zoomImage(Bitmap bgImage, Matrix matrix) {       
		if ((bgImage == null) || (matrix == null))   
			return bgImage;   
		float width = bgImage.getWidth();       
		float height = bgImage.getHeight();   
		// Transforms the whole bitmap, and the output size follows the matrix: a 2x scale of 100 x
		// 50 yields 200 x 100.
		Bitmap bitmap = Bitmap.createBitmap(bgImage, 0, 0, (int)width, (int)height, matrix, true);
		return bitmap;   
	}
	
	/**
	  * 图片路径
	  */
	public static String getImgLocalPathByUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}

		String path = "";
		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] { ImageColumns._ID, ImageColumns.DATA,
				ImageColumns.SIZE };
		// Asks the media store for the file path column; when the query gives no cursor or no row,
		// the URI's own path is used instead.
		Cursor cur = MediaStore.Images.Media.query(cr, uri, projection);
		// An exception here leaves path at the value it already held, and a non-null cursor is
		// closed in finally.
		try {
			if (cur != null && cur.moveToNext()) {
				path = cur.getString(cur.getColumnIndexOrThrow(ImageColumns.DATA));
			} else {
				path = uri.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cur) {
				cur.close();
				cur = null;
			}
		}
		return path;
	}

	/**
	  * 是否是图片
	  */
	public static boolean isImage(String strFile) {
		// The suffix match is case-sensitive and covers only these three, so "a.JPG" or "a.jpeg"
		// give false.
		final String[] photoSuffixes = { ".png", ".jpg", ".gif" };
		for (final String suffix : photoSuffixes) {
			if (strFile.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	  * 将指定路径图片压缩后再加载为Bitmap
	  * @return
	  */
	public static Bitmap decodeSampledBitmapFromFile(String filePath,
			int reqWidth, int reqHeight) {

		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled for
		// the sample size calculation.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 调用上面定义的方法计算inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// 使用获取到的inSampleSize再次解析图片
		options.inJustDecodeBounds = false;
		// May return null when the file cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}
	
	/**
	  * 根据原图短边与目标短边的比率计算采样倍数，并保证采样后总像素不超过目标像素的2倍
	  */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的短边
		final int orgwidth = options.outHeight > options.outWidth ? options.outWidth : options.outHeight;
		// 目标的短边
		final int tagwidth = reqHeight > reqWidth ? reqWidth : reqHeight;
		int inSampleSize = 1;
		// Starts from the rounded ratio of the short sides, then raises it until the subsampled
		// pixel count is at most twice the requested pixels. Example: 4000 x 3000 to 800 x 600
		// gives short sides 3000 and 600 and a ratio of 5, and 12,000,000 / 25 = 480,000 is within
		// the cap of 960,000, so 5 is returned. A source whose short side is not larger than the
		// target's keeps 1.
		if (orgwidth > tagwidth) {
			// 计算出实际宽度和目标宽度的比率
			inSampleSize = Math.round((float) orgwidth / tagwidth);
			final float totalPixels = options.outWidth * options.outHeight;
			// 目标像素总数的2倍
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			// 采样后总像素超出上限时继续增加倍数
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			} 
		}
		return inSampleSize;
	}
	  
	/**
	  * 加载资源图片为Bitmap，内存不足时加载默认资源
	  * @param context
	  * @param resLogo 资源ID
	  * @param defaultLogo 默认资源ID
	  * @return
	  */
	public static Bitmap drawableToBitmap(Context context, int resLogo, int defaultLogo)  
	{  		
	  Bitmap bitmap = null;  
	  
	  // On OutOfMemoryError a garbage collection is requested and the default resource is decoded
	  // instead; an error in that second decode reaches the caller, and either decode can yield
	  // null for a resource that is not a bitmap.
	  try  
	  {  
	    bitmap = BitmapFactory.decodeResource(context.getResources(), resLogo); 
	  } catch( OutOfMemoryError e)  
	  {  
	    System.gc();  
	    
	    bitmap = BitmapFactory.decodeResource(context.getResources(), defaultLogo);  
	  }  
	  
	  return bitmap;  
	}  
	
	/**
	* Drawable 转换成Bitmap
	* @param drawable
	* 可以是 GradientDrawable 等
	* @return
	*/
	public static Bitmap drawableToBitmap(Drawable drawable) {
	    /**
	     * 取 drawable 的长宽
	     */
	    int width = drawable.getIntrinsicWidth();
	    // The intrinsic size must be positive, because createBitmap rejects zero or negative
	    // sizes; drawables with no intrinsic size report -1.
	    int height = drawable.getIntrinsicHeight();

	    /**
	     * 取 drawable 的颜色格式
	     */
	    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
	            : Bitmap.Config.RGB_565;

	    /**
	     * 建立对应 bitmap
	     */
	    Bitmap bitmap = Bitmap.createBitmap(width, height, config);

	    /**
	     * 建立对应 bitmap 的画布
	     */
	    Canvas canvas = new Canvas(bitmap);
	    // Bounds are set before drawing so the drawable fills exactly the new bitmap; opaque
	    // drawables get RGB_565, all others ARGB_8888 so alpha is kept.
	    drawable.setBounds(0, 0, width, height);

	    /**
	     * 把 drawable 内容画到画布中
	     */
	    drawable.draw(canvas);
	    return bitmap;
	}
}
