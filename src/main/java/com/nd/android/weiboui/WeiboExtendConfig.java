/*
 * Wires the microblog UI into the app at start-up. initConfig records the application context,
 * hands the two URL providers to their config managers, sets up the global image loader, registers
 * the image ORM class and loads emotion data. Three pairs of base URLs cover development, online
 * and test servers.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.SmartCanApp;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.SoftMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class WeiboExtendConfig {

	//		线下
	public static final String MIRCROBLOG_DEV_URL = "http://microblog.dev.example/v0.1/";
	public static final String CMTIRT_DEV_URL = "http://interaction.dev.example/v0.1/";
	
//	线上
	public static final String MIRCROBLOG_URL = "http://microblog.example/v0.1/";
	public static final String CMTIRT_URL = "http://interaction.example/v0.1/";

	//	线test
	public static final String MIRCROBLOG_TEST_URL = "http://microblog.debug.example/v0.1/";
	public static final String CMTIRT_TEST_URL = "http://interaction.debug.example/v0.1/";

	/**
	 * Must run on the application context before GlobalSetting or the image loader is used; the
	 * cast of the SdkManager app requires that app to be a SmartCanApp.
	 */
	public static void initConfig(Context applicationCtx, IMicroblogConfigInterface iMicroblogConfigInterface, ICmtIrtConfigInterface iCmtIrtConfigInterface ){
		GlobalSetting.applicationContext = applicationCtx;
		//设置后台接口地址配置
		MicroblogConfigManager.INSTANCE.setMicroblogConfig(iMicroblogConfigInterface);
		CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(iCmtIrtConfigInterface);	
		//设置图片加载的配置参数
		initImageLoader(applicationCtx);
		//注册微博Model
		((SmartCanApp)SdkManager.sharedManager().getApp()).registerOrmClass(MicroblogImage.class);
		//初始化表情数据
		EmotionManager.getInstance().initData(applicationCtx);
	}
	

	/**
	 * Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). Tasks run newest-first, so
	 * recently requested images load first; disc files are named by MD5, and memory holds soft
	 * references with one size per image.
	 */
	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new SoftMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

}
