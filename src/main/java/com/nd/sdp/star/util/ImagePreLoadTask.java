/*
 * Keeps a local cache of scene images in step with a server list and later loads them as bitmaps.
 * checkAndLoad posts a scene command carrying the screen size. On success, updateDb writes or
 * deletes database rows, and a background thread runs download. download fetches every pending
 * row's URL into an app-private file whose name comes from getFileName. getImages reads the living
 * rows for a scene and the current time, and returns bitmaps only if every one is downloaded and
 * decodes. Otherwise it flags the failed rows as not downloaded so that the next download run
 * fetches them again.
 */
package com.nd.sdp.star.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.SceneCmd;
import com.nd.sdp.star.model.domain.ImagePreLoadInfo;
import com.nd.sdp.star.model.domain.ImagePreLoadResult;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.frame.command.CommandHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片预加载任务
 * <p>包含关于图片预加载的一切检查、加载逻辑</p>
 */
public class ImagePreLoadTask {

    /** 图片预加载文件名前缀 */
    private static final String PATH = "ImagePreLoad_";

    /**
     * 构造函数
     */
    private ImagePreLoadTask() {
    }

    /**
     * 获取文件命名
     * @param picture 图片
     * @return 文件名: ImagePreLoad_ + pictureId
     */
    public static String getFileName(ImagePreLoadInfo picture) {
        // The file name is the prefix plus the id, so id "42" gives "ImagePreLoad_42"; download,
        // clearPicture and getImages all derive the same name, which keeps each row paired with
        // its file.
        return PATH + picture.getId();
    }

