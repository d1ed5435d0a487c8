/*
 * Turns images from a URL, a resource id, an asset, a file or a byte array into bitmaps sized
 * toward a requested width and height. It also provides standalone drawing, tinting, selector,
 * snapshot, thumbnail and save helpers. Each loader first decodes only the bounds, lets getSquare
 * fill in any missing requested dimension, and derives a sample size with calculateInSampleSize.
 * It then does the full decode in a private overload that retries on OutOfMemoryError, and hands
 * the result to bmpScale. The instance loaders (all but the byte-array one) store results in
 * BitMapCache under keys built from source, size and scale type. The singleton's width and height
 * ratios are the only shared state, and getSquare reads them, so set them before calling a loader
 * with both sizes at zero or below.
 */
package com.nd.utilities.media;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.utilities.ui.UIHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static helpers sit beside instance methods; the instance loaders need the singleton because
 * getSquare reads its ratio fields.
 */
@SuppressLint("ClickableViewAccessibility") 
public class ImageHelper {
	
	/**
	 * Created lazily by instance() under a lock on the class, and shared by every caller
	 * afterwards.
	 */
	private static ImageHelper mInstance;
	/**
	 * getSquare multiplies the decoded size by these ratios when a caller passes neither
	 * dimension; for example an 800 px wide image with ratio 0.5 is requested at 400. The default
	 * of 1 keeps the original size.
	 */
	private float mWidthRatio = 1;
	private float mHeightRatio = 1;
	
	/**
	 * Scale types read by bmpScale: ENLARGE only ever changes the density so the image draws
	 * larger, and NARROW shrinks oversized bitmaps. Any other value returns the bitmap untouched.
	 */
	public final static int SCALE_ENLARGE = 100;
	public final static int SCALE_NARROW = 101;
	
	private ImageHelper(){}
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from creating two
	 * instances.
	 */
	public static ImageHelper instance(){
		if(mInstance == null){
			synchronized (ImageHelper.class) {
				if(mInstance == null){
					mInstance = new ImageHelper();
				}
			}
		}
		return mInstance;
	}
	
	public void setWidthRatio(float mWidthRatio) {
		this.mWidthRatio = mWidthRatio;
	}

	public void setHeightRatio(float mHeightRatio) {
		this.mHeightRatio = mHeightRatio;
	}
	
	
	/**
	 * An opaque rounded rectangle is drawn first. SRC_IN then keeps source pixels only where that
	 * shape has coverage, so the corners outside the radius end up transparent. pixels is used as
	 * both the x and y radius. A null bitmap gives null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		if(bitmap==null) return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels so the clipped-away corners have zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
	
	
	/**
	 * Builds a square output whose side is the source width and clips it to the inscribed circle
	 * with SRC_IN, as in getRoundedCornerBitmap. It then strokes an 8 px ring in circleColor. The
	 * stroke is centred on the circle's edge, so only its inner half lies inside the canvas.
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap,int circleColor) {
		int width = bitmap.getWidth();
        Bitmap output = Bitmap.createBitmap(width,
        		width, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);
        canvas.drawCircle(width/2, width/2, width/2, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The paint still carries SRC_IN here, so the ring only shows where the canvas already has
        // coverage, which is inside the clipped circle.
        paint.setColor(circleColor);  
        paint.setStyle(Paint.Style.STROKE);  
        paint.setStrokeWidth(8);  
        canvas.drawCircle(width/2, width/2, width/2, paint);
        return output;
    }


	
	/**
	 * Only url and scaleType form the key, because the URL loader always requests size 0 by 0 and
	 * the size comes from the ratio fields.
	 */
	public static String getBitmapKeyFromUrl(String url,int scaleType){
		return url+"_"+scaleType;
	}
	
