/*
 * Static file helpers that turn errors into null or false instead of throwing: an MD5 hex digest
 * of a file's bytes, reading and writing single keys of a JSON object kept in a UTF-8 file through
 * Gson, checking a file against an expected size and MD5, formatting byte counts, and recursive
 * deletion. isFileExist relies on getFileMD5 and equalsTrimZero. writeValue rewrites the whole
 * JSON map on each call. Every stream is released through close, which flushes first and only
 * prints failures.
 */
package com.nd.sdp.star.version;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 文件操作辅助类
 */
public class FileUtil {
    public static String getFileMD5(String filepath) {
        File file = new File(filepath);
        return getFileMD5(file);
    }

    public static String getFileMD5(File file) {
        String md5 = null;

        // A missing path or a directory skips hashing, so null is returned.
        if (file.exists() && file.isFile()) {
            FileInputStream inStream = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024];
                int len;
                inStream = new FileInputStream(file);
                while ((len = inStream.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }

                // Signum 1 makes the digest a positive number, and toString(16) drops leading
                // zeros, so a digest whose first byte is 0x0a yields a 31-character string
                // starting with "a". This is why isFileExist compares digests with equalsTrimZero.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                md5 = bigInt.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(inStream);
            }
        }

        return md5;
    }

    private static void close(Closeable closeable) {
        if (null != closeable) {
            // Flushables are flushed before closing. A failed flush is only printed, and close is
            // still attempted.
            if (closeable instanceof Flushable) {
                try {
                    ((Flushable) closeable).flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文件项
     */
    public static String readValue(File file, String key) {
        String value = null;
        if (null != file && null != key && !key.isEmpty() && file.exists() && file.length() > 0) {
            FileInputStream inStream = null;
            InputStreamReader reader = null;
            try {
                inStream = new FileInputStream(file);
                reader = new InputStreamReader(inStream, "UTF-8");
                Gson gson = new Gson();
                // The whole file is parsed as one JSON object. With a raw HashMap, Gson turns JSON
                // numbers into Double, so a stored 3 is returned as "3.0".
                HashMap map = gson.fromJson(reader, HashMap.class);
                if (map.get(key) != null){
                    value = String.valueOf(map.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the reader also closes the underlying stream, so the second close is on
                // a stream that is already closed.
                close(reader);
                close(inStream);
            }
        }
        return value;
    }

    /**
     * 写入文件项
     */
    public static boolean writeValue(File file, String key, String value) {
        if (null != file && null != key && !key.isEmpty()) {
            if (!file.getParentFile().exists()) {
                boolean created = file.getParentFile().mkdirs();
                if (!created) {
                    return false;
                }
            }
            FileInputStream inStream = null;
            InputStreamReader reader = null;
            FileOutputStream outStream = null;
            OutputStreamWriter writer = null;
            try {
                HashMap map;
                // A missing or empty file starts a fresh map. Otherwise the existing entries are
                // loaded so that writing one key keeps the others.
                if (!file.exists() || file.length() <= 0) {//文件不存在或者空文件时，直接写
                    map = new HashMap();
                } else {//读取原来的文件内容
                    inStream = new FileInputStream(file);
                    reader = new InputStreamReader(inStream, "UTF-8");
                    Gson gson = new Gson();
                    map = gson.fromJson(reader, HashMap.class);
                    // The input side is closed and nulled before FileOutputStream truncates the
                    // same file, so the finally block does not close it a second time.
                    close(reader);
                    reader = null;
                    close(inStream);
                    inStream = null;
                }
                // Opening the output stream empties the file, and the whole map is then written
                // back as JSON.
                outStream = new FileOutputStream(file);
                writer = new OutputStreamWriter(outStream, "UTF-8");
                //写入
                map.put(key, value);
                new Gson().toJson(map, writer);
                // True is returned once Gson has written into the writer. The buffered text
                // reaches the file when close in finally flushes the writer, and any failure there
                // is only printed.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(writer);
                close(outStream);
                close(reader);
                close(inStream);
            }
        }
        return false;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String filename, String checkSize, String checkMD5) {
        // A name and an expected MD5 are required. The size is optional.
        if (!TextUtils.isEmpty(filename)
                && !TextUtils.isEmpty(checkMD5)) {
            File file = new File(filename);
            if (file.exists() && file.isFile()) {//目标文件已经存在，验证现有文件是不是需要的包
                // The size is compared only when checkSize is all digits, so "1024" is checked
                // against the length, while null or "1KB" skips the check.
                if (checkSize != null && checkSize.matches("\\d+")) {//验证文件长度
                    if (file.length() != Long.parseLong(checkSize)) {
                        return false;
                    }
                }

                String fileMD5 = getFileMD5(filename);

                if (equalsTrimZero(fileMD5, checkMD5)) {//验证md5
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 前面的0是没有有效数字效用的<br/>
     * F5ACFF=>F5ACFF<br/>
     * 0F5ACFF=>F5ACFF<br/>
     */
    private static boolean equalsTrimZero(String hex1, String hex2) {
        // Two nulls count as equal, and one null does not.
        if (hex1 == null) {
            return hex2 == null;
        }

        if (hex2 == null) {
            return false;
        }

        int index;
        // The leading '0' characters are cut at the first non-zero character, so "00af" becomes
        // "af" and matches "AF". A string made only of zeros stays unchanged, so "000" does not
        // equal "0".
        for (index = 0; index < hex1.length(); index++) {
            if (hex1.charAt(index) != '0') {
                if (index > 0)
                    hex1 = hex1.substring(index);
                break;
            }
        }

        for (index = 0; index < hex2.length(); index++) {
            if (hex2.charAt(index) != '0') {
                if (index > 0)
                    hex2 = hex2.substring(index);
                break;
            }
        }

        return hex1.equalsIgnoreCase(hex2);
    }

    public static String formatSize(float size) {
        // The patterns are bytes, KB and MB. Each pass divides by 1024 while the value is at least
        // 1000. For example, 1500 becomes 1.46484 and gives "1.46KB", while 1000 gives "0.98KB".
        String unit[] = {"0", "0.00KB", "0.00MB"};
        for (int loop = 0; loop <= 2; loop++) {
            if (size < 1000) {
                DecimalFormat decimalFormat = new DecimalFormat(unit[loop]);
                return decimalFormat.format(size);
            } else {
                size = size / 1024;
            }
        }
        // This is reached only after three divisions left a value of at least 1000 MB.
        DecimalFormat decimalFormat = new DecimalFormat("0.00GB");
        return decimalFormat.format(size);
    }

    public static boolean deleteFileOrFolder(String path) {
        /* 如果path为空,直接返回true */
        if (path == null) {
            return true;
        }

        boolean flag = true;

        File f = new File(path);
        // A path that does not exist counts as deleted and returns true.
        if (f.exists()) {
            /* 如果是文件夹,则递归调用本函数,直到文件夹为空再删除 */
            if (f.isDirectory()) {
                File[] child = f.listFiles();
                // Children are deleted depth-first, and the walk stops at the first failure
                // without deleting the rest.
                for (File aChild : child) {
                    flag = deleteFileOrFolder(aChild.getAbsolutePath());
                    if (!flag) {
                        return false;
                    }
                }
            }

            // The folder is removed only after its contents, because a non-empty directory cannot
            // be deleted.
            flag = f.delete();
        }
        return flag;
    }
}