    /**
     * 检查图片更新并加载
     * @param context app上下文
     */
    public static void checkAndLoad(final Context context) {
        //当无网络时直接跳出
        if (!NetworkUtil.isNetworkConnected(context)) {
            // With no network, neither the database update nor the download runs, and files
            // already cached are left untouched.
            return;
        }
        try {
            //发送获取图片信息的请求
            String screenSize = Tools.getScreenHeight(context) + "x" + Tools.getScreenWidth(context);
            // The constructor may throw SQLException, and then no command is posted; the callback
            // and the download thread share this one instance.
            final ImagePreLoadDb db = new ImagePreLoadDb(context);
            CommandHandler.postCommand(SceneCmd.scene(screenSize), new CmdCallback<ImagePreLoadResult>() {
                @Override
                public void onSuccess(ImagePreLoadResult data) {
                    updateDbAndDownload(data);
                }

                /**
                 * 1.更新数据库
                 * 2.启动下载线程
                 */
                public void updateDbAndDownload(final ImagePreLoadResult result) {
                    // A null result or a null picture list only skips the update: download still
                    // starts, so rows left pending by an earlier run are retried.
                    if (result != null && result.getPictures() != null) {
                        updateDb(context, db, result.getPictures());
                    }
                    // download is static synchronized, so overlapping checkAndLoad calls queue
                    // their download runs one after another.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            download(context, db);
                        }
                    }).start();
                }

                // A failed request is ignored, and nothing is updated or downloaded until
                // checkAndLoad is called again.
                @Override
                public void onFail(Exception e) {
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据库
     * @param context app上下文
     * @param pictures 图片列表
     */
    private static void updateDb(Context context, ImagePreLoadDb db, ImagePreLoadInfo[] pictures) {
        // Every existing row is mapped by id; any id still left in the map after the server loop
        // is missing from the server list and gets cleared.
        List<ImagePreLoadInfo> dbList = db.queryForAll();
        Map<String, ImagePreLoadInfo> dropMap = new HashMap<>();
        if (dbList != null && dbList.size() > 0) {
            for (ImagePreLoadInfo info : dbList) {
                dropMap.put(info.getId(), info);
            }
            dbList.clear();
        }

        if (pictures != null && pictures.length > 0) {
            for (ImagePreLoadInfo picture : pictures) {
                //已下线的删除
                if (picture.getValidTag() == 1) {
                    // Only validTag 1 keeps a row. For example, with rows A and B stored and A
                    // (tag 1) and C (tag 0) received, A is written, a delete is attempted for C,
                    // and B is cleared as a leftover.
                    createOrUpdatePicture(context, db, picture);
                    dropMap.remove(picture.getId());
                    LogUtils.i("TAG_IMAGE_PRE_LOAD", "更新记录:" + picture.getId());
                } else {
                    clearPicture(context, db, picture);
                    LogUtils.i("TAG_IMAGE_PRE_LOAD", "删除记录:" + picture.getId());
                }
            }
        }

        if (dropMap.size() > 0) {
            for (ImagePreLoadInfo info : dropMap.values()) {
                clearPicture(context, db, info);
                LogUtils.i("TAG_IMAGE_PRE_LOAD", "删除记录:" + info.getId());
            }
        }
    }

    /**
     * 创建或更新一行图片记录<br/>
     * 更新时进行检测，如果旧记录已下载且图片地址没变，沿用下载状态
     * @param context app上下文
     * @param db 数据库引用
     * @param picture 图片
     */
    private static void createOrUpdatePicture(Context context, ImagePreLoadDb db, ImagePreLoadInfo picture) {
        // When the stored row is downloaded and the URL is unchanged, the flag is carried over so
        // the write does not trigger a re-download; otherwise the incoming object's own flag is
        // written.
        ImagePreLoadInfo oldPicture = db.queryForId(picture.getId());
        if (oldPicture != null && oldPicture.isDownload()) {
            if (picture.getPictureUrl() != null && picture.getPictureUrl().equals(oldPicture.getPictureUrl())) {
                picture.setDownload(true);
            }

        }
        db.createOrUpdate(picture);
    }

    /**
     * 删除一行记录
     * @param context app上下文
     * @param db 数据库引用
     * @param picture 图片
     */
    private static void clearPicture(Context context, ImagePreLoadDb db, ImagePreLoadInfo picture) {
        Integer ret = db.deleteById(picture.getId());
        // A null count is treated as a deletion; a count of zero keeps the file.
        if (ret == null || ret > 0) {
            context.deleteFile(getFileName(picture));
        }
    }

    /**
     * <p>下载图片：以异步线程加载。获取数据库中记录为未下载或下载失败的图片列表开始逐个下载。
     * 下载成功后如果数据库中记录已经清除，就删除该文件以释放空间</p>
     * @param context app上下文
     */
    private static synchronized void download(Context context, ImagePreLoadDb db) {
        // Rows with a null or empty URL are skipped and stay pending for later runs.
        List<ImagePreLoadInfo> dlList = db.getNotDownloadList();
        if (dlList != null && dlList.size() > 0) {
            for (ImagePreLoadInfo picture : dlList) {
                if (picture.getPictureUrl() != null && picture.getPictureUrl().length() > 0) {
                    String path = getFileName(picture);
                    LogUtils.i("TAG_IMAGE_PRE_LOAD", "下载图片开始:" + picture.getId());
                    // openFileOutput with MODE_PRIVATE replaces any file already stored under this
                    // name.
                    boolean dlsuc = downloadFromUrl(picture.getPictureUrl(), context, path);
                    if (dlsuc) {
                        LogUtils.i("TAG_IMAGE_PRE_LOAD", "下载图片成功:" + picture.getId());
                        //下载完成以后，更新数据库
                        Integer ret = db.updateDownload(picture.getId(), picture.getPictureUrl());
                        //如果数据库中已经删除,应删除本地文件
                        if (ret == null || ret == 0) {
                            ImagePreLoadInfo tmp  = db.queryForId(picture.getId());
                            if (tmp == null) {
                                context.deleteFile(path);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 下载实现, 本函数会直接判断是否成功
     * @param urlStr 文件下载地址
     * @param context app上下文
     * @param path 文件保存路径
     * @return 是否下载成功
     */
    private static boolean downloadFromUrl(String urlStr, Context context, String path) {
        FileOutputStream fos = null;
        InputStream is = null;
        // The result starts as true, and only an IOException turns it false.
        boolean result = true;

        try {
            // The file is opened before connecting, so a failed connection still leaves an empty
            // file under this name.
            fos = context.openFileOutput(path, Context.MODE_PRIVATE);

            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Any status other than 200 writes nothing and leaves the file empty; getImages then
            // sees zero available bytes and resets the row.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
            result = false;
        } finally {
            // Flush and close each have their own try, so a failed flush does not skip the close;
            // the input stream is closed on the same pattern.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 场景类型
     */
    public enum SCENE_TYPE {

        /**
         * The type name is the scene key that getImages passes to getLivingList and writes into
         * its log messages.
         */
        START("StartPageMaterial"),
        JAY("JayMainPage");

        public final String typeName;

        private SCENE_TYPE(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public String toString() {
            return this.typeName;
        }
    }

    /**
     * 获取场景图片.
     * 从数据库中获取有效的图片,然后加载进内存返回.
     * @param context ap上下文
     * @param sceneType 场景来源
     * @return 图片列表
     */
    public static List<Bitmap> getImages(Context context, SCENE_TYPE sceneType) {
        List<Bitmap> pictures = new ArrayList<Bitmap>();
        InputStream is = null;
        try {
            ImagePreLoadDb db = new ImagePreLoadDb(context);
            // Milliseconds are turned into whole seconds, so 1500 ms becomes 1, and the living
            // list is filtered against that value.
            long tnow = System.currentTimeMillis() / 1000;
            List<ImagePreLoadInfo> livings = db.getLivingList(sceneType.toString(), tnow);
            if (livings == null || livings.isEmpty()) {
                LogUtils.i("TAG_IMAGE_PRE_LOAD", sceneType + "没有需要展示的图片!");
                // An empty selection returns null, not an empty list.
                return null;
            }

            boolean flagClear = false;
            String fileName;
            // All or nothing: a single pending row returns null before any file is opened.
            for (ImagePreLoadInfo picture : livings) {
                if (!picture.isDownload()) {
                    LogUtils.i("TAG_IMAGE_PRE_LOAD", sceneType + "图片未下载完成!");
                    return null;
                }
            }

            for (ImagePreLoadInfo picture : livings) {
                fileName = getFileName(picture);
                is = context.openFileInput(fileName);
                if (is != null && is.available() > 0) {
                    Bitmap image = BitmapFactory.decodeStream(is);
                    if (image == null) {
                        // A file that does not decode marks its row as not downloaded. The loop
                        // goes on, so every bad file in the scene is flagged in one pass.
                        picture.setDownload(false);
                        db.createOrUpdate(picture);
                        flagClear = true;
                        LogUtils.i("TAG_IMAGE_PRE_LOAD", picture.getId() + "加载图片失败, 将重新下载!");
                    } else {
                        pictures.add(image);
                        is.close();
                        is = null;
                    }
                } else {
                    picture.setDownload(false);
                    db.createOrUpdate(picture);
                    flagClear = true;
                    LogUtils.i("TAG_IMAGE_PRE_LOAD", picture.getId() + "加载图片失败, 将重新下载!");
                }
            }

            //其中一张加载失败,直接清除图片
            if (flagClear) {
                for (Bitmap picture : pictures) {
                    if (picture != null) {
                        picture.recycle();
                    }
                }
                LogUtils.i("TAG_IMAGE_PRE_LOAD", sceneType + "加载图片失败!");
                return null;
            }
            LogUtils.i("TAG_IMAGE_PRE_LOAD", sceneType + "加载图片成功!");
            return pictures;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            LogUtils.i("TAG_IMAGE_PRE_LOAD", sceneType + "加载图片时内存溢出!");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("TAG_IMAGE_PRE_LOAD", sceneType + "图片加载时出现异常!");
        } finally {
            // This closes the stream that was still open when the loop ended early or left it
            // unclosed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is reached only after a caught error; it recycles the partial list and returns
        // null.
        if (pictures != null) {
            for (Bitmap picture : pictures) {
                if (picture != null) {
                    picture.recycle();
                }
            }
            pictures = null;
        }
        return pictures;
    }
}
