/*
 * Sets up the shared state the microblog feature depends on. initConfig stores the application
 * context in a global, registers the two caller-supplied config interfaces with their singleton
 * managers, then configures the global image loader and loads the emoticon data. It must run
 * before the feature is used. initImageLoader is private and is reached only through initConfig.
 */
package com.nd.weibo;

import android.content.Context;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.MicroblogConfigManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 弹微配置类，加载弹微需要的配置信息
 */
public class WeiboExtendConfig {
	
	/**
	 * 初始化弹微，若需要使用弹微，则必须在程序运行前调用此方法
	 */
	public static void initConfig(Context context, IMicroblogConfigInterface microblogConfigInterface, ICmtIrtConfigInterface cmtIrtConfigInterface ){
		GlobalSetting.applicationContext=context;
		MicroblogConfigManager.INSTANCE.setMicroblogConfig(microblogConfigInterface);
		CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(cmtIrtConfigInterface);
		//初始化图片加载器
		initImageLoader(context);
		//初始化所有表情
		EmotionManager.getInstance().initData(context);
	}
	
	private static void initImageLoader(Context context) {
		
		// Threads run two steps below normal priority, and disk cache files are named by MD5. The
		// LRU memory cache is capped at 4 * 1024 * 1024 = 4194304 bytes, and LIFO order loads the
		// most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		
		ImageLoader.getInstance().init(config);
	}

}
