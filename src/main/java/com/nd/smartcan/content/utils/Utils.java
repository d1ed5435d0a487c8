/*
 * Static helpers for the content service with no shared state. Two of them turn a Dentry or an
 * ExtendUploadData into an upload form map that leaves out null fields. The others percent-encode
 * text as UTF-8, ask GetDownHostDao whether an address answers, and write a byte array to a file.
 * The private constructor keeps the class from being instantiated.
 */
package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.dao.GetDownHostDao;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 内容服务工具
 */
public final class Utils {

    private Utils() {
    }

    /**
     * @return 目录项中上传要用的字段（表单字段名 → 值），空值不放入
     */
    public static Map<String, Object> toMap(Dentry dentry) {
        // A null dentry gives an empty HashMap rather than null, so callers can always add more
        // fields to the result.
        Map<String, Object> map = new HashMap<String, Object>();
        if (dentry == null) {
            return map;
        }
        putIfNotNull(map, "dentry_id", dentry.getDentryId());
        putIfNotNull(map, "parent_id", dentry.getParentId());
        putIfNotNull(map, "path", dentry.getPath());
        putIfNotNull(map, "name", dentry.getName());
        putIfNotNull(map, "other_name", dentry.getOtherName());
        // scope skips the null check the other fields get, so the key is in every map made from a
        // non-null dentry.
        map.put("scope", dentry.getScope());
        // md5 is added only when the dentry has an inode and that inode's md5 is non-null.
        if (dentry.getINode() != null) {
            putIfNotNull(map, "md5", dentry.getINode().getMd5());
        }
        return map;
    }

    /**
     * @return 扩展数据中上传要用的字段，空值不放入
     */
    public static Map<String, Object> toMap(ExtendUploadData data) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (data == null) {
            return map;
        }
        // expire_days is put without a null check, so it is in every map made from non-null data.
        map.put("expire_days", data.getExpireDays());
        putIfNotNull(map, "filePath", data.getFilePath());
        if (data.getMetaJson() != null) {
            // meta and info are sent as the toString text of their JSON objects.
            map.put("meta", data.getMetaJson().toString());
        }
        if (data.getInfoJson() != null) {
            map.put("info", data.getInfoJson().toString());
        }
        return map;
    }

    private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            // Values that are not strings are stored as their toString text; e.g. a Long 42 is
            // stored as "42".
            map.put(key, value instanceof String ? value : value.toString());
        }
    }

    /**
     * @return 地址是否可访问
     */
    public static boolean isHttpOk(String httpUrl) {
        // Each call makes a new dao and returns whatever its isHttpOk returns.
        return new GetDownHostDao().isHttpOk(httpUrl);
    }

    public static String urlEncode(String value) {
        try {
            // A null value throws NullPointerException from URLEncoder; it is not caught here.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice;
            // if it were, the text would come back unencoded.
            return value;
        }
    }

    /**
     * 把数据写入文件
     * @return 写好的文件，失败时为 null
     */
    public static File getFileFromBytes(byte[] data, String path) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent directories are created first; if that fails, opening the stream
                // below throws and the method returns null.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            // The file is returned before the finally block closes the stream, and an error while
            // closing is ignored, so the file is still returned.
            return file;
        } catch (IOException e) {
            // Null covers any failure to open or write; a partly written file may be left on disk.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // 关闭失败无需处理
                }
            }
        }
    }
}