	//Scale to appropriate size by url
	public Bitmap getBitmapFromUrl(String url,int scaleType){
		Logger.i(ImageHelper.class, "start image download");
		// Checks the cache first; the network is used only on a miss. When the response is not 200
		// or an IOException is caught, result stays null and is still passed to addBitmapCache.
		Bitmap result = BitMapCache.instance().getBitmapCacheByKey(getBitmapKeyFromUrl(url,scaleType));
		HttpURLConnection httpconn;
		if (result == null){
			InputStream is = null;
			try{
				URL aURL = new URL(url);
				httpconn = (HttpURLConnection)aURL.openConnection();
				if(httpconn.getResponseCode() == HttpURLConnection.HTTP_OK){
					is = httpconn.getInputStream();
					byte[] bt = getBytes(is);
					// A size of 0 by 0 sends getSquare down its both-missing branch, so the target
					// size becomes the image size times the ratio fields.
					result = getBitmapFromByte(bt, 0, 0,scaleType);
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					if(is!=null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Logger.i(ImageHelper.class, "end image download");
			BitMapCache.instance().addBitmapCache(getBitmapKeyFromUrl(url,scaleType), result);			
		}
		return result;
	};
	
	/**
	 * Uses the larger of the two rounded ratios so the sampled image fits the request in both
	 * directions. For example, 1200x800 requested at 400x400 gives heightRatio 2 and widthRatio 3,
	 * so 3. If both dimensions are already within the request, the result is 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
		final int height = options.outHeight;
    	final int width = options.outWidth;
    	Logger.i(ImageHelper.class, "outHeight:"+height);
    	Logger.i(ImageHelper.class, "outWidth:"+width);
    	int inSampleSize = 1;
    	if (height > reqHeight || width > reqWidth){
    		int heightRatio = Math.round((float)height/reqHeight);
    		int widthRatio = Math.round((float)width/reqWidth);
    		inSampleSize = heightRatio>widthRatio?heightRatio:widthRatio;
    	}
    	return inSampleSize;
	}
	/**
	 * Returns the original <em>width</em> and <em>height</em> of this image.
	 * The image data is not decoded.
	 * 
	 * @return {@link BitmapFactory.Options#outWidth} options
	 */
	public static BitmapFactory.Options getBitmapSizeFromRes(Application app,int res){
		BitmapFactory.Options options = new Options();
		// Only the header is read, so the returned options carry outWidth and outHeight but no
		// pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(app.getResources(), res, options);
		return options;
	}
	
	/**
	 * Reads just the header of the asset; an asset that cannot be opened throws IOException to the
	 * caller.
	 */
	public static BitmapFactory.Options getBitmapSizeFromAssets(Application app,String assetsFile) throws IOException{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(app.getAssets().open(assetsFile), null, options);
		return options;
	}
	
	/**
	 * Header-only read of a file; a missing file throws FileNotFoundException before any decoding.
	 */
	public static BitmapFactory.Options getBitmapSizeFromFlie(File file) throws FileNotFoundException{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream is = new FileInputStream(file);
		BitmapFactory.decodeStream(is, null, options);
		return options;
	}
	
	//Scale to a size equal or less the recommended
	public  BitmapFactory.Options getBitmapSizeFromRes(Application app,int res,int reqWidth,int reqHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(app.getResources(), res, options);
		BitmapFactory.Options tmp = getSquare(options,reqWidth, reqHeight);
		reqWidth = tmp.outWidth;
		reqHeight = tmp.outHeight;
		return tmp;
	}
	
	/**
	 * Same as the resource overload but for a file; the result's outWidth and outHeight are the
	 * target size.
	 */
	public  BitmapFactory.Options getBitmapSizeFromFile(File file,int reqWidth,int reqHeight) throws FileNotFoundException{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new FileInputStream(file), null, options);
		BitmapFactory.Options tmp = getSquare(options,reqWidth, reqHeight);
		reqWidth = tmp.outWidth;
		reqHeight = tmp.outHeight;
		return tmp;
	}
	
	/**
	 * 处理拉伸
	 * 
	 * @param result
	 *            源图
	 * @param reqWidth
	 *            目标图宽
	 * @param reqHeight
	 *            目标图高
	 * @return
	 */
	public static Bitmap bmpScale(Bitmap result, int reqWidth, int reqHeight, int scaleType) {
		Logger.d(ImageHelper.class, "reqwidth:" + reqWidth + ",reqheight:" + reqHeight);
		if (result != null) {
			Logger.d(ImageHelper.class, "before width:" + result.getWidth()
					+ ",height:" + result.getHeight());
			// ENLARGE never resamples; if the bitmap is smaller than the request in either
			// direction, it lowers the density so density-aware drawing shows it larger. For
			// example, 100x50 requested at 200x200 with density 160 gives scaleW 2 and scaleH 4.
			// The larger one is used, so the density becomes 40 and the image draws 4 times
			// larger.
			if (scaleType == SCALE_ENLARGE) {
				if (!(result.getWidth() >= reqWidth && result.getHeight() >= reqHeight)) {
					float scaleW = (float) reqWidth / (float) result.getWidth();
					float scaleH = (float) reqHeight
							/ (float) result.getHeight();
					Logger.d(ImageHelper.class, "before density:" + result.getDensity());
					int density = result.getDensity();
					// A density of 0 means none is set, so 160, the medium-density baseline, is
					// assumed before dividing.
					if(density == 0)
						density = 160;
					if (scaleW >= scaleH) {
						result.setDensity((int) (density / (scaleW)));
					} else {
						result.setDensity((int) (density / (scaleH)));
					}
					Logger.d(ImageHelper.class, "after density:" + result.getDensity());
				}
			} else if (scaleType == SCALE_NARROW) {
				// NARROW shrinks oversized bitmaps to fit by the smaller scale factor, keeping the
				// aspect ratio. For example, 800x600 requested at 400x400 gives scaleW 0.5 and
				// scaleH 0.67, so the result is 400 wide and 400*600/800 = 300 tall. Heights and
				// widths are truncated by integer division.
				float scaleW = (float) reqWidth / (float) result.getWidth();
				float scaleH = (float) reqHeight / (float) result.getHeight();
				if (result.getWidth() > reqWidth
						|| result.getHeight() > reqHeight) {
					if(scaleW<=scaleH){
						result = Bitmap.createScaledBitmap(result, reqWidth, reqWidth * result.getHeight()/result.getWidth(), true);
					} else {
						result = Bitmap.createScaledBitmap(result, reqHeight * result.getWidth()/result.getHeight(), reqHeight, true);
					}
				} else {
					// When the bitmap already fits, this branch enlarges it through density by the
					// smaller factor, so it still fits. For example, 100x50 requested at 200x200
					// uses scaleW 2, giving density 80 and a drawn size of 200x100.
					Logger.d(ImageHelper.class, "before density:" + result.getDensity());
					int density = result.getDensity();
					if(density == 0)
						density = 160;
					if (scaleW >= scaleH) {
						result.setDensity((int) (density / (scaleH)));
					} else {
						result.setDensity((int) (density / (scaleW)));
					}
					Logger.d(ImageHelper.class, "after density:" + result.getDensity());
				}
			}
			Logger.d(ImageHelper.class, "after width:" + result.getWidth()
					+ ",height:" + result.getHeight());
		}
		return result;
	}

	/**
	 * Resource keys are the id, both sizes and the scale type joined by underscores, so the same
	 * resource at another size or mode is cached separately.
	 */
	public static String getBitmapKeyFromRes(int res,int reqWidth,int reqHeight,int scaleType){
		return String.valueOf(res)+"_"+reqWidth+"_"+reqHeight+"_"+scaleType;
	}
	
	public Bitmap getBitmapFromRes(Application app,int res,int reqWidth,int reqHeight,int scaleType){
		// The key uses the sizes as the caller passed them, before getSquare fills them in.
		String key = getBitmapKeyFromRes(res,reqWidth,reqHeight,scaleType);
		Bitmap result = BitMapCache.instance().getBitmapCacheByKey(key);
		if(result == null){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(app.getResources(), res, options);
			BitmapFactory.Options tmp = getSquare(options,reqWidth, reqHeight);
			reqWidth = tmp.outWidth;
			reqHeight = tmp.outHeight;
			// The sample size compares the real size still held in options against the filled-in
			// target.
			options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
			Logger.i(ImageHelper.class, "inSampleSize:"+options.inSampleSize);
			// Must be cleared before the second decode, or that decode would again return bounds
			// only and no bitmap.
			options.inJustDecodeBounds = false;
			result = getBitmapFromRes(app,res,reqWidth,reqHeight,scaleType,options);
			BitMapCache.instance().addBitmapCache(key, result);
		} 
		return result;
	};
	
	/**
	 * inScaled false stops the decoder from applying resource density scaling, so the pixel size
	 * depends only on inSampleSize. After an OutOfMemoryError it collects garbage, raises the
	 * sample size by one and recurses with the same options. A failure at sample size 4 returns
	 * null.
	 */
	private static Bitmap getBitmapFromRes(Application app,int res,int reqWidth,int reqHeight,int scaleType,BitmapFactory.Options options){
		Bitmap result = null;
		try {
			options.inScaled = false;
			result = bmpScale(BitmapFactory.decodeStream(app.getResources().openRawResource(res), null, options),reqWidth,reqHeight,scaleType);
		} catch (OutOfMemoryError e) {
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			if(options.inSampleSize == 4){
				
			}else{
				System.gc();
				System.runFinalization();
				options.inSampleSize ++;
				result = getBitmapFromRes(app,res,reqWidth,reqHeight,scaleType,options);
			}
		}
		return result;
	}

	/**
	 * Same flow as the cached loaders, but nothing is cached; the URL loader uses it and caches
	 * under its own key.
	 */
	public Bitmap getBitmapFromByte(byte[] byteArray,int reqWidth,int reqHeight,int scaleType){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream is = new ByteArrayInputStream(byteArray);
		BitmapFactory.decodeStream(is, null, options);
		BitmapFactory.Options tmp = getSquare(options,reqWidth, reqHeight);
		reqWidth = tmp.outWidth;
		reqHeight = tmp.outHeight;
		options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
		Logger.i(ImageHelper.class, "inSampleSize:" + options.inSampleSize);
		options.inJustDecodeBounds = false;
		Bitmap result = getBitmapFromByte(byteArray,reqWidth,reqHeight,scaleType,options);
		return result;
	}
	
	private static Bitmap getBitmapFromByte(byte[] byteArray,int reqWidth,int reqHeight,int scaleType ,BitmapFactory.Options options){
		Bitmap result = null;
		try {
			// A fresh stream is needed on every attempt because the earlier bounds decode or
			// failed decode has consumed the previous one.
			InputStream is = new ByteArrayInputStream(byteArray);
			options.inScaled = false;
			result = bmpScale(BitmapFactory.decodeStream(is, null, options), reqWidth, reqHeight,scaleType);
		} catch (OutOfMemoryError e) {
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			// After an OutOfMemoryError at sample size 4 the result stays null; at any other size
			// it retries one step coarser.
			if(options.inSampleSize == 4){
				
			}else{
				System.gc();
				System.runFinalization();
				options.inSampleSize ++;
				result = getBitmapFromByte(byteArray,reqWidth,reqHeight,scaleType,options);
			}
		}
		return result;
	}
	
	public static Bitmap getCacheBitmap(String name, int reqWidth, int reqHeight){
		// Concatenates name, width and height with no separators, so "icon" with 40 and 30 gives
		// "icon4030". It only finds entries stored under exactly that form.
		String key = name + String.valueOf((reqWidth)+String.valueOf(reqHeight));
		Bitmap result = BitMapCache.instance().getBitmapCacheByKey(key);
		return result;
	}
	
	/**
	 * Uses the absolute path so the same file reached by different relative paths shares one key.
	 */
	public static String getBitmapKeyFromFile(File file,int reqWidth,int reqHeight,int scaleType) {
		return file.getAbsolutePath() +"_" + reqWidth+"_"+reqHeight+"_"+scaleType;
	}
	
	/**
	 * A missing file surfaces as FileNotFoundException from the bounds decode; in that case
	 * nothing is cached.
	 */
	public Bitmap getBitmapFromFile(File file,int reqWidth,int reqHeight,int scaleType) throws FileNotFoundException{
		String key = getBitmapKeyFromFile(file,reqWidth, reqHeight,scaleType);
		Bitmap result = BitMapCache.instance().getBitmapCacheByKey(key);
		if(result == null){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(file), null, options);
			BitmapFactory.Options tmp = getSquare(options,reqWidth, reqHeight);
			reqWidth = tmp.outWidth;
			reqHeight = tmp.outHeight;
			options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
			Logger.i(ImageHelper.class, "inSampleSize:"+options.inSampleSize);
			options.inJustDecodeBounds = false;
			result = getBitmapFromFile(file, reqWidth, reqHeight, scaleType,options);
			BitMapCache.instance().addBitmapCache(key, result);
		} 
		return result;
	}
	
	private static Bitmap getBitmapFromFile(File file, int reqWidth, int reqHeight, int scaleType, BitmapFactory.Options options) throws FileNotFoundException {
		Bitmap result = null;
		try {
			options.inScaled = false;
			// Opens a new FileInputStream for every attempt, including each OutOfMemoryError
			// retry.
			result = bmpScale(BitmapFactory.decodeStream(new FileInputStream(file), null, options), reqWidth, reqHeight, scaleType);
			
		}catch(OutOfMemoryError e){
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			if(options.inSampleSize == 4){
				
			}else{
				System.gc();
				System.runFinalization();
				options.inSampleSize ++;
				result = getBitmapFromFile(file, reqWidth,reqHeight,scaleType,options);
			}
		}
		return result;
	}
	

	
	public static String getBitmapKeyFromAssets(String assetsFile,int reqWidth,int reqHeight,int scaleType){
		return assetsFile+"_"+reqWidth+"_"+reqHeight+"_"+scaleType;
	}
	
	/**
	 * Any exception, such as a missing asset, is swallowed, so the caller gets null and nothing is
	 * cached.
	 */
	public Bitmap getBitmapFromAssets(Application app,String assetsFile,int reqWidth,int reqHeight,int scaleType){
		String key = getBitmapKeyFromAssets(assetsFile,reqWidth,reqHeight,scaleType);
		Bitmap result = BitMapCache.instance().getBitmapCacheByKey(key);
		if(result == null){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(app.getAssets().open(assetsFile), null, options);
				BitmapFactory.Options tmp = getSquare(options,reqWidth, reqHeight);
				reqWidth = tmp.outWidth;
				reqHeight = tmp.outHeight;
				options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
				Logger.i(ImageHelper.class, "inSampleSize:"+options.inSampleSize);
				options.inJustDecodeBounds = false;
				result = getBitmapFromAssets(app,assetsFile,reqWidth,reqHeight,scaleType,options);
				BitMapCache.instance().addBitmapCache(key, result);
			} catch (Exception e) {  
			    
			}  
		} 
		return result;
	}
	
