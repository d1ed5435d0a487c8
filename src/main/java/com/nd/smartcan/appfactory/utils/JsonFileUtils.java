/*
 * Reads a file from the app's assets as a UTF-8 string. getJosnFromFile opens the asset through
 * getAssetsJsonFile and passes the stream to getInputStreamString, which reads the stream and
 * closes it. Failures are logged and give an empty string instead of an exception.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class JsonFileUtils {
    private static final String TAG = "JsonFileUtils";

    private JsonFileUtils() {
    }

    /**
     * 获取asset下的文件流数据
     */
    public static InputStream getAssetsJsonFile(Context context, String name) throws IOException {
        // A null context or an empty name gives null instead of a stream, and getInputStreamString
        // treats that as empty input.
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }

        AssetManager am;
        am = context.getAssets();
        return am.open(name);
    }

    /**
     * InputStream转String
     *
     * @param is
     * @return
     */
    public static String getInputStreamString(InputStream is) {
        // Stays empty when the stream is null or reading fails. A non-null stream is closed in the
        // finally block on both paths.
        String result = "";
        if (is != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] re = baos.toByteArray();
                baos.close();
                // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
                // that is split across two 1024-byte reads still decodes correctly.
                result = new String(re, "utf-8");
            } catch (IOException e) {
                LogHandler.w(TAG, "读取 getInputStreamString  失败，请检查文件是否存在" + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger.w(TAG, e.getMessage() + "");
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获得assets本地json文件的内容
     *
     * @param context  上下文
     * @param fileNmae 文件名
     * @return json文件内容
     */
    public static String getJosnFromFile(Context context, String fileNmae) {
        String jsonString = "";
        try {
            InputStream localCamera = getAssetsJsonFile(context, fileNmae);
            jsonString = getInputStreamString(localCamera);
        } catch (IOException e) {
            // AssetManager.open throws IOException for a missing file, and that failure leaves the
            // empty string as the result.
            LogHandler.w(TAG, "读取 fileName=" + fileNmae + " 失败，请检查文件是否存在" + e.getMessage());
        }
        return jsonString;
    }
}
