/*
 * Mutable holder of extra upload settings handed to Dentry.upload: expiry, target path, file
 * metadata and entry info. The two JSON parts are org.json objects, not the Jackson maps used
 * elsewhere, and all fields start null or 0 until set.
 */
package com.nd.smartcan.content.model;

import org.json.JSONObject;

/**
 * 上传时附带的数据
 */
public class ExtendUploadData {

    /** 过期天数，0 为不过期 */
    private int expireDays;
    /** 文件在内容服务中的完整路径 */
    private String filePath;
    /** 文件元数据 */
    private JSONObject metaJson;
    /** 目录项附加信息 */
    private JSONObject infoJson;

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public JSONObject getMetaJson() {
        return metaJson;
    }

    public void setMetaJson(JSONObject metaJson) {
        this.metaJson = metaJson;
    }

    public JSONObject getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(JSONObject infoJson) {
        this.infoJson = infoJson;
    }
}
