/*
 * Caches decoded GIF frames per key, a String file path or an Integer resource id, in one enum
 * instance, with a PNG copy of each frame on disk. decodeGif queues a FrameDecodeTask on the
 * thread pool. The task decodes through GifDecoder, and put stores the frames, scales them, writes
 * them under a directory named from the key's MD5 and adds their bytes to mNowSize. get returns
 * the frames but drops the whole entry when a frame can neither be shown nor reloaded. mIsClearing
 * and mIsActive coordinate clear() with readers and decode threads.
 */
package com.nd.android.weiboui.widget.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.weiboui.utils.common.MD5ArithmeticUtils;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import utils.DisplayUtils;

public enum GifCacheManager {

	INSTANCE;

	private static final String DIR = "gifcache";
	/**
	 * Eviction only runs while at least this many entries are cached, so with fewer keys the total
	 * may stay above MAX_MEM.
	 */
	private static final int MIN_CACHE_COUNT = 5;
	private final static int MAX_THREAD_COUNT = 10;
	private final static int MIN_WIDTH = 30;
	private final static int MAX_WIDTH = 120;

	private ArrayList<ICheckUsingKeyInterface> mCheckUsingKeyInterfaces = new ArrayList<ICheckUsingKeyInterface>();
	
	/**
	 * put, get's broken-entry path, clear and the size scan lock on this map itself when they
	 * change or walk it.
	 */
	private Map<Object, Vector<GifFrame>> mMaps = new HashMap<Object, Vector<GifFrame>>();

	/**
	 * Estimate in bytes of live bitmaps. reCaculateCacheSize rebuilds it from mMaps at the start
	 * of each put, and it is adjusted as frames are added or recycled.
	 */
	private long mNowSize = 0;
	/**
	 * Filled by setInuse. removeUnusedFrames only compares its size with the map's size; the
	 * per-key in-use test goes through mCheckUsingKeyInterfaces.
	 */
	private ArrayList<Object> mInuseKeys = new ArrayList<Object>();
	/**
	 * Keys with a queued or running decode. decodeGif skips these and the keys in mBrokenGifList,
	 * so a broken key is not queued again until clear empties that list.
	 */
	private ArrayList<Object> mDecodingGifList = new ArrayList<Object>();
	private ArrayList<Object> mBrokenGifList = new ArrayList<Object>();
	private Map<Object, Bitmap> mLocalBitmaps = new HashMap<Object, Bitmap>();

	private ArrayList<Future<?>> mFutures = new ArrayList<Future<?>>();
	/**
	 * Volatile because decode threads poll it. While it is set, get returns null, put drops new
	 * entries and FrameDecodeTask.run waits.
	 */
	private volatile boolean mIsClearing = false;
	/**
	 * Set by every get and reset only by deActive; clear refuses to run while it is set.
	 */
	private volatile boolean mIsActive = false;
	private int mMaxWidth = 0;
	private int mMinWidth = 0;

	private ScheduledExecutorService mExecutorService;
	
	/**
	 * 4 * 1024 * 1024 = 4,194,304 bytes.
	 */
	private static final long MAX_MEM = 1024 * 1024 * 4;

	private GifCacheManager() {
		mExecutorService = Executors.newScheduledThreadPool(MAX_THREAD_COUNT);
		// 30 dp and 120 dp converted to pixels; both bounds are passed to BitmapToolkit when
		// frames are stored.
		mMinWidth = DisplayUtils.dipToPx(GlobalSetting.applicationContext,MIN_WIDTH);
		mMaxWidth = DisplayUtils.dipToPx(
				GlobalSetting.applicationContext, MAX_WIDTH);
	}
	
