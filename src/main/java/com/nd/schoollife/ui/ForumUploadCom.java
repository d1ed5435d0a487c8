/*
 * Turns the asynchronous content-service upload into a blocking call. uploadImage scales a non-GIF
 * image into a temp folder and starts the upload with this object as listener. It then waits on
 * oWait until onSuccess or onFail sets mFid and mIsUploadFinish, reads the image size, and deletes
 * the temp copy. The upload session is cached in a static field shared by all instances: it is
 * fetched lazily and cleared on failure so the next call fetches a fresh one. getImageInfo always
 * fetches a new session and maps dentry ids to file extensions.
 */
package com.nd.schoollife.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import utils.StorageUtils2;

public class ForumUploadCom implements ContentServiceTransmitListener {

    /**
     * Shared by every instance. Set by getImageSession or getImageInfo and reset to null by
     * onFail.
     */
    private static ForumImageSession mSessionInfo = null;
    /**
     * Fid from the last onSuccess, or "" after onFail. uploadImage copies it into the result.
     */
    private String mFid = "";

    // 同步相关
    private Object oWait = new Object();
    /**
     * Reset at the start of each uploadImage and set under the oWait lock by either callback; the
     * waiting loop checks it.
     */
    private boolean mIsUploadFinish = false;

    // 获取图片上传 session id
    public static ForumImageSession getImageSession() throws DaoException {
        // Fetched only while nothing is cached. An empty session id raises DaoException 400
        // instead of being used.
        if (mSessionInfo == null) {
            mSessionInfo = ForumServiceFactory.INSTANCE.getForumUserService().getImageSession();
            if (mSessionInfo == null || TextUtils.isEmpty(mSessionInfo.getSession())) {
                throw new DaoException(400, "uploadSid is empty");
            }
        }
        return mSessionInfo;
    }

