/*
 * Builds the intents for taking a photo, picking a gallery image and running the system crop
 * screen, and routes their activity results to a CropHandler. Each intent writes its output to the
 * uri in the handler's CropParams, so that uri is both where the image lands and what handleResult
 * reports back. A camera result is not reported directly: it goes, with the crop request code, to
 * an IProcessBitmapCallBack.
 */
package com.nd.sdp.star.util.cropPhoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.sdp.star.view.userInterface.IProcessBitmapCallBack;

import java.io.File;

/**
 * 拍照、相册选图和系统裁剪的Intent构造与结果处理
 */
public class CropHelper {
    /**
     * One fixed name, so every uri from buildUri points at the same file and each new capture or
     * crop overwrites the last one.
     */
    private static final String CROP_CACHE_FILE_NAME = "crop_cache_file.jpg";

    /** 裁剪(含相册选图并裁剪)的请求码 */
    public static final int REQUEST_CROP = 127;
    /** 拍照的请求码 */
    public static final int REQUEST_CAMERA = 128;

    /**
     * 拍照返回后先压缩再裁剪; 裁剪返回后交给handler
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data,
                                    IProcessBitmapCallBack callBack) {
        // A null handler drops the result silently, and result codes other than RESULT_OK and
        // RESULT_CANCELED reach no callback at all.
        if (handler == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            CropParams params = handler.getCropParams();
            if (params == null) {
                handler.onCropFailed("CropHandler's params MUST NOT be null!");
                return;
            }
            switch (requestCode) {
                case REQUEST_CROP:
                    handler.onPhotoCropped(params.uri);
                    break;
                case REQUEST_CAMERA:
                    // The callback gets the crop request code rather than the camera one, and
                    // callBack must be non-null on this path; unknown request codes are ignored.
                    callBack.processBitmap(handler, REQUEST_CROP);
                    break;
                default:
                    break;
            }
        }
    }

    public static Uri buildUri(Context context) {
        return Uri.fromFile(new File(context.getExternalCacheDir(), CROP_CACHE_FILE_NAME));
    }

    /**
     * Returns false for a null uri or path, when no file exists there, or when deletion fails, so
     * true means a file was actually removed.
     */
    public static boolean clearCachedCropFile(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }

    public static Intent buildCaptureIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    public static Intent buildCropFromGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return putCropExtras(intent, params);
    }

    /**
     * Crops the image already at params.uri and writes the result back to that same uri, replacing
     * the source.
     */
    public static Intent buildCropFromUriIntent(CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(params.uri, "image/*");
        return putCropExtras(intent, params);
    }

    private static Intent putCropExtras(Intent intent, CropParams params) {
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        // With return-data false the bitmap stays out of the result intent and the JPEG goes to
        // EXTRA_OUTPUT, so params.uri must be set before any crop intent is built.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        return com.nd.sdp.uc.utils.ClipUtils.decodeUriAsBitmap(context, uri);
    }
}
