/*
 * Holds process-wide static state for the microblog UI: the application context, image size and
 * quality constants, lazily built image-loader options and listener, lookups of the signed-in
 * user, and feature flags. WeiboExtendConfig.initConfig assigns applicationContext, which
 * getScreenWidth needs before its first call. Each lazy getter builds its object on first use and
 * returns that same instance afterwards, with no locking.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nd.android.weiboui.utils.AnimateFirstDisplayListener;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

public class GlobalSetting {
	public static Context applicationContext;
	//================全局常量=====================

    //ranking account id
    public static final long RANK_WEIBO_ID = 1111222201;

	public static final int COMPRESS_QUALITY = 80;

	public static final int WIFI_WIDTH = 1920;//以下是网络质量好的时候用的参数

	public static final int WIFI_HEIGHT = 1024;

	public static final int NO_WIFI_WIDTH = 640;//以下是网络质量不好的时候用的参数

	public static final int NO_WIFI_HEIGHT = 600;

	private static int screenWidth;

	//=============================================

	public static int getScreenWidth(){
		// Zero means not read yet, so the width is read from the display metrics once and reused,
		// even if the screen later rotates.
		if(screenWidth == 0){
			DisplayMetrics dm = applicationContext.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
		}
		return screenWidth;
	}

	private static String WEIBO_DISC_CACHE_DIR = "weibo";

	/**
	 * 1 << 20 is 1,048,576 bytes; times 128 that gives 134,217,728 bytes, a 128 MB disc cache
	 * limit.
	 */
	private static int DISC_CACHE_SIZE_128MB = (1 << 20) * 128;

	private static DisplayImageOptions mWeiboCacheOptions = null;

	private static DisplayImageOptions mWeiboNoCacheOptions = null;

	private static ImageLoadingListener mAnimateFirstListener = null;

	private static HashMap<String, String> mHttpHashMap = null;

	//无内存缓存
	public static DisplayImageOptions getWeiboCacheOpt(Context ctx){
		// Built once, so the context from the first call picks the cache directory and later
		// contexts are ignored; both option sets make their own size-limited cache over the same
		// weibo directory.
		if(mWeiboCacheOptions == null){
			mWeiboCacheOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.weibo_image_bg)
					.showImageForEmptyUri(R.drawable.weibo_image_bg)
					.showImageOnFail(R.drawable.weibo_image_bg)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.NONE_SAFE)
					.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(ctx, WEIBO_DISC_CACHE_DIR), DISC_CACHE_SIZE_128MB))
					.build();
		}
		return mWeiboCacheOptions;
	}

	//显示缩略图，无内存缓存
	public static DisplayImageOptions getWeiboNoCacheOpt(Context ctx){
		if(mWeiboNoCacheOptions == null){
			// Unlike the cached options, this set shows thumbnails and has no placeholder images
			// for loading, empty or failed loads.
			mWeiboNoCacheOptions = new DisplayImageOptions.Builder()
					.showThumbImage(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.NONE_SAFE)
					.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(ctx, WEIBO_DISC_CACHE_DIR), DISC_CACHE_SIZE_128MB))
					.build();
		}
		return mWeiboNoCacheOptions;
	}

	public static ImageLoadingListener getImageLoadingListener(){
		if(mAnimateFirstListener == null){
			mAnimateFirstListener = new AnimateFirstDisplayListener();
		}
		return mAnimateFirstListener;
	}
	public static HashMap<String, String> getHttpHashMap(){
		if(mHttpHashMap == null){
			mHttpHashMap = new HashMap<String, String>();
			// The one map instance is shared by all callers, so an entry any caller adds stays for
			// everyone.
			mHttpHashMap.put("range", "");
		}
		return mHttpHashMap;
	}
	public static int getMxTagId(){
		return 0x00000309;
	}
	/**
	 * 获取当前用户的uid
	 * @return
	 */
	public static long getUid(){
		// Returns 0 when there is no current user, or when that user has no user object.
		return UCManager.getInstance().getCurrentUser()!=null&&UCManager.getInstance().getCurrentUser().getUser()!=null?UCManager.getInstance().getCurrentUser().getUser().getUid():0;
	}
	/**
	 * 获取用户的昵称
	 * @return
	 */
	public static String getNickname(){
		// Without a user, this falls back to getUid() as text, which under the same check is "0".
		return UCManager.getInstance().getCurrentUser()!=null&&UCManager.getInstance().getCurrentUser().getUser()!=null?UCManager.getInstance().getCurrentUser().getUser().getNickName():getUid()+"";
	}
	public static int flowerNum = 0;

	/**
	 * 个人微博发微博以后要刷新   标记置为true时刷新
	 */
	public static boolean mMyTweetRefresh = false;

	public static String defaultGroupName = "";

	/**用于标记是否需要开启抽奖入口*/
	public static boolean gIsNeedLottery = true;

	/**用于标记是否需要开启相册入口*/
	public static boolean gIsNeedAlbum = true;

	/**用于标记是否需要开启通讯录同步入口*/
	public static boolean gIsNeedContactInfo = true;

	/**标记3D进入按钮是否显示*/
	public static boolean mIsShow3D = true;
}