    public static String getUploadTempDirPath(Context ctx) {
        StringBuilder cacheDirPath = new StringBuilder();
        // 优先使用external目录
        if (StorageUtils2.isExternalStorageMounted() && (ctx.getExternalCacheDir() != null)) {
            cacheDirPath.append(ctx.getExternalCacheDir().getAbsolutePath());
        } else {
            cacheDirPath.append(ctx.getCacheDir().getAbsolutePath());
        }
        // Returns null for an empty base path; uploadImage treats null as a reason to give up.
        if (TextUtils.isEmpty(cacheDirPath.toString())) {
            return null;
        }
        cacheDirPath.append("/uploadTemp/");
        File cacheDir = new File(cacheDirPath.toString());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 上传图片，同步返回图片fid
     *
     * @param imagePath 图片路径
     * @return ForumImageInfo 图片上传结果
     * @throws DaoException
     */
    public ForumImageInfo uploadImage(String imagePath) throws DaoException {
        ForumImageInfo imageInfo = new ForumImageInfo();
        // Cleared before anything else so a true value left from an earlier upload cannot skip the
        // wait below.
        mIsUploadFinish = false;
        // An empty path returns an empty ForumImageInfo without fetching a session.
        if (!TextUtils.isEmpty(imagePath)) {
            ForumImageSession session = getImageSession();

            File file = new File(imagePath);
            Context ctx = SdkManager.sharedManager().getApp();
            // Case-insensitive, so "photo.GIF" counts as a GIF. GIFs are uploaded from their
            // original path with no scaled copy.
            boolean isGif = file.getName().toLowerCase().endsWith("gif");

            if (!isGif) {
                String cacheDirPath = ForumUploadCom.getUploadTempDirPath(ctx);
                if (TextUtils.isEmpty(cacheDirPath)) {
                    return null;
                }
                // The temp copy keeps the source's file name, so an earlier file of that name in
                // uploadTemp is reused and overwritten.
                file = new File(cacheDirPath, file.getName());
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Writes the scaled image over the temp file. If scaling fails the temp file
                    // is removed and an info without an id is returned.
                    Utils.scaleImage(ctx, imagePath, file.getAbsolutePath());
                } catch (ScaleException e) {
                    file.delete();
                    return imageInfo;
                }
            }

            ContentService_Upload uploader = new ContentService_Upload();
            ContentServiceUploadEntity uploadEntity = new ContentServiceUploadEntity();
            uploadEntity.fileName = file.getName();
            uploadEntity.file = file;
            uploadEntity.session = session.getSession();
            uploadEntity.path = session.getPath();

            try {
                // This object is the listener, so its callbacks end the wait below. If the call
                // throws, only the temp copy is deleted, never a GIF original.
                uploader.doUpload(ctx, uploadEntity, this);
            } catch (Exception e) {
                e.printStackTrace();
                if (!isGif) {
                    file.delete();
                }
                return imageInfo;
            }

            // 等待上传回调
            synchronized (oWait) {
                // The loop does not wait at all if the callback ran first, and it waits again
                // after any wake-up before the flag is set. An interrupt ends the wait early.
                while (!mIsUploadFinish) {
                    try {
                        oWait.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }

            // 获取图片长宽信息
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image bounds, from the uploaded file. This must happen before the
            // temp copy is deleted below.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.toString(), options);
            imageInfo.setHeight(options.outHeight);
            imageInfo.setWidth(options.outWidth);

            if (!isGif) {
                file.delete();
            }
            // The id is "" after onFail, so callers can tell a failure from an empty id.
            imageInfo.setId(mFid);

        }
        return imageInfo;
    }


    /**
     * 获取dentry对象
     */
    public Map<String, String> getImageInfo(List<String> noCacheIdList) throws DaoException {
        // A null or empty list returns null, while a lookup that finds no dentries returns an
        // empty map.
        if ((noCacheIdList != null) && (!noCacheIdList.isEmpty())) {
            // Always fetches a new session and replaces the cached one, unlike getImageSession.
            mSessionInfo = ForumServiceFactory.INSTANCE.getForumUserService().getImageSession();
            if (mSessionInfo == null || TextUtils.isEmpty(mSessionInfo.getSession())) {
                throw new DaoException(400, "uploadSid is empty");
            }
            List<UUID> dentryIds = new ArrayList<UUID>();
            for (int i = 0, size = noCacheIdList.size(); i < size; i++) {
                try {
                    // Strings that are not valid UUIDs are skipped, so the lookup uses only the
                    // ids that parse.
                    UUID uuid = UUID.fromString(noCacheIdList.get(i));
                    dentryIds.add(uuid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DentryList list = null;
            try {
                // The session string is parsed as a UUID. Any failure leaves list null and leads
                // to an empty map.
                list = Dentry.multiGet(dentryIds, null, "updateAt asc", UUID.fromString(mSessionInfo.getSession()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> imageInfo = new HashMap<String, String>();
            if ((list != null) && (list.getDentries().size() != 0)) {
                List<Dentry> dentryList = list.getDentries();
                for (int i = 0, size = dentryList.size(); i < size; i++) {
                    Dentry dentry = dentryList.get(i);

                    // Keys are dentry ids in string form and values are the extension from each
                    // dentry's inode.
                    imageInfo.put(dentry.getDentryId().toString(), dentry.getINode().getExt());
                }
            }
            return imageInfo;
        }
        return null;

    }

	/*
     * 文件上传成功，返回fid
	 */

    @Override
    public void onSuccess(String taskId, String fid, String path) {
        // Sets the fid and the flag together under the lock before notifying, so the waiting
        // uploadImage sees both values.
        if (oWait != null) {
            synchronized (oWait) {
                mFid = fid;
                mIsUploadFinish = true;
                oWait.notify();
            }
        }
    }

	/*
	 * 上传失败的情况处理。
	 */

    @Override
    public void onFail(String taskId, String arg1, int arg2) {
        if (oWait != null) {
            synchronized (oWait) {
                mFid = "";
                mIsUploadFinish = true;
                // Drops the cached session so the next getImageSession call fetches a new one.
                mSessionInfo = null;
                oWait.notify();
            }
        }

    }

    /**
     * Progress is ignored; only success and failure end the wait.
     */
    @Override
    public void onProgressed(String arg0, long arg1, long arg2) {

        //上传进度回调函数
    }

    @Override
    public void onRefreshSession(ContentServiceUploadEntity arg0) throws ResourceException {
        //session过期回调函数
    }

    /**
     * Always returns false, so uploads started here are never cancelled.
     */
    @Override
    public boolean isCancelled(String arg0) {
        //用于取消任务
        return false;
    }

}
