/*
 * Displays prize images and user avatars in ImageViews. Prize images are addressed by a
 * content-service dentry id that CsManager turns into a download URL at a chosen size. They are
 * then loaded by Universal Image Loader, with options cloned from a lazily built shared prize
 * option plus an extra header map for the downloader. Avatar calls go to
 * ContentServiceAvatarManager. The overloads that take the local ImageSize enum convert it to
 * CsManager's size enum by constant name.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.lottery.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

public final class LotteryImageLoader {
	private static DisplayImageOptions avatarDisplayOption;
	/**
	 * Built on first use and reused afterwards; each load clones it, so the shared instance is
	 * never changed.
	 */
	private static DisplayImageOptions prizeDisplayOption;
	
	private LotteryImageLoader() {
		
	}
	
	public static void loadByDentryId(Context ctx, ImageView imageView, String dentryId, CsManager.CS_FILE_SIZE imageSize) {
		String imageUrl = CsManager.getDownCsUrlByRangeDen(dentryId, imageSize);
		// cloneFrom copies the caching and placeholder settings, and extraForDownloader adds the
		// header map for this request only.
		ImageLoader.getInstance().displayImage(imageUrl, imageView, new DisplayImageOptions.Builder()
				.cloneFrom(getPrizeDisplayOption(ctx)).extraForDownloader(getHttpHashMap()).build());
	}
	
	public static void loadByDentryId(Context ctx, ImageView imageView, String dentryId) {
		// The size defaults to SIZE_80 when the caller gives none.
		loadByDentryId(ctx, imageView, dentryId, CsManager.CS_FILE_SIZE.SIZE_80);
	}
	
	public static void loadByDentryId(Context ctx, ImageView imageView, String dentryId, ImageSize imageSize) {
		// The conversion goes by constant name, so each ImageSize name must also exist in
		// CsManager.CS_FILE_SIZE; otherwise Enum.valueOf throws IllegalArgumentException.
		loadByDentryId(ctx, imageView, dentryId, CsManager.CS_FILE_SIZE.valueOf(imageSize.name()));
	}

	public static void diplayAvatar(Context ctx, ImageView imageView, long uid, ImageSize imageSize) {
		diplayAvatar(ctx, imageView, uid, CsManager.CS_FILE_SIZE.valueOf(imageSize.name()));
	}

	/**
	 * The context is not passed on, because the avatar manager handles loading and caching on its
	 * own.
	 */
	public static void diplayAvatar(Context ctx, ImageView imageView, long uid, CsManager.CS_FILE_SIZE imageSize) {
		ContentServiceAvatarManager.displayAvatar(uid, imageView, imageSize); 
	}
	
	public static void diplayAvatar(Context ctx, ImageView imageView, long uid) {
		ContentServiceAvatarManager.displayAvatar(uid, imageView); 
	}
	
	/**
	 * Holds the circle-cropped avatar settings, which wait 500 ms before loading and use the
	 * default avatar drawable for both loading and failure.
	 */
	private static DisplayImageOptions getAvatarDisplayOption(Context ctx) {
		if (avatarDisplayOption == null) {
			avatarDisplayOption = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.delayBeforeLoading(500)
				.showImageOnLoading(R.drawable.lot_default_avatar)
				.showImageOnFail(R.drawable.lot_default_avatar)
				.displayer(new CircleBitmapDisplayer())	//圆形头像
				.build();
		}
		
		return avatarDisplayOption;
	}
	
	private static DisplayImageOptions getPrizeDisplayOption(Context ctx) {
		if (prizeDisplayOption == null) {
			// Both the loading and the failure placeholder use default_prize_photo, so a failed
			// download still shows a prize image.
			prizeDisplayOption = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.default_prize_photo)
			.showImageOnFail(R.drawable.default_prize_photo)
			.build();
		}
		
		return prizeDisplayOption;
	}
	
	/**
	 * A new map is returned on each call, so a caller that changes it does not affect other
	 * requests.
	 */
	public static HashMap<String, String> getHttpHashMap() {
		HashMap<String, String> httpHashMap = new HashMap<String, String>();
		//Range: bytes=0-121346
		httpHashMap.put("range", "");
		return httpHashMap;
	}
	
	/**
	 * 可供选择的图片尺寸
	 */
	public enum ImageSize {
		/**
		 * Each constant holds its pixel size, which toString gives back as text, for example
		 * SIZE_120 gives "120". The names are used to look up CsManager sizes.
		 */
		SIZE_80(80),
		SIZE_120(120),
		SIZE_160(160),
		SIZE_240(240),
		SIZE_320(320),
		SIZE_480(480),
		SIZE_640(640),
		SIZE_960(960);

		/** value */
		private int value;

		/** Constructor for ImageSize */
		private ImageSize(int size) {
			this.value = size;
		}

		/**
		 * Inherited method!
		 * 
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Gets the value.
		 * 
		 * @return the value
		 */
		public int getValue() {
			return value;
		}
	};
}
