/*
 * Gets a square image from the camera and a crop activity. doTakePhoto starts the camera, which
 * writes to a cache file. onActivityResult passes a successful photo to doCropPhoto, which starts
 * the crop writing another cache file, and decodes that file when the crop returns. Both file Uris
 * go through the Bundle, so the flow survives the activity being recreated while the other app is
 * in front.
 */
package com.nd.schoollife.ui.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 取版块头像: 拍照或选图后裁剪成正方形, 裁剪结果存成文件 (getCropImgUri).
 */
public class GetImageUtil {

    /** 拍照的请求码. */
    public static final int REQUEST_TAKE_PHOTO = 3021;

    /** 裁剪的请求码. */
    public static final int REQUEST_CROP_PHOTO = 3022;

    /**
     * Bundle keys under which onSaveInstanceState stores the two Uris and the constructor reads
     * them back.
     */
    private static final String KEY_CAPTURE = "forum_get_image_capture";

    private static final String KEY_CROP = "forum_get_image_crop";

    /**
     * Crop output edge in pixels; with a 1:1 aspect the result is 320 by 320.
     */
    private static final int CROP_SIZE = 320;

    private final Activity mActivity;

    private Uri mCaptureUri;

    private Uri mCropUri;

    public GetImageUtil(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        // Without this restore, mCaptureUri would be null when the camera returns, and the photo
        // would be ignored.
        if (savedInstanceState != null) {
            mCaptureUri = savedInstanceState.getParcelable(KEY_CAPTURE);
            mCropUri = savedInstanceState.getParcelable(KEY_CROP);
        }
    }

    /** 打开相机拍照, 照片存到应用缓存目录. */
    public void doTakePhoto() {
        // The timestamp gives each attempt its own file; the external cache is used when present,
        // else the internal one.
        mCaptureUri = Uri.fromFile(new File(mActivity.getExternalCacheDir() != null
                ? mActivity.getExternalCacheDir() : mActivity.getCacheDir(),
                "forum_capture_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** 裁剪图片为正方形. */
    public void doCropPhoto(Uri source) {
        mCropUri = Uri.fromFile(new File(mActivity.getExternalCacheDir() != null
                ? mActivity.getExternalCacheDir() : mActivity.getCacheDir(),
                "forum_crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        // With return-data false, the crop is written to EXTRA_OUTPUT rather than returned in the
        // Intent, which is why the result is decoded from mCropUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        mActivity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * 处理拍照/裁剪的返回: 拍照成功后接着裁剪; 裁剪成功返回裁剪后的图片.
     *
     * @return 裁剪后的图片, 其它情况为null
     */
    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && mCaptureUri != null) {
            // A finished photo starts the crop and returns null; the bitmap comes with the later
            // crop result.
            doCropPhoto(mCaptureUri);
        } else if (requestCode == REQUEST_CROP_PHOTO && mCropUri != null) {
            return BitmapFactory.decodeFile(mCropUri.getPath());
        }
        return null;
    }

    public Uri getCropImgUri() {
        return mCropUri;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_CAPTURE, mCaptureUri);
        outState.putParcelable(KEY_CROP, mCropUri);
    }
}
