/*
 * Holds one forum image: its id, its extension and pixel size taken from a post's addition JSON,
 * and a local path. The download addresses are built from the id through FileCom.
 * parseAdditionToImage is the factory, and isValid tells whether an id was given.
 */
package com.nd.schoollife.bussiness.bean;

import android.text.TextUtils;

import com.nd.schoollife.ui.FileCom;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 帖子/回帖中的一张图片: 内容服务的图片id, 扩展名和尺寸.
 * 尺寸和扩展名存于帖子的addition: {"id":"jpg","imageSize":{"id":{"width":w,"height":h}}}.
 */
public class ForumImageInfo implements Serializable {

    /**
     * Fixed version for Java serialization of this bean.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String ext;

    private int width;

    private int height;

    private String localImgUrl;

    /**
     * 从帖子的addition中解析出一张图片的信息.
     *
     * @param id       图片id
     * @param addition 帖子的附加信息(JSON)
     * @return 图片信息, id为空时无效
     */
    public static ForumImageInfo parseAdditionToImage(String id, String addition) {
        // The id is set before any parsing, so an empty or malformed addition still yields an
        // object that carries the id.
        ForumImageInfo info = new ForumImageInfo();
        info.setId(id);
        if (TextUtils.isEmpty(addition)) {
            return info;
        }
        try {
            JSONObject object = new JSONObject(addition);
            // optString gives an empty string when the addition has no entry for the id.
            info.setExt(object.optString(id));
            JSONObject sizes = object.optJSONObject("imageSize");
            // Example: id "a1" with {"a1":"png","imageSize":{"a1":{"width":640,"height":480}}}
            // gives ext png, width 640 and height 480; without a size entry both stay 0.
            JSONObject size = sizes == null ? null : sizes.optJSONObject(id);
            if (size != null) {
                info.setWidth(size.optInt("width"));
                info.setHeight(size.optInt("height"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    /** 小图(缩略图)的下载地址. */
    public String getSmallSizeUrl() {
        return FileCom.getFileDownUrlSmallSize(id);
    }

    /** 按屏幕宽度的图片下载地址. */
    public String getNormalSizeUrl() {
        return FileCom.getFileDownUrlNormalSize(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }
}
