/*
 * Static file helpers for reading the total length from an HTTP Content-Range header, extracting
 * extensions and names, copying a file, formatting sizes in KB and checking the system data
 * directory. The methods hold no state and can be called in any order.
 */
package com.nd.android.weiboui.utils.common;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;

public class FileUtils {

    private static final int ARRAY_LEN = 1024;
    public static final String LOCAL_FILE_PREFIX = "file://";
    /**
     * Takes the part after the slash in Content-Range, so "bytes 0-499/2000" gives 2000. A missing
     * header gives 0, and a non-numeric total such as "*" is logged and also gives 0.
     */
    public static long getContentLength(HttpURLConnection urlConnection) {
        long length = 0;
        String contentRange = urlConnection.getHeaderField("Content-Range");
        if (!TextUtils.isEmpty(contentRange)) {
            String[] arrays = contentRange.split("/");
            try {
                length = Long.parseLong(arrays[1]);  
            } catch (NumberFormatException e) {

                Log.d("debug", String.format("The HttpResponse contains an invalid instance-length: %s", contentRange));
            }
        }
        return length;
    }
    /**
     * 获取文件后缀名
     */
    public static String getFileExtensionName(File file) {
        if (file == null) {
            return null;
        }
        String sFileName = file.getName();
        if (sFileName.length() > 0) {
            // "a.tar.gz" gives "gz", and ".nomedia" gives "nomedia" because a dot at index 0 still
            // counts. "readme" and "file." give null.
            int i = sFileName.lastIndexOf('.');
            if (i > -1 && i < sFileName.length() - 1) {// 确保存在"."
                // 且不在最后
                return sFileName.substring(i + 1);
            }
        }
        return null;
    }

    /**
     * 获取文件后缀名
     */
    public static String getFileExtensionName(String sFileName) {
        if (TextUtils.isEmpty(sFileName)) {
            return "";
        }
        // Unlike the File overload, this never returns null. A missing or trailing dot gives an
        // empty string, and "a.b.jpg" gives "jpg".
        int iIndex = sFileName.lastIndexOf('.');
        if (iIndex >= 0) {
            return sFileName.substring(iIndex + 1);
        }
        return "";
    }


    /**
     * 复制文件
     *
     * @param sourceFile
     *            源文件
     * @param targetFile
     *            目标文件
     * @return true成功复制 false复制失败
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        FileInputStream input = null;
        FileOutputStream output = null;
        boolean bSucceed = true;

        try {
            // The source is opened first, so a missing source fails before the target is created
            // or truncated. A failure after that leaves the partly written target in place.
            input = new FileInputStream(sourceFile);
            output = new FileOutputStream(targetFile);
            byte[] buf = new byte[ARRAY_LEN];
            int byteread = 0;
            while ((byteread = input.read(buf)) != -1) {
                output.write(buf, 0, byteread);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.v("FileFun.CopyFile()", "FileNotFoundException");
            bSucceed = false;
        } catch (IOException e) {
            e.printStackTrace();
            bSucceed = false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // If closing the input threw, the output close above was skipped, so it is retried
                // here.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return bSucceed;
    }

    public static String getFileLengthUnitKB(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.#");
        // Divides by 1024 and keeps at most one decimal, dropping a trailing zero: 1536 gives
        // "1.5KB", 1000 gives "1KB" and 0 gives "0KB".
        return df.format(fileSize / 1024.0) + "KB";
    }

    public static boolean isSupportExtFile(final String sFileName, String[] supporteds) {
        // A name without an extension yields an empty string, which matches only an empty entry in
        // supporteds. The comparison ignores case.
        String ext = getFileExtensionName(sFileName);
        if (ext == null) {
            return false;
        }
        for (String temp : supporteds) {
            if (ext.equalsIgnoreCase(temp)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取文件名
     */
    public static String getFilename(String filename) {
        // Only a path containing the platform separator is trimmed to its last component, so
        // "/sdcard/a/b.jpg" gives "b.jpg". filename must not be null.
        if (filename.indexOf(File.separator) >= 0) {
            File file = new File(filename);
            return file.getName();
        }
        return filename;
    }
    
    /**
     * 获取数据目录路径
     */
    public static String getDataDirectory() {
        // Returns null when the data directory does not exist.
        if (isDataDirectory()) {
            return Environment.getDataDirectory().getAbsolutePath();
        } else {
            return null;
        }
    }
    
    public static boolean isDataDirectory() {
        if (Environment.getDataDirectory().exists()) {
            return true;
        } else {
            return false;
        }
    }
}
