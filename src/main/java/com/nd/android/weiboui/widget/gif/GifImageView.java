/*
 * Plays an animated GIF in an ImageView from a file path or a raw resource, on one background
 * thread per view. DecodeThread reads the stream through GifDecoder, whose callback paces frames
 * by the previous delay and posts each bitmap to DrawHandler. The handler shows the bitmap,
 * recycles the one shown before and centers the image with a scale of at most 2. A pass that
 * returns 0 starts over, so the animation repeats until quit() or a failed read. A view accepts
 * only one setGifImage call.
 */
package com.nd.android.weiboui.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class GifImageView extends ImageView {

	private static final String TAG = "GifImageView";
	private DecodeThread mDecodeThread;
	private File mFile;
	/**
	 * A non-zero resource id takes precedence over mFile when the thread opens the stream.
	 */
	private int mResId = 0;
	private Bitmap mLastBitmap;
	private Handler drawHandler = new DrawHandler(this);
	private Object mKey;
	private boolean isSaveFrames = false;
	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGifImage(String filePath) throws FileNotFoundException {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
	    checkDuplicate();
	    mKey = filePath;
		mFile = new File(filePath);
		startDecodeThread();
	}

	public void setGifImage(int resId) {
        checkDuplicate();
        mResId = resId;
        mKey = resId;
        startDecodeThread();
	}
	
	private void checkDuplicate(){
	    // mDecodeThread is never cleared, so a second setGifImage throws even after quit().
	    if(this.mDecodeThread != null){
	        throw new IllegalStateException("View can't be reused");
        }
	}

	public void startDecodeThread() {
		// A cancelled thread can be replaced, and the new thread restarts from the first frame.
		if (mDecodeThread == null || mDecodeThread.cancelled) {
			mDecodeThread = new DecodeThread();
			mDecodeThread.start();
		}
	}

	public void quit() {
		if (mDecodeThread != null) {
			mDecodeThread.cancel();
		}
	}

	private class DecodeThread extends Thread {
		boolean cancelled = false;
		private long lastFrameTime;

		public void run() {
			int status = 0;
			// Each pass opens a new stream and decodes the whole GIF. Status 0 loops again; a
			// non-zero status, cancellation, a missing file or having no source ends the thread.
			while (status == 0 && !cancelled) {
				InputStream is = null;
				if (mResId != 0) {
					is = getContext().getResources().openRawResource(mResId);
				} else if (mFile != null) {
					try {
						is = new FileInputStream(mFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
				}
				if (is != null) {
					status = decodeFrames(is);
				} else {
					break;
				}
			}
		}
		
		public void cancel() {
			cancelled = true;
		}

		private int decodeFrames(InputStream stream) {
			final GifDecoder mGifDecoder = new GifDecoder();
			// Reset for each pass, so the first frame of every loop is posted without waiting.
			lastFrameTime = 0;
			mGifDecoder
					.setBitmapDecodeCallback(new GifDecoder.BitmapDecodeCallback() {
						@Override
						public void onDecoded(Bitmap bmp, int lastDelay) {

							// After cancel the decoder is told to quit, but the frame already in
							// hand is still posted.
							if (cancelled) {
								mGifDecoder.quit();
								Message msg = drawHandler.obtainMessage();
								msg.obj = bmp;
								drawHandler.sendMessage(msg);
							} else {
								// Sleeps for what remains of the previous frame's delay. With
								// lastDelay at 100 ms and 30 ms since the last post, the thread
								// sleeps 70 ms.
								long now = System.currentTimeMillis();
								if (lastFrameTime > 0) {
									long delayed = now - lastFrameTime;
									if (delayed > 0 && lastDelay > 0) {
										if (delayed < lastDelay) {
											long needMoreTime = lastDelay
													- delayed;
											try {
												Thread.sleep(needMoreTime);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								}
								lastFrameTime = System.currentTimeMillis();
								Message msg = drawHandler.obtainMessage();
								msg.obj = bmp;
								drawHandler.sendMessage(msg);
							}
						}
					});

			int ostatus = 0;
			// Exceptions and OutOfMemoryError become -1, so the run loop stops instead of decoding
			// again.
			try {
				ostatus = mGifDecoder.read(stream);
				if(ostatus == 0){
					// isSaveFrames is one-shot, so only the first successful pass notifies the
					// cache.
					if(isSaveFrames){
						GifCacheManager.INSTANCE.notifyDeocdeResult(mKey, "");
						isSaveFrames = false;
					}
				}
			} catch(Exception e){
				ostatus = -1;
			} catch(OutOfMemoryError error){
				ostatus = -1;
			}
			return ostatus;
		}

	}

	private static class DrawHandler extends Handler {

		/**
		 * The weak reference lets a detached view be collected while frames are still queued;
		 * messages for it are then dropped.
		 */
		WeakReference<GifImageView> viewRef;

		public DrawHandler(GifImageView view) {
			viewRef = new WeakReference<GifImageView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			GifImageView giv = viewRef.get();
			if (giv != null && msg.obj instanceof Bitmap) {
				Bitmap bmp = (Bitmap) msg.obj;
				try{
				if (!bmp.isRecycled()) {
					giv.drawImage(bmp);
					updateBaseMatrix(giv);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	private boolean mbIsScaled = false;
	
	private void drawImage(Bitmap currentImage) {
		if (!currentImage.isRecycled()) {
			setImageBitmap(currentImage);
			invalidate();
			// The view owns each posted bitmap, and the previous one is recycled only after the
			// new one is set.
			if(mLastBitmap!=null){
				mLastBitmap.recycle();
			}
			mLastBitmap = currentImage;
		}
	}

	private Bitmap getScaleBitmap(Bitmap last) {
		if(!mbIsScaled){
			if(last != null){
				// While mbIsScaled is false this returns a new bitmap at double size, so 50x40
				// becomes 100x80.
				return  Bitmap.createScaledBitmap(last, last.getWidth()*2, last.getHeight()*2, true);
			}
		}
		return last;
	}

	public void recycle() {
		if(mLastBitmap!=null){
			mLastBitmap.recycle();
			mLastBitmap = null;
		}
	}
	
	public void changeScale(){
		mbIsScaled = !mbIsScaled;
	}
	
	public void setSaveFrames(){
		isSaveFrames = true;
	}
	
     /**
      * Shared by all instances, and reset and refilled for every frame shown.
      */
     public static final Matrix matrix = new Matrix();
     
     private static void updateBaseMatrix(final ImageView imageView) {
         if (imageView == null) {
             return;
         }

         Drawable d = imageView.getDrawable();
         if (d == null) {
             return;
         }

         matrix.reset();
         final float viewWidth = (float) imageView.getWidth();
         final float viewHeight = (float) imageView.getHeight();
         final int drawableWidth = d.getIntrinsicWidth();
         final int drawableHeight = d.getIntrinsicHeight();

         // Fits the drawable inside the view with the scale capped at 2. A 300x200 view with a
         // 100x100 drawable gives scales 3 and 2, so 2 is used, with a translate of (50, 0) to
         // center it.
         float widthScale = viewWidth / drawableWidth;
         float heightScale = viewHeight / drawableHeight;
         float scale = Math.min(2, Math.min(widthScale, heightScale));

         matrix.postScale(scale, scale);
         matrix.postTranslate((viewWidth - (float) drawableWidth * scale) / 2.0F,
                 (viewHeight - (float) drawableHeight * scale) / 2.0F);
         imageView.setImageMatrix(matrix);
     }
}
