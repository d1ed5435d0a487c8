/*
 * Sets up the forum and comment-interaction modules. initConfig stores the application context in
 * GlobalSetting and registers the two supplied configurations with their managers. It then sets up
 * the image loader, logging and emotion data. initImageLoader can also be called on its own, and
 * it builds the image loader configuration only the first time in a process.
 */
package com.nd.schoollife;

import android.content.Context;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.IForumConfig;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.smartcan.frame.log.ConfigureLog4J;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ForumExtendConfig {
    public final static String FORUM_URL = "http://forum.service.example/v0.1/";
    public final static String CMTIRT_URL = "http://interaction.service.example/v0.1/";
    
    /**
     * Pass the application context rather than an Activity, because it is kept in a static field
     * for the life of the process.
     */
    public static void initConfig(final Context applicationContext, IForumConfig forumConfig, ICmtIrtConfigInterface cmtIrtConfig) {
        GlobalSetting.applicationContext = applicationContext;
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(cmtIrtConfig);
        ForumConfigManager.INSTANCE.setForumConfig(forumConfig);
        initImageLoader(applicationContext);
        ConfigureLog4J.getInstance().configure();
        // 加载emotion
        EmotionManager.getInstance().initData(applicationContext);
    }
    
    public static void initImageLoader(Context context) {
        // The guard stops a second call from reinitializing the shared ImageLoader, so the first
        // configuration stays in effect.
        if(!ImageLoader.getInstance().isInited()) {
            // Worker threads run at priority 3 (NORM_PRIORITY 5 minus 2), the memory cache is
            // capped at 4 MB (4 * 1024 * 1024 bytes) and disk file names are MD5 hashes; LIFO
            // loads the most recently requested images first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context).threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCache(new UnlimitedDiskCache(StorageUtils.getIndividualCacheDirectory(context, SchoolLifeGlobal.IMG_CACHE_FOLDER_NAME)))
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(
                            4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }
        // Runs on every call, even when the image loader was already initialized.
        SchoolLifeGlobal.getInstance().init(context);
    }
}
