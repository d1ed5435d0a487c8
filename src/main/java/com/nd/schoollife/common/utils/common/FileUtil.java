/*
 * Image helpers: one resolves a content Uri to a file path through the MediaStore, the other
 * decodes a whole InputStream into a Bitmap, retrying at reduced quality when memory runs out.
 */
package com.nd.schoollife.common.utils.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件与图片相关工具类
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * 根据图片的Uri获取图片的绝对路径
     *
     * @return 绝对路径
     */
    public static String getImgLocalPathByUri(final Context context, final Uri imageUri) {
        if (imageUri == null) {
            return null;
        }

        // Stays empty when the query throws before a path is read.
        String img_path = "";

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), imageUri, projection);

        try {
            if (null != cursor && cursor.moveToNext()) {
                img_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } else {
                // No cursor or no row: falls back to the Uri's own path component.
                img_path = imageUri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The cursor is closed on every path, including after an exception.
            if(cursor != null){
                cursor.close();
            }
        }

        return img_path;
    }

    public static Bitmap decodeInputStreamAsBitmap(InputStream ins){
        Bitmap bitmap = null;
        if (ins == null) {
            return null;
        }

        byte[] data;
        try {
            data = readBytes(ins);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            // The stream is read once into memory, so the fallback decode uses the same data.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The fallback decodes every second pixel per side at 2 bytes per pixel, so a
            // 2000x1000 image takes 1000x500x2 = 1 MB instead of the 8 MB of ARGB_8888.
            options.inSampleSize = 2;
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return bitmap;
    }

    private static byte[] readBytes(InputStream ins) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // Copies in chunks of up to 8192 bytes until read returns -1, so the whole stream is held
        // in memory.
        while ((len = ins.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