	private  static Bitmap getBitmapFromAssets(Application app,String assetsFile,int reqWidth,int reqHeight,int scaleType,BitmapFactory.Options options) throws IOException {
		Bitmap result = null;
		try {
			options.inScaled = false;
			// The asset is reopened for each attempt because a decoded stream cannot be rewound
			// here.
			result = bmpScale(BitmapFactory.decodeStream(app.getAssets().open(assetsFile), null, options),reqWidth,reqHeight,scaleType);
		}catch(OutOfMemoryError e){
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			if(options.inSampleSize == 4){
				
			}else{
				System.gc();
				System.runFinalization();
				options.inSampleSize ++;
				result = getBitmapFromAssets(app,assetsFile,reqWidth,reqHeight,scaleType,options);
			}
		}
		return result;
	}
	
	/**
	 * Fills in a missing requested dimension from the image's aspect ratio. For an 800x600 image,
	 * (0,300) becomes 400x300 and (200,0) becomes 200x150; (0,0) with both ratios at 0.5 becomes
	 * 400x300. Two positive sizes pass through unchanged. If the bounds decode failed, outWidth or
	 * outHeight is 0 and the one-sided branches divide by zero.
	 */
	private  BitmapFactory.Options getSquare(BitmapFactory.Options options,int reqWidth,int reqHeight){
		BitmapFactory.Options result = new BitmapFactory.Options();
		if(reqWidth<=0 && reqHeight>0){
			reqWidth = options.outWidth*reqHeight/options.outHeight;
		}else if(reqWidth>0 && reqHeight<=0){
			reqHeight = options.outHeight*reqWidth/options.outWidth;
		}else if(reqWidth<=0 && reqHeight<=0){
			reqWidth = (int) (options.outWidth * mWidthRatio);
			reqHeight = (int) (options.outHeight * mHeightRatio);
		}
		result.outHeight = reqHeight;
		result.outWidth = reqWidth;
		return result;
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then returns everything read.
	 * The input stream is left open for the caller to close.
	 */
	public static byte[] getBytes(InputStream is) throws IOException {  
        int len;  
        int size = 1024;  
        byte[] buf;  
        
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
        buf = new byte[size];  
        while ((len = is.read(buf, 0, size)) != -1) {
        	byteArrayOutputStream.write(buf, 0, len); 
        	byteArrayOutputStream.flush();
		}
        byte[] bytes = byteArrayOutputStream.toByteArray();  
        byteArrayOutputStream.close();
        return bytes;  
    }
	
	/**
	 * Does nothing for a null bitmap. Writes PNG only when the path ends with the lowercase ".png"
	 * suffix and JPEG at quality 100 otherwise. createNewFile fails with IOException if the parent
	 * directory does not exist.
	 */
	public static void saveBitmapToFile(Bitmap src,String filepath) throws IOException{
		if(src != null ){
			File f=new File(filepath);
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			if(filepath.endsWith(".png"))
				src.compress(CompressFormat.PNG, 100, fOut);
			else
				src.compress(CompressFormat.JPEG, 100, fOut);
			if(fOut!=null){
				fOut.flush();
				fOut.close();
			}
		}
	}
	
	/**
	 * String-name variant of the resource key, with the same underscore-joined format.
	 */
	public static String getBitmapKeyFromRes(String fileName,int reqWidth,int reqHeight,int scaleType){
		return fileName+"_"+reqWidth+"_"+reqHeight+"_"+scaleType;
	}
	
	/**
	 * Each max bound is the larger of the bitmap size and the request, so the limit never cuts
	 * below the bitmap's own size. adjustViewBounds lets the view resize to keep the aspect ratio.
	 */
	public static void setBitmap(ImageView view, Bitmap bmp,int reqWidth,int reqHeight){
		view.setMaxWidth((bmp.getWidth()>=reqWidth?bmp.getWidth():reqWidth));
		view.setMaxHeight((bmp.getHeight()>=reqHeight?bmp.getHeight():reqHeight));
		view.setAdjustViewBounds(true);
		view.setImageBitmap(bmp);
	}
	
	/**
	 * Adds brightness to the red, green and blue channels on the 0 to 255 scale and leaves alpha
	 * alone. For example, 40 raises a red of 200 to 240, results clamp at 255, and negative values
	 * darken.
	 */
	public static void changeLight(ImageView imageView, int brightness) { 
	        ColorMatrix cMatrix = new ColorMatrix(); 
	        cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 
	                0, 1, 0, 0, brightness, 
	                0, 0, 1, 0, brightness, 
	                0, 0, 0, 1, 0 }); 
	        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix)); 
	} 
	
	/**
	 * Multiplying by gray darkens the image as pressed feedback; multiplying by white in focusMove
	 * leaves each colour unchanged, which undoes the darkening.
	 */
	public static void focusOn(ImageView view){
		view.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
	}
	public static void focusMove(ImageView view){
		view.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
	}
	
	/**
	 * Returns false so the touch is not consumed and normal click handling still runs. UP and
	 * CANCEL only reach this listener if the view's own touch handling takes the DOWN, for example
	 * when the view is clickable.
	 */
	public static void changeImageViewLight(View outerView,final ImageView image){
		outerView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					focusOn(image);
				if(event.getAction() == MotionEvent.ACTION_UP ||event.getAction() == MotionEvent.ACTION_CANCEL)
					focusMove(image);
				return false;
			}
		});
		
	} 
	
	public static Bitmap getDottedBitmap(){
		// ALPHA_8 stores only alpha, so the blue paint colour is dropped and only the dash shape
		// remains.
		Bitmap bmp = Bitmap.createBitmap(400, 5, Config.ALPHA_8); 
	    Canvas canvas = new Canvas(bmp); 
	    Paint paint = new Paint(); 
	    paint.setStyle(Style.STROKE); 
	    paint.setColor(Color.BLUE); 
	    paint.setStrokeWidth(2); 
	    Path path = new Path(); 
	    path.moveTo(0, 3); 
	    path.lineTo(400, 3); 
	    // Dashes are 5 px on and 5 px off along a line at y = 3, starting 1 px into the pattern.
	    PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5}, 1); 
	    paint.setPathEffect(effects); 
	    canvas.drawPath(path, paint); 
	    canvas.save(); 
	    canvas.restore(); 
	    return bmp;
	}
	
	/**
	 * create gradient drawable
	 * @param bgColor background color
	 * @param strokeWidth stroke width
	 * @param strokeColorStr stroke color string
	 * @param cornerRadius corner radius
	 * @return Drawable
	 */
	public static GradientDrawable createGradientDrawable(String bgColor, int strokeWidth, String strokeColorStr, int cornerRadius){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(UIHelper.getColor(bgColor));
		// The stroke is applied only for a positive width, and the corner radius only for a
		// positive radius; otherwise the shape is a plain filled rectangle.
		if(strokeWidth>0)
			gradientDrawable.setStroke(strokeWidth, UIHelper.getColor(strokeColorStr));
		if(cornerRadius > 0)
			gradientDrawable.setCornerRadius(cornerRadius);
		return gradientDrawable;
	}
	
	/** Create bitmap function, using try catch show avoid shoot out of memory */
	public static Bitmap createBitmap(int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.runFinalization();
			try {
				bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			} catch (OutOfMemoryError retryError) {
				Logger.e(ImageHelper.class, "OutOfMemoryError");
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	/**
	 * Takes a copy of the view's drawing cache on a transparent background and restores the view's
	 * caching settings afterwards. It returns null when the view produces no cache.
	 */
	public static Bitmap viewShot(View v) {
		v.clearFocus();
		v.setPressed(false);
		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);
		// A cache built with a non-transparent background must be discarded so the rebuilt one
		// uses the transparent background just set.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}
		// The copy is required because the cache bitmap belongs to the view and is destroyed on
		// the next line.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}
	
	/**
	 * Samples by the smaller of the integer ratios so the decoded image stays at least as large as
	 * the target, then centre-crops it to exactly width by height. For example, 1200x900 to
	 * 200x200 gives ratios 6 and 4, so 4. A zero width or height divides by zero.
	 */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// get the bitmap by path
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		// recreate bitmap by new scale
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// OPTIONS_RECYCLE_INPUT recycles the intermediate decoded bitmap once the thumbnail is
		// extracted.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
	
	/**
	 * StateListDrawable picks the first entry whose states all match, so order matters. Pressed or
	 * focused states map to pressedDrawable, and the empty set, which matches anything, must stay
	 * last as the normal fallback.
	 */
	public static StateListDrawable createSelector(Context context, Drawable normalDrawable, Drawable pressedDrawable){
		StateListDrawable sd = new StateListDrawable();
		int enable = android.R.attr.state_enabled;
		int focus = android.R.attr.state_focused;
		int press = android.R.attr.state_pressed;
		
		sd.addState(new int[] {enable, focus}, pressedDrawable);
		sd.addState(new int[] {press, enable}, pressedDrawable);
		sd.addState(new int[] {focus}, pressedDrawable);
		sd.addState(new int[] {press}, pressedDrawable);
		sd.addState(new int[] {enable}, normalDrawable);
		sd.addState(new int[]{}, normalDrawable);
		
		return sd;
	}
	
	/**
	 * selectedDrawable becomes the normal-state drawable; no state_selected entry is added.
	 */
	public static StateListDrawable createSelectorForList(Context context, Drawable selectedDrawable, Drawable pressedDrawable){
		return createSelector(context, selectedDrawable, pressedDrawable);
	}
	

}
