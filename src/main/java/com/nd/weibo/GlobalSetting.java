/*
 * Process-wide helpers for the microblog UI: the current user's id and nickname, read fresh from
 * the account manager on every call, plus a lazily built image-loader display configuration, a
 * loading listener and an HTTP header map. The lazy getters are synchronized on the class and
 * build each object only once, so every caller receives the same shared instance.
 */
package com.nd.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.AnimateFirstDisplayListener;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;

public class GlobalSetting {

    public static Context applicationContext;
    
    // Disc文件夹
    private static String WEIBO_DISC_CACHE_DIR = "weibo";
    // 图片Disc缓存
    private static int DISC_CACHE_SIZE_128MB = 128 * 1024 * 1024;
    private static DisplayImageOptions mWeiboCacheOptions = null;
    private static DisplayImageOptions mWeiboNoCacheOptions = null;
    private static ImageLoadingListener mAnimateFirstListener = null;
    // http头参数，包含range
	private static HashMap<String,String> mHttpHashMap = null;

    /**
     * Returns 0 when there is no current user or no user record; getNickname uses this value as
     * its fallback.
     */
    public static long getUid() {
        return (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null) ? UCManager.getInstance().getCurrentUser().getUser()
                        .getUid() : 0;
    }

    /**
     * Uses the nickname when it is present and non-empty, otherwise the uid as text, e.g. "0" when
     * nobody is signed in.
     */
    public static String getNickname() {
        return (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null
                && !TextUtils.isEmpty(UCManager.getInstance().getCurrentUser().getUser().getNickName()) ? UCManager
                .getInstance().getCurrentUser().getUser().getNickName() : ("" + getUid()));
    }
    
    /**
     * Built on the first call with memory and disk caching, loading and failure placeholder
     * images, no scaling (NONE_SAFE) and EXIF orientation taken into account.
     */
    public synchronized static DisplayImageOptions getWeiboCacheOpt(Context ctx) {
    	if (mWeiboCacheOptions == null) {
    		mWeiboCacheOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.weibo_image_loading) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.weibo_image_failed)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.weibo_image_failed) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.NONE_SAFE)
			.considerExifParams(true)
			.build();
    	}
    	return mWeiboCacheOptions;
    }
    
    /**
     * Requests disk caching with the same scaling and EXIF settings, but sets no placeholders and
     * makes no memory-cache request.
     */
    public synchronized static DisplayImageOptions getWeiboNoCacheOpt(Context ctx) {
    	if (mWeiboNoCacheOptions == null) {
    		mWeiboNoCacheOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE_SAFE).considerExifParams(true)
			.build();
    	}
    	return mWeiboNoCacheOptions;
    }
    
    public synchronized static ImageLoadingListener getImageLoadingListener() {
		if (mAnimateFirstListener == null) {
			mAnimateFirstListener = new AnimateFirstDisplayListener();
		}
		return mAnimateFirstListener;
    }
    
	/**
	 * The returned map is the single shared instance, seeded once with "range" mapped to an empty
	 * string; any change a caller makes is seen by all later callers.
	 */
	public synchronized static HashMap<String, String> getHttpHashMap() {
		if (mHttpHashMap == null) {
			mHttpHashMap = new HashMap<String, String>();
			mHttpHashMap.put("range", "");
		}
		return mHttpHashMap;
	}

}
