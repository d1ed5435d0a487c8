/*
 * Runs the avatar picture flow from camera or gallery through a square crop. takePhoto and
 * openPhotoLibraryMenu start the camera or gallery for a result. The host activity must pass its
 * onActivityResult calls to dealOnActivityResult. That method sends the picked image to the
 * CropImage screen, and once the crop returns it notifies the CropHandler. The camera output and
 * the crop target are both the handler's crop params uri, so the shot is written there and then
 * cropped into that same uri.
 */
package com.nd.sdp.star.util.takePhoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.common.android.utils.ToastUtils;
import com.nd.sdp.star.R;
import com.nd.sdp.star.util.cropPhoto.CropHandler;
import com.nd.sdp.star.util.simplecropimage.CropImage;

public class PhotoTaker {

    /**
     * Output width and height in pixels for the crop screen; with aspect 1:1 the result is a 320
     * by 320 square.
     */
    private static final int SIZE_FOR_MY_AVATAR = 320;

    /**
     * Request codes that the host activity must pass back unchanged, so dealOnActivityResult can
     * tell which step finished.
     */
    public static final int CAMERA_PICKED_WITH_DATA = 1;
    public static final int PHOTO_PICKED_WITH_DATA = 2;
    public static final int CROP_PHOTO_WITH_DATA = 3;

    private Activity mContext;
    private CropHandler mHandler;

    /**
     * 构造方法
     *
     * @param originFileAbsolutePath
     * 原始图片存储路径（未使用）
     */
    public PhotoTaker(Activity context,
            CropHandler handler, String originFileAbsolutePath) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Builds the system crop intent with a 1:1 aspect and the given output size. Because
     * return-data is false, the image is written to the crop params uri rather than returned in
     * the result extras.
     */
    private Intent getCropImageIntent(Activity context, Uri uri, int size_of_avatar, int size_of_avatar2) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size_of_avatar);
        intent.putExtra("outputY", size_of_avatar2);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mHandler.getCropParams().uri);
        return intent;
    }

    /**
     * Starts CropImage, reading from the source uri and writing to the handler's crop uri; its
     * result comes back under CROP_PHOTO_WITH_DATA.
     */
    private void startCropImage(Uri uri) {
        Intent intent = new Intent(mContext, CropImage.class);
        intent.putExtra("source-path", uri);
        intent.putExtra("target-path", mHandler.getCropParams().uri);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", SIZE_FOR_MY_AVATAR);
        intent.putExtra("outputY", SIZE_FOR_MY_AVATAR);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        mContext.startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
    }

    /**
     * 拍照（相机）、从相册中获得图片之后结果的处理
     */
    public void dealOnActivityResult(int requestCode, int resultCode,
            Intent imageReturnIntent) {
        // Cancelled or failed results launch nothing and leave the flow where it is.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (mHandler == null) {
            return;
        }

        if (mContext == null) {
            return;
        }

        // takePhoto told the camera to write to the crop params uri, so the source is read from
        // there; a gallery pick instead carries its uri in the returned intent's data.
        if (CAMERA_PICKED_WITH_DATA == requestCode) {
            startCropImage(mHandler.getCropParams().uri);

        } else if (PHOTO_PICKED_WITH_DATA == requestCode) {
            startCropImage(imageReturnIntent.getData());

        } else if (CROP_PHOTO_WITH_DATA == requestCode) {
            // The cropped file already sits at the crop params uri, so the handler gets null and
            // must read it from there.
            mHandler.onPhotoCropped(null);
        }

    }

    /**
     * 开启相机，进行拍照
     */
    public void takePhoto() {
        if (mContext == null) {
            return;
        }
        // Both entry points need mounted external storage; otherwise they show a toast and stop
        // before launching anything.
        String storageState = Environment.getExternalStorageState();
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.display(mContext, mContext.getString(R.string.sd_card_not_found));
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mHandler.getCropParams().uri);
        mContext.startActivityForResult(intent, CAMERA_PICKED_WITH_DATA);
    }

    /**
     * 从相册中获得图片
     */
    public void openPhotoLibraryMenu() {
        if (mContext == null) {
            return;
        }
        String storageState = Environment.getExternalStorageState();
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.display(mContext, mContext.getString(R.string.sd_card_not_found));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        // startActivityForResult throws when no app handles the pick intent; this is caught and
        // shown as a gallery-not-found toast.
        try {
            mContext.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            ToastUtils.display(mContext, mContext.getString(R.string.gallery_not_found));
            e.printStackTrace();
        }
    }

}