	/**
	 * 添加缓存，会根据缓存是否大于maxWidth缩放图片
	 * 
	 * @param key
	 * @param frames
	 */
	public void put(Object key, Vector<GifFrame> frames) {
		// A key that is already cached keeps its old frames, and the new vector is neither stored
		// nor scaled.
		if (frames == null || frames.isEmpty() || mMaps.containsKey(key))
			return;
		// The size is rebuilt first so the eviction test sees bitmaps recycled elsewhere. For
		// example, 4,194,304 bytes held by five or more keys triggers eviction before the new
		// entry is added.
		reCaculateCacheSize();
		if (mNowSize >= MAX_MEM && mMaps.size() >= MIN_CACHE_COUNT) {
			synchronized (mMaps) {
				removeUnusedFrames();
			}
		}
		// Checked outside the lock and again inside it, so a clear() that starts in between still
		// stops the insert.
		if(mIsClearing)return;
		synchronized (mMaps) {
			if (mIsClearing) {
				return;
			}
			mMaps.put(key, frames);
		}

		synchronized (frames) {
			File dir = getDiskCacheDir(key);
			int count = frames.size();
			Bitmap bmp;
			for (int iCon = 0; iCon < count; ++iCon) {
				bmp = frames.get(iCon).image;
				if (bmp != null && !bmp.isRecycled()) {
					// The scaled bitmap replaces the frame's image, and its row bytes times height
					// become the frame size. For example, 400 row bytes by 100 rows adds 40,000 to
					// mNowSize.
					bmp = BitmapToolkit.zoomBitmap(bmp, mMaxWidth,
							mMinWidth);
					frames.get(iCon).image = bmp;
					frames.get(iCon).size = bmp.getRowBytes()
							* bmp.getHeight();
					mNowSize += frames.get(iCon).size;
					
					// Each frame is stored as <cache dir>/<md5 of key>/<frame index>.
					String filepath = dir.getAbsolutePath() + "/"
							+ iCon;
					File file = new File(filepath);
					try {
						// An existing file that is not empty is reused as is; a zero-length file
						// is deleted and written again.
						if (!file.exists()) {
							file.createNewFile();
							BitmapToolkit.saveBitmap(file, bmp,
									Bitmap.CompressFormat.PNG);
						} else if (file.length() == 0) {
							file.delete();
							BitmapToolkit.saveBitmap(file, bmp,
									Bitmap.CompressFormat.PNG);
						}
						// path is set only when no exception occurs. That lets get and
						// GifFrame.getBitmap reload the frame from disk after its bitmap is
						// recycled.
						frames.get(iCon).path = filepath;
					} catch (Exception e) {

						if (file.exists()) {
							file.delete();
						}
					}

				}
			}
		}
	}
	
	/**
	 * 设置某个key正在被使用
	 * 
	 * @param key
	 */
	public void setInuse(Object key) {
		// Only keys already in mMaps are recorded, each at most once.
		if (key == null)
			return;
		
		synchronized (mInuseKeys) {
			if (mMaps.containsKey(key)) {
				if (!mInuseKeys.contains(key)){
					mInuseKeys.add(key);
				}
			}
		}

	}

