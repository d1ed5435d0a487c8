/*
 * Drives the avatar change flow: it starts either the camera, which writes to a GUID-named JPEG in
 * a forum/temp folder on external storage, or the gallery picker. Both results are routed into
 * CropImageActivity at 640x640, and when the crop returns, two URI strings are reported to the
 * OnActivityListener. The host activity must forward its onActivityResult to myOnActivityResult,
 * which matches the request codes declared here. mOriginFile is the state shared across these
 * calls: the camera launcher sets it, the gallery launcher and each finished crop clear it, and it
 * is filled from the returned Uri when it is absent or its file is missing. The second URI points
 * to a downsampled, rotation-corrected copy of the source photo saved under DCIM/camera, or
 * repeats the crop URI when that copy can't be made.
 */
package com.product.android.ui.cropimage;

import com.product.android.forum.res.ForumResources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.common.android.ui.gif.BitmapToolkit;
import com.common.android.utils.ImageUtils;
import com.common.android.utils.StringUtils;
import com.common.android.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PortraitModify {

    /**
     * Request codes passed to startActivityForResult and matched in myOnActivityResult; a host
     * request using one of these codes would be routed into this flow.
     */
    public static final int CAMERA_PICKED_WITH_DATA = 1;
    public static final int PHOTO_PICKED_WITH_DATA = 2;
    public static final int CROP_PHOTO_WITH_DATA = 3;

    /**
     * Longest side, in pixels, that decodeSampledBitmapFromFile aims for when building the display
     * copy of the source photo.
     */
    private static final int MAX_SIZE_FOR_SHOWAVATAR = 1920;

    private static final int SIZE_FOR_MY_AVATAR = 640; //我的头像大小

    private Activity mContext;
    private File mOriginFile = null;
    private OnActivityListener mListener;

    /**
     * Largest long-side to short-side ratio accepted for the display copy; a 4000x1000 photo
     * (ratio 4.0) is rejected, so the crop URI is reported in its place.
     */
    private static final double MAX_RATE_FOR_SHOW = 2.5;

    public static final String TAG = "LSM";
    public static final String PATH = "forum";
    public static final String DIR = "temp";
    /**
     * Separator used to build the temp folder path, with '/' used when the property is absent.
     */
    public static char separatorChar = System.getProperty("file.separator", "/").charAt(0);

    /**
     * A non-empty path restores the source file, so a host that saved getOriginFileAbsolutePath
     * before being recreated can resume a pending camera result; an empty or null path leaves no
     * source file.
     */
    public PortraitModify(Activity context, OnActivityListener listener, String originFileAbsolutePath){
        mContext = context;
        mListener = listener;
        if(!TextUtils.isEmpty(originFileAbsolutePath)){
            mOriginFile = new File(originFileAbsolutePath);
        }else{
            mOriginFile = null;
        }
    }

    public String getOriginFileAbsolutePath(){
        return mOriginFile != null ? mOriginFile.getAbsolutePath() : null;
    }

    /**
     * Passes the target size and the source Uri as extras; myOnActivityResult reads the crop
     * result back under the same "mCropUri" key.
     */
    private Intent getCropImageIntent(Activity context, Uri cropUri, int cropImageWidth, int cropImageHeight) {
        Intent intent = new Intent();
        intent.setClass(context, CropImageActivity.class);
        intent.putExtra("outputX", cropImageWidth);
        intent.putExtra("outputY", cropImageHeight);
        intent.putExtra("mCropUri", cropUri.toString());
        return intent;
    }

    /**
     * Does nothing unless resultCode is -1 (Activity.RESULT_OK) and both listener and activity are
     * present, so a cancelled pick leaves mOriginFile as it was.
     */
    public void myOnActivityResult(int requestCode, int resultCode,
                                   Intent paramIntent) {
        if(-1 == resultCode && mListener != null && mContext != null){
            if(CAMERA_PICKED_WITH_DATA == requestCode || PHOTO_PICKED_WITH_DATA == requestCode){

                // Gallery picks clear mOriginFile, and a camera shot whose file was never written
                // leaves it missing, so the path is taken from the returned Uri. An exception here
                // is logged and the result is dropped without starting the crop.
                if(mOriginFile == null || !mOriginFile.exists()){
                    try{
                        if(null != paramIntent && paramIntent.getData() != null){
                            Uri photoUri = paramIntent.getData();
                            String path = ImageUtils.getImgLocalPathByUri(mContext, photoUri);
                            mOriginFile = new File(path);
                            if(mOriginFile == null || !mOriginFile.exists()){
                                ToastUtils.display(mContext, ForumResources.string.forum_please_select_pic_file);
                                return;
                            }
                        }else{
                            return;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // From here the source file exists, and the crop asks for a square output of
                // SIZE_FOR_MY_AVATAR on each side.
                Uri mOriginFileUri = Uri.fromFile(mOriginFile);
                Intent intent = getCropImageIntent(mContext, mOriginFileUri, SIZE_FOR_MY_AVATAR, SIZE_FOR_MY_AVATAR);
                mContext.startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
            }else if(CROP_PHOTO_WITH_DATA == requestCode){
                // This is the cropped image's URI, which is passed to the listener as the first
                // argument.
                String mMyAvatarUriString = paramIntent.getStringExtra("mCropUri");
                // Decodes the uncropped source again for a display copy; the result is null when
                // the aspect ratio exceeds MAX_RATE_FOR_SHOW or decoding fails, and the crop URI
                // then stands in.
                Bitmap mMyShowAvatar = decodeSampledBitmapFromFile(mOriginFile.getAbsolutePath(), MAX_SIZE_FOR_SHOWAVATAR, MAX_RATE_FOR_SHOW);
                String mMyShowAvatarUriString = null;

                if(mMyShowAvatar == null){
                    mMyShowAvatarUriString = mMyAvatarUriString;
                }else{
                    int degree = BitmapToolkit.getDegree(mOriginFile.getAbsolutePath());

                    if(degree > 0){
                        mMyShowAvatar = BitmapToolkit.rotateBitmap(mMyShowAvatar, degree);
                    }

                    // insertImageToSD recycles the bitmap it saves, so the isRecycled check below
                    // stops the same bitmap from being recycled twice.
                    Uri mMyShowAvatarUri = PortraitModify.insertImageToSD(mContext, mMyShowAvatar);
                    mMyShowAvatarUriString = mMyShowAvatarUri != null ? mMyShowAvatarUri.toString() : mMyAvatarUriString;

                    if (mMyShowAvatar != null && false == mMyShowAvatar.isRecycled()) {
                        mMyShowAvatar.recycle();
                        mMyShowAvatar = null;
                    }
                }

                // Cleared so that the next camera or gallery result can't fall back to this source
                // file.
                mOriginFile = null;

                mListener.succeedChanging(mMyAvatarUriString, mMyShowAvatarUriString);
            }
        }
    }

    /**
     * A first pass reads only the dimensions and a second decodes with a whole-number sample size.
     * Example: 4000x3000 gives ratio 1.33, within 2.5; the long side 4000 divided by 1920 is 2
     * with remainder 160, so inSampleSize becomes 3 and the result is about 1333x1000. A long side
     * at or under maxWidth decodes at full size.
     */
    public static Bitmap decodeSampledBitmapFromFile(String pathName, int maxWidth, double maxRate) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        double rate = 0.0;

        if(options.outWidth < options.outHeight){
            rate = (double) options.outHeight/options.outWidth;
        }else{
            rate = (double) options.outWidth/options.outHeight;
        }

        if(rate > maxRate){
            bitmap = null;
        }else{
            options.inSampleSize = 1;

            int orgWidth = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
            if (orgWidth > maxWidth) {
                options.inSampleSize = orgWidth / maxWidth;

                if ((orgWidth % maxWidth) > 0) {
                    options.inSampleSize++;
                }
            }

            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(pathName, options);
        }

        return bitmap;
    }

    /**
     * Clears sbPath and refills it with the external storage folder plus forum/temp/, ending with
     * a separator so callers can append a file name. Returns 0 on success; otherwise it returns a
     * string resource id for the caller to toast, the not-found message when storage isn't mounted
     * or an exception occurs.
     */
    static private int getNotePath(StringBuilder sbPath) {
        int ireturn = ForumResources.string.forum_sdcard_not_found;
        try {
            sbPath.delete(0, sbPath.length());

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                //SD卡存在
                String sdcardpath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();

                //forum文件夹
                sbPath.append(sdcardpath).append(separatorChar).append(PATH);
                // The forum folder is made first because mkdir creates only the last path element,
                // so temp could not be created without its parent.
                File noteDir = new File(sbPath.toString());
                if (!noteDir.exists()) {
                    noteDir.mkdir();
                }

                //temp文件夹
                sbPath.append(separatorChar).append(DIR);
                sbPath.append(separatorChar);
                noteDir = new File(sbPath.toString());
                if (!noteDir.exists()) {
                    noteDir.mkdir();

                    // The .nomedia marker is written only when temp is first created; an existing
                    // temp folder is left as it is.
                    createNomedia(sbPath);
                }

                ireturn = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ireturn;
    }

    public static void createNomedia(StringBuilder sbPath) {
        // Relies on sbPath ending with a separator so that the marker lands inside the folder.
        File nomedia = new File(sbPath.toString() + ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success, mOriginFile names a new GUID.jpg that the camera writes through EXTRA_OUTPUT,
     * which lets myOnActivityResult use that file without any returned data.
     */
    public void openImageCaptureMenu() {
        if (null != mContext) {
            if(!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)){
                ToastUtils.display(mContext, mContext.getString(ForumResources.string.forum_sdcard_not_exist));
            }else{
                try {
                    StringBuilder sbPath = new StringBuilder();
                    int iReturn = getNotePath(sbPath);
                    if (0 == iReturn) {
                        sbPath.append(StringUtils.getGUID()).append(".jpg");
                        mOriginFile = new File(sbPath.toString());
                        if (null != mOriginFile) {
                            Uri photoUri = Uri.fromFile(mOriginFile);

                            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            mContext.startActivityForResult(intentCamera, PortraitModify.CAMERA_PICKED_WITH_DATA);
                        }
                    }else{
                        // Here iReturn is the string resource id returned by getNotePath.
                        ToastUtils.display(mContext, iReturn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void openPhotoLibraryMenu() {
        if (null != mContext) {
            // Cleared before launching so that myOnActivityResult takes the picked image's path
            // from the returned Uri and not from an earlier camera file.
            mOriginFile = null;

            if(!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)){
                ToastUtils.display(mContext, mContext.getString(ForumResources.string.forum_sdcard_not_exist));
            }else{
                Intent intentPick = new Intent(Intent.ACTION_PICK);
                intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                try{
                    mContext.startActivityForResult(intentPick, PortraitModify.PHOTO_PICKED_WITH_DATA);
                }catch (Exception e){
                    ToastUtils.display(mContext, ForumResources.string.forum_photolibrary_not_found);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将bitmap存入SD卡
     */
    public static Uri insertImageToSD(Context context, Bitmap bitmap){
        // Saves into DCIM/camera under a name built from the current time to the millisecond, and
        // recycles the passed bitmap whether or not the save worked, so callers can't draw it
        // afterwards. Returns null when storage isn't mounted, the save fails or the file is
        // missing afterwards.
        Uri uri = null;

        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Log.e(TAG, context.getString(ForumResources.string.forum_sdcard_not_exist));
        }else{
            String saveDirectory = Environment.getExternalStorageDirectory() + "/DCIM/camera/";
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd_HHmmssSSS", Locale.CHINA);
            Date curDate = new Date(System.currentTimeMillis());
            String imageName = formatter.format(curDate) + ".jpg";

            boolean isSaveSuccee = BitmapToolkit.saveBitmap(saveDirectory, imageName, bitmap);

            if (bitmap != null && false == bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if(isSaveSuccee){
                File imageFile = new File(saveDirectory + imageName);
                if(imageFile != null && imageFile.exists()){
                    uri = Uri.fromFile(imageFile);
                }
            }
        }
        return uri;
    }

    /**
     * Receives the cropped image URI and the display-copy URI; the second equals the first when no
     * display copy could be saved.
     */
    public interface OnActivityListener {
        public void succeedChanging(String myAvatarUriStr, String myShowAvatarUriStr);
    }
}
