/*
 * Answers a request for the module's cache locations with a map whose cache_info key holds a JSON
 * array of groups. Each group is an object with a numeric type and a paths array. Three groups are
 * built in turn: the image loader's disk cache, the app's external cache directory, and the send
 * and receive folders for files, images, audio and video. Each group has its own try block, so a
 * group that fails is logged and left out while the others still go into the reply.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取缓存信息
 */
public class ReceiveEvent_GetCacheInfo extends ReceiveEvent_Base {

    /**
     * 获取缓存信息
     * */
    private static final String EVENT_APPSETTING_GET_CACHE_INFO = "event_appsetting_get_cache_info";

    private static final String DISPOSE_GET_CACHE_INFO = "disposeGetCacheInfo";

    public ReceiveEvent_GetCacheInfo() {
        super(EVENT_APPSETTING_GET_CACHE_INFO, DISPOSE_GET_CACHE_INFO, true);
    }

    /********************** 获取缓存信息 **********************/

    private MapScriptable disposeGetCacheInfo(Context context, MapScriptable par) {
        Log.d("imComponent", "disposeGetCacheInfo");
        // A fresh result is built on every call, and par is not read.
        MapScriptable result = new MapScriptable();
        JSONArray cacheInfo = new JSONArray();
        try {
            JSONObject imageCache = new JSONObject();
            // Type 2 marks this group. Types 3 and 4 follow below, one per group.
            imageCache.put("type", 2);
            JSONArray imageDiskPaths = new JSONArray();
            // Throws if ImageLoader has no usable disk cache, and the catch then drops the whole
            // image group.
            imageDiskPaths.put(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath());
            imageCache.put("paths", imageDiskPaths);
            cacheInfo.put(imageCache);
        } catch (Exception e) {
            Logger.e("IMComponent", "disposeGetCacheInfo create image path info error");
        }
        try {
            JSONObject otherCache = new JSONObject();
            otherCache.put("type", 3);
            JSONArray otherDiskPaths = new JSONArray();
            // getExternalCacheDir returns null when shared storage is not available. That makes
            // this line throw, and group 3 is dropped.
            otherDiskPaths.put(context.getExternalCacheDir().getAbsolutePath());
            otherCache.put("paths", otherDiskPaths);
            cacheInfo.put(otherCache);
        } catch (Exception e) {
            Logger.e("IMComponent", "disposeGetCacheInfo create cache file path info error");
        }
        // All eight paths share one try, so if any path lookup throws, the whole of group 4 is
        // dropped, not just that one path.
        try {
            JSONObject srFileCache = new JSONObject();
            srFileCache.put("type", 4);
            JSONArray srFileDiskPaths = new JSONArray();
            // 收发文件
            srFileDiskPaths.put(FilePathManager.getFileParentPathInSDCardCache(context));
            // Each kind of folder is listed twice: once as the SD card path and once as the system
            // cache path.
            srFileDiskPaths.put(FilePathManager.getFileParentPathInSysCache(context));
            // 收发图片
            srFileDiskPaths.put(FilePathManager.getImageParentPathInSDCardCache(context));
            srFileDiskPaths.put(FilePathManager.getImageFileParentPathInSysCache(context));
            // 收发音频
            srFileDiskPaths.put(FilePathManager.getAudioParentPathInSDCardCache(context,""));
            srFileDiskPaths.put(FilePathManager.getAudioParentPathInSysCache(context));
            // 收发视频
            srFileDiskPaths.put(FilePathManager.getVideoParentPathInSDCardCache(context));
            srFileDiskPaths.put(FilePathManager.getVideoParentPathInSysCache(context));
            srFileCache.put("paths", srFileDiskPaths);
            cacheInfo.put(srFileCache);
        } catch (Exception e) {
            Logger.e("IMComponent", "disposeGetCacheInfo create send&receive file path info error");
        }
        // cache_info is always present, and it is an empty array if every group fails. For
        // example, if only the image cache fails, the array holds the type 3 and type 4 objects in
        // that order.
        result.put("cache_info", cacheInfo);
        return result;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return disposeGetCacheInfo(context, par);
    }
}
