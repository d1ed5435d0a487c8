/*
 * Default crop settings are a 1:1 aspect and a 300x300 px output, and uri points at CropHelper's
 * cache file; the fields are public and can be changed before intents are built.
 */
package com.nd.sdp.star.util.cropPhoto;

import android.content.Context;
import android.net.Uri;

/**
 * 拍照/裁剪参数: uri 为拍照和裁剪结果共用的缓存文件
 */
public class CropParams {
    public static final int DEFAULT_OUTPUT = 300;

    public Uri uri;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = DEFAULT_OUTPUT;
    public int outputY = DEFAULT_OUTPUT;

    public CropParams(Context context) {
        uri = CropHelper.buildUri(context);
    }
}
