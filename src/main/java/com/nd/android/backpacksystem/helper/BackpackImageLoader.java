/*
 * Static helpers for showing images with Universal Image Loader. Gift images are loaded from a
 * content-service dentry id turned into a download URL, and avatars are handed to
 * ContentServiceAvatarManager. The gift display options are built once and cloned on each call, so
 * a per-call map for the downloader can be attached without changing the shared options.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.backpacksystem.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

/**
 * 图片加载
 * 
 */
public final class BackpackImageLoader {
	private BackpackImageLoader(){}
	
	
	public static void loadByDentryId(Context context, ImageView imageView,
			String dentryId, CS_FILE_SIZE size) {

		// The size picks which stored size of the file the URL asks for.
		String url = CsManager.getDownCsUrlByRangeDen(dentryId, size);
		// cloneFrom copies the shared gift options, and extraForDownloader attaches a new header
		// map that is passed to the configured image downloader for this request only.
		ImageLoader.getInstance().displayImage(url, imageView, new DisplayImageOptions.Builder()
				.cloneFrom(getGiftDisplayOption(context)).extraForDownloader(BackpackImageLoader.getHttpHashMap()).build());
	}
	
	public static void loadByDentryId(Context context, ImageView imageView, String dentryId) {
	    // With no size given, SIZE_160 is used.
	    loadByDentryId(context, imageView, dentryId, CS_FILE_SIZE.SIZE_160);
	}
	
	public static void diplayAvatar(Context context, ImageView imageView, long uid) {
	    ContentServiceAvatarManager.displayAvatar(uid, imageView);
	}
	
	private static DisplayImageOptions avatarDisplayOption;
	/**
     * 获取头像显示的DisplayImageOptions
     * 
     * @param context
     * @return
     */
    private static DisplayImageOptions getAvatarDisplayOption(Context context) {
        // Built on the first call and reused: cached in memory and on disk, loaded after a 500 ms
        // delay, drawn as a circle, and showing the default avatar while loading or on failure.
        if (avatarDisplayOption == null) {
            avatarDisplayOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .delayBeforeLoading(500)
                    .showImageOnLoading(R.drawable.bp_bp_default_avatar)
                    .showImageOnFail(R.drawable.bp_bp_default_avatar)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        return avatarDisplayOption;
    }
    
    /**礼物显示的ImageLoader-Options*/
	private static DisplayImageOptions giftDisplayOption;
	/**
     * 获取礼物图片显示的DisplayImageOptions
     * 
     * @param context
     * @return
     */
    private static DisplayImageOptions getGiftDisplayOption(Context context) {
        // Built once; images go to the disk cache set in the ImageLoader configuration.
        if (giftDisplayOption == null) {
            giftDisplayOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.bp_icon_gift_normal)
                    .showImageOnFail(R.drawable.bp_icon_gift_normal)
                    .build();
        }
        return giftDisplayOption;
    }
	
    /**图片尺寸*/
	public enum ImageSize {
	    /**
	     * toString returns the bare number, so SIZE_160 becomes "160".
	     */
	    SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480), SIZE_640(640), SIZE_960(960);


        private int value;
        
        private ImageSize(int value) {
            this.value = value;
        }
        
        public String toString() {
            return String.valueOf(this.value);
        }
        public int getValue() {
            return this.value;
        }
    };
    
    /**
     * 加载时传递自定义的头信息
     * @return
     */
    public static HashMap<String, String> getHttpHashMap() {
        // A new map with the single key "range" is made on every call, so no request shares or
        // changes another's map.
        HashMap<String, String> httpHashMap = new HashMap<String, String>();
        httpHashMap.put("range", "");
        return httpHashMap;
    }
}
