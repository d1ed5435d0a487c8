/*
 * Callbacks for the compress-and-crop flow, plus the crop parameters and activity it uses.
 */
package com.nd.sdp.star.util.cropPhoto;

import android.app.Activity;
import android.net.Uri;

/**
 * 压缩和裁剪结果监听
 */
public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);

    CropParams getCropParams();

    Activity getContext();

}
