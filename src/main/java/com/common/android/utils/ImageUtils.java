/*
 * Image helpers: recognising GIFs from a declared type or a path string, and resolving a content
 * Uri to a local file path through the media store.
 */
package com.common.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

public class ImageUtils {
    
    /**
     * 判断是否gif图(微博分享用)
     */
    @SuppressLint("DefaultLocale")
    public static boolean isGifForWeibo(String picType,String filePath) {
        // A declared type of "gif" in any letter case decides at once; otherwise the answer comes
        // from the file path alone.
        if (!TextUtils.isEmpty(picType) && TextUtils.equals(picType.toLowerCase(), "gif")) {
            return true;
        }else{
            return isGifPicture(filePath);
        }
    }

    /**
     * 判断是否gif图，包括动态图和静态图
     */
    @SuppressLint("DefaultLocale")
    public static boolean isGifPicture(String strFile) {
        // Checks the text only, not the file contents: "a.GIF" and "x?fmt=gif&w=1" both count, as
        // does any string that merely ends in "gif".
        return !TextUtils.isEmpty(strFile)
                && (strFile.toLowerCase().endsWith("gif") || strFile.toLowerCase().contains("gif&"));
    }
    
    public static String getImgLocalPathByUri(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        String path = "";
        final String[] proj = { MediaColumns._ID, MediaColumns.DATA, MediaColumns.SIZE };
        // 好像是android多媒体数据库的封装接口，具体的看Android文档
        Cursor cursor = android.provider.MediaStore.Images.Media.query(context.getContentResolver(), uri, proj);
        try {
            // Only the first row's DATA column is used; when the cursor is null or empty the Uri's
            // own path is returned, and if reading throws, the result stays the empty string.
            if (cursor != null && cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
            }
            else {
                path = uri.getPath();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
    
    
}