	/**
	 * 整理内存
	 */
	private void removeUnusedFrames() {
		// Evicts one entry per pass, the first in map order that no registered checker reports as
		// in use and that still holds live bitmaps, then recurses while still over budget.
		if (mMaps.size() > mInuseKeys.size()) {
			boolean evicted = false;
			Iterator<Map.Entry<Object, Vector<GifFrame>>> iterator = mMaps
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Object, Vector<GifFrame>> entry = iterator.next();
				Object key = entry.getKey();
				boolean inUsing = false;
				for ( ICheckUsingKeyInterface keyInterface : mCheckUsingKeyInterfaces) {
					if (keyInterface.isKeyUsing(key)) {
						inUsing = true;
						break;
					}
				}
				if(!inUsing && hasLiveFrames(entry.getValue())){
					// Only the bitmaps are recycled and subtracted from mNowSize. The key and its
					// vector stay in mMaps, so a later get reloads the frames from their disk
					// paths or discards the entry.
					clearFrames(mMaps.get(key));
					mInuseKeys.remove(key);
					evicted = true;
					break;
				}
			}

			while(iterator.hasNext()){
				iterator.next();
			}
			// Stops once the budget holds or fewer than MIN_CACHE_COUNT entries remain; it also
			// stops when a pass frees nothing.
			if(evicted && mNowSize > MAX_MEM && mMaps.size() >= MIN_CACHE_COUNT){
				removeUnusedFrames();
			}
		}

	}

	/**
	 * 通过key获取缓存，正在清理时返回null；如果帧数据已损坏，清理key对应的内存、磁盘缓存以及帧内存
	 * 
	 * @param key
	 * @return
	 */
	public Vector<GifFrame> get(Object key) {
		// Every call marks the cache active, even one that returns null, which blocks clear()
		// until deActive.
		this.mIsActive = true;
		android.util.Log.d("gifview", "get:" + this.mIsActive);
		if (key == null || this.mIsClearing) {
			if (this.mIsClearing) {
				android.util.Log.d("gifview", "get while isClearing");
			}
			return null;
		}

		Vector<GifFrame> frames = mMaps.get(key);
		boolean ret = false;
		if (frames != null) {
			if(!frames.isEmpty()){
				for (GifFrame frame : frames) {
					// A frame without a live bitmap is accepted only if its disk copy decodes. A
					// single failing frame marks the whole GIF as broken.
					if (frame.image == null
							|| frame.image.isRecycled()) {
						if (TextUtils.isEmpty(frame.path)) {
							ret = true;
							android.util.Log.d("gifview",
									"frames path:"
											+ key
											+ ","
											+ frames
													.indexOf(frame));
							break;
						}
						BitmapFactory.Options opt = new BitmapFactory.Options();
						try {
							// The returned bitmap is discarded; only the outWidth and outHeight
							// written into opt are checked.
							BitmapFactory.decodeFile(frame.path,
									opt);
							if (opt.outHeight <= 0
									|| opt.outWidth <= 0) {
								ret = true;
								android.util.Log.d(
										"gifview",
										"bitmap invalid:"
												+ key
												+ ","
												+ frames
														.indexOf(frame));
								break;
							}
						} catch (Exception e) {
							ret = true;
							break;
						}
					}
				}
			}else{
				// An empty vector is removed from the map, but it is still returned to the caller
				// rather than null.
				mMaps.remove(key);
			}
		}

		// A broken entry is erased from the map, the tracking lists and disk, its live bitmaps are
		// recycled, and null is returned. Because the key also leaves mBrokenGifList and
		// mDecodingGifList, a later decodeGif queues it again.
		if (ret) {
			// clear
			synchronized (mMaps) {
				mMaps.remove(key);
			}
			mBrokenGifList.remove(key);
			mDecodingGifList.remove(key);
			mInuseKeys.remove(key);

			File file = getDiskCacheDir(key);
			if (file != null && file.exists()) {
				File[] children = file.listFiles();
				if (children != null) {
					for (File child : children) {
						child.delete();
					}
				}
				file.delete();
			}
			for (GifFrame f : frames) {
				if (f != null && f.image != null && !f.image.isRecycled()) {
					f.image.recycle();
					f.image = null;
				}
			}
			frames = null;
		}
		return frames;
	}

	/**
	 * 清理所有缓存，如果缓存正在被使用，那么清理失败，直到调用deActive方法后才允许清理
	 */
	public void clear() {

		if (mIsActive) {
			android.util.Log.d("gifview", "cache still in use,can't be clear");
			return;
		}

		android.util.Log.d("gifview", "start clear cache");
		// From here until the flag is reset, get returns null, put skips new entries and decode
		// tasks sleep in 100 ms steps.
		mIsClearing = true;
		mInuseKeys.clear();
		mBrokenGifList.clear();
		mDecodingGifList.clear();
		// Entries stay in mMaps with recycled bitmaps; get then reloads them from their paths or
		// drops them.
		synchronized (mMaps) {
			Iterator<Map.Entry<Object, Vector<GifFrame>>> iterator = mMaps
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Object, Vector<GifFrame>> entry = iterator.next();
				if (entry == null)
					break;
				Vector<GifFrame> frames = entry.getValue();
				clearFrames(frames);
			}
		}
	    synchronized (mLocalBitmaps) {
	    	Iterator<Map.Entry<Object, Bitmap>> iterator = mLocalBitmaps.entrySet().iterator();
	    	while(iterator.hasNext()){
	    		Map.Entry<Object,Bitmap> entry = iterator.next();
	    		if(entry==null)break;
	    		Bitmap bmp = entry.getValue();
	    		if(bmp!=null){
	    			bmp.recycle();
	    			iterator.remove();
	    		}
	    	}
		}
	    mLocalBitmaps.clear();

		mNowSize = 0;
		mIsClearing = false;
	}

	/**
	 * Only unrecycled bitmaps are recycled and subtracted, so a frame's size is never subtracted
	 * twice.
	 */
	private void clearFrames(Vector<GifFrame> frames) {
		if (frames != null && !frames.isEmpty()) {
			for (GifFrame gifFrame : frames) {
				if (gifFrame.image != null && !gifFrame.image.isRecycled()) {
					gifFrame.image.recycle();
					mNowSize -= gifFrame.size;
				}
			}
		}
	}

	/**
	 * Eviction passes over entries with no live bitmap, since freeing them would not lower
	 * mNowSize.
	 */
	private boolean hasLiveFrames(Vector<GifFrame> frames) {
		if (frames != null) {
			for (GifFrame gifFrame : frames) {
				if (gifFrame.image != null && !gifFrame.image.isRecycled()) {
					return true;
				}
			}
		}
		return false;
	}

	public Future<?> createNewFutureTask(Runnable task) {
		return mExecutorService.submit(task);
	}
	
	public void clearInUseList(){
		mInuseKeys.clear();
	}

	/**
	 * Synchronized so two callers cannot both queue the same key. The key must be a String or an
	 * Integer, because run casts any non-String key to Integer.
	 */
	public synchronized void decodeGif(String generateId, Object key) {
		if (!mDecodingGifList.contains(key) && !mBrokenGifList.contains(key)) {
			mDecodingGifList.add(key);
			mExecutorService.submit(new FrameDecodeTask(generateId, key));
		}
	}

	private class FrameDecodeTask implements Runnable {
		private String generateId;
		private Object decodeKey;

		public FrameDecodeTask(String generateId, Object key) {
			this.generateId = generateId;
			this.decodeKey = key;
		}

		private void decodeResource(int resid) {
			InputStream stream = GlobalSetting.applicationContext.getResources()
					.openRawResource(resid);
			Vector<GifFrame> frames = decodeStream(resid, stream);
			if (frames != null) {
				notifyDeocdeResult(decodeKey, generateId);
				put(decodeKey, frames);
			}
		}

		private void decodePath(String path) {
			InputStream stream = null;
			Vector<GifFrame> frames = null;
			try {
				if (TextUtils.isEmpty(path)) {
					return;
				} else if (path.startsWith("smiley/smily_cat")||path.startsWith("smiley/smily_cos")) {
					AssetManager am = GlobalSetting.applicationContext.getResources().getAssets();
					try {
						stream = am.open(path);
					} catch (IOException e) {
						e.printStackTrace();
					}
					frames = decodeStream(path, stream);
					// These returns still pass through finally, which closes the stream and then
					// stores the frames with put.
					return;
				} else {
					File file = new File(path);
					if (file.exists()) {
						stream = new FileInputStream(file);
						frames = decodeStream(path, stream);
						return;
					}
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (frames != null) {
					put(decodeKey, frames);
					notifyDeocdeResult(decodeKey, generateId);
				}
			}

		}
		
		@Override
		public void run() {
			// Waits in 100 ms steps while a clear runs. An interrupt abandons the task and leaves
			// the key in mDecodingGifList, so decodeGif will not queue it until clear.
			while(mIsClearing){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			
			if (decodeKey instanceof String) {
				String path = (String) decodeKey;
				decodePath(path);
			} else {
				int resid = (Integer) decodeKey;
				decodeResource(resid);
			}

			// A decode that stored nothing marks the key broken, unless a clear is running.
			if (!mMaps.containsKey(decodeKey)&&!mIsClearing) {
				mBrokenGifList.add(decodeKey);
			}
		}

	}
	
	public void notifyDeocdeResult(Object key, String generateId) {
          if(mIsClearing)return;
	}

	private Vector<GifFrame> decodeStream(Object key, InputStream stream) {
		GifDecoder decoder = new GifDecoder();
		Vector<GifFrame> frames = null;
		// Starts non-zero, so an OutOfMemoryError inside read, which is swallowed, counts as
		// failure and yields null.
		int statu = 1;
		try {
			statu = decoder.read(stream);
		} catch (OutOfMemoryError e) {
		}
		if (statu == 0) {
			try {
				frames = decoder.getFrames();
				if (frames != null) {
					frames.size();
				}
			} catch (Exception ex) {
			} finally {
				mDecodingGifList.remove(key);
			}
			return frames;
		}
		mDecodingGifList.remove(key);
		return frames;
	}

	public Bitmap getLocalBitmap(Object key) {
		// Order of lookup: the first cached frame, reloaded from disk by getBitmap if it was
		// recycled; then a bitmap cached here earlier; then a fresh decode of the path or resource
		// id.
		Vector<GifFrame> frames = mMaps.get(key);
		Bitmap bmp = null;
		if (frames != null) {
			bmp = frames.get(0).getBitmap();
		} else if (mLocalBitmaps.containsKey(key)) {
			bmp = mLocalBitmaps.get(key);
		} else {
			if (key instanceof String) {
				String path = (String) key;
				bmp = BitmapFactory.decodeFile(path);
				// Files larger than mMaxWidth on either side are resized with mMaxWidth as both
				// bounds; resources are not resized.
				if (bmp != null && (bmp.getWidth() > mMaxWidth || bmp.getHeight() > mMaxWidth)) {
					bmp = BitmapToolkit.resizeBitmap(bmp, mMaxWidth, mMaxWidth);
				}
			} else if (key instanceof Integer) {
				bmp = BitmapFactory.decodeResource(GlobalSetting.applicationContext.getResources(),
						 (Integer) key);
			}
			if(bmp!=null){
			int rowbyte = bmp.getRowBytes();
			// reCaculateCacheSize counts only mMaps, so this addition lasts until the next put
			// rebuilds the total.
			mNowSize += rowbyte * bmp.getHeight();
			mLocalBitmaps.put(key, bmp);
			}
		}
		return bmp;
	}
	
	public void registCheckUsingKeyInterface(ICheckUsingKeyInterface keyInterface){
		if(!mCheckUsingKeyInterfaces.contains(keyInterface)){
			mCheckUsingKeyInterfaces.add(keyInterface);
		}
	}
	
	public void unregistCheckUsingKeyInterface(ICheckUsingKeyInterface keyInterface){
		mCheckUsingKeyInterfaces.remove(keyInterface);
	}

	public void debug(){
		android.util.Log.d("gif", "=========inuse keys below" );
		for (int i = 0, size =mInuseKeys.size(); i < size;++i) {
			android.util.Log.d("gif",mInuseKeys.get(i).toString());
		}
	}
	
	/**
	 * Maps a key to gifcache/<MD5 of key.toString()> in the individual cache directory and creates
	 * that directory if it is absent.
	 */
	private File getDiskCacheDir(Object key) {
		File dir = StorageUtils.getIndividualCacheDirectory(GlobalSetting.applicationContext,
	                DIR);
		String path = MD5ArithmeticUtils
				.getMd5(key.toString());
		String filepath = dir.getAbsolutePath() + "/" + path;
		File datafile = new File(filepath);
		if (!datafile.exists()) {
			datafile.mkdirs();
		}
		return datafile;
	}

	/**
	 * A frame with size 0 but a live image, such as one constructed with a null bitmap, has its
	 * size computed here.
	 */
	private void reCaculateCacheSize() {
		synchronized (mMaps) {
			mNowSize = 0;
			Iterator<Map.Entry<Object, Vector<GifFrame>>> iterator = mMaps
					.entrySet().iterator();
			Map.Entry<Object, Vector<GifFrame>> entry;
			while (iterator.hasNext()) {
				entry = iterator.next();
				if (entry == null)
					break;
				Vector<GifFrame> frames = entry.getValue();
				if (frames != null && !frames.isEmpty()) {
					for (GifFrame gifFrame : frames) {
						if (gifFrame.image != null
								&& !gifFrame.image.isRecycled()) {
							if (gifFrame.size == 0)
								gifFrame.size = gifFrame.image.getRowBytes()
										* gifFrame.image.getHeight();
							mNowSize += gifFrame.size;
						}
					}
				}
			}
		}
	}
	
	/**
	 * clear() may run again only until the next get.
	 */
	public void deActive(){
		this.mIsActive = false;
		android.util.Log.d("gifview", "deActive:" + this.mIsActive);
	}
}
