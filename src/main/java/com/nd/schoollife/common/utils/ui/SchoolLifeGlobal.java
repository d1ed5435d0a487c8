/*
 * Holds process-wide UI state. The static image-loader display options are built on the first init
 * call, and a lazily created instance records the current Activity so callers can ask, by simple
 * class name, whether a given screen is in front.
 */
package com.nd.schoollife.common.utils.ui;

import com.nd.schoollife.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public final class SchoolLifeGlobal {

    private SchoolLifeGlobal() {
    }

    /**
	 * 项目发布请将isDebug设置为false
	 */

	public static final boolean isDebug = false;
	
	public static final boolean isMaster=true;
	
	/**
	 * Null until init runs. After that, a single options object is shared by every image load that
	 * uses it.
	 */
	public static DisplayImageOptions imgLoaderOptions;

	public static final String IMG_CACHE_FOLDER_NAME = "schoollife";


	/**
	 * Null until setCurActivity is called; isActivityRunning compares against this value.
	 */
	private Activity curActivity;
	private static SchoolLifeGlobal instance;

	public void init(Context ctx) {
		initImgloaderCfg(ctx);
	}

	private void initImgloaderCfg(Context ctx) {
		// Built only once: later init calls, even with another context, keep the first options
		// object.
		if(imgLoaderOptions == null)
		{
			// Disk caching goes to the loader configuration's cache directory named after
			// IMG_CACHE_FOLDER_NAME (ForumExtendConfig), which has no size limit.
			imgLoaderOptions = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showStubImage(R.drawable.forum_ic_default)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnFail(R.drawable.forum_ic_load_image_failed)
			.showImageOnLoading(R.drawable.forum_ic_loading_image)
			.showImageForEmptyUri(R.drawable.forum_ic_load_image_failed)
			.build();
		}
	}


	public static SchoolLifeGlobal getInstance() {
		if(instance == null) {
			instance = new SchoolLifeGlobal();
		}

		return instance;
	}

	/**
	 * Compares simple names only. For example, "DetailActivity" matches any package's
	 * DetailActivity, and the result is false while no activity is set.
	 */
	public boolean isActivityRunning(String activityClassName) {
		boolean result = false;
		if(curActivity != null) {
			if(curActivity.getClass().getSimpleName().equals(activityClassName)) {
				result = true;
			}
		}
		return result;
	}

	public Activity getCurActivity() {
		return curActivity;
	}

	public void setCurActivity(Activity curActivity) {
		this.curActivity = curActivity;
	}
}
