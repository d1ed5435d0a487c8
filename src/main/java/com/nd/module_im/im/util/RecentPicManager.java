/*
 * Finds the newest image in the device's external media store and offers it in a small popup so
 * the user can send it in a chat. getLastPicture feeds both isLastChange and getRecentPopup.
 * isLastChange reports whether that image was taken within the last 30 seconds and differs from
 * the one already offered; getRecentPopup builds the popup. Dismissing the popup stores the image
 * id through setLastPic, so isLastChange turns false for that image afterwards. Tapping the popup
 * opens a confirm dialog whose positive button hands the file to the caller's OnSend.
 */
package com.nd.module_im.im.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.storage.PreferenceStore;
import com.nd.module_im.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class RecentPicManager
{
    /**
     * Preference key holding the media-store id of the last image whose popup was dismissed;
     * isLastChange compares against it.
     */
    private final static String KEY_LAST_PIC_INFO = "recentpic_manager_last";
    /**
     * Window in milliseconds that the image's DATE_TAKEN age must stay under.
     */
    private static final int IGNORE_TIME_DURATION = 30 * 1000;

    /**
     * Callback that receives the chosen image file once the user confirms sending.
     */
    public static interface OnSend{
        void send(File file);
    }

    public static void setLastPic(PicInfo pic) {
        PreferenceStore.putString(KEY_LAST_PIC_INFO, pic.id);
    }

    /**
     * Example: an image with id "42" taken 10000 ms ago, while the stored id is "41", returns
     * true. The same image returns false once 30000 ms or more have passed since it was taken, or
     * once "42" is stored.
     */
    public static boolean isLastChange(Context context) {
        PicInfo pic = getLastPicture(context);
        if (pic == null || TextUtils.isEmpty(pic.id))
            return false;
        //如果30s外的那就不算
        if (System.currentTimeMillis() - pic.lastTime >= IGNORE_TIME_DURATION)
            return false;
        //如果相同的那就不需要了
        if (pic.id.equals(PreferenceStore.getString(KEY_LAST_PIC_INFO, null))) {
            return false;
        }
        return true;
    }

    /**
     * Snapshot of one media-store row: id comes from _ID, file from DATA and lastTime from
     * DATE_TAKEN.
     */
    public static class PicInfo {
        public File file;
        public String id;
        public long lastTime;

        public PicInfo(String id, File f, long lastTime) {
            this.file = f;
            this.id = id;
            this.lastTime = lastTime;
        }
    }

    /**
     * Returns null when the store has no images. The finally block closes the cursor on every
     * path, including when reading a column throws.
     */
    public static PicInfo getLastPicture(Context context) {
        Cursor cursor= null;
        try{
            // Sorting by DATE_TAKEN descending puts the newest image first, so only the first row
            // is read. The bucket name and MIME type columns are requested but never read.
            cursor  = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.MIME_TYPE},
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            if(cursor.moveToFirst()) {
                String loc = cursor.getString(1);
                File f = new File(loc);
                // Column indices follow the projection order: 0 is _ID, 1 is DATA and 3 is
                // DATE_TAKEN.
                return new PicInfo(cursor.getString(0), f, cursor.getLong(3));
            }

            return null;
        }finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns null when there is no image. The returned popup has not been shown yet, so the
     * caller must display it.
     */
    @Nullable
    public static PopupWindow getRecentPopup(final Context context, final OnSend onSend)
    {
        final PicInfo lastPicture = getLastPicture(context);
        PopupWindow popupWindow = null;

        if (lastPicture != null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // An empty background drawable lets the window receive outside touches, so
            // setOutsideTouchable can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(),(Bitmap)null));

            final View contentView = LayoutInflater.from(context).inflate(R.layout.chat_view_recent_pic_pop, null);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.setContentView(contentView);
            popupWindow.setFocusable(true);

            ImageView iv = (ImageView) contentView.findViewById(R.id.ivRecentPic);
            displayImg(lastPicture, iv);

            // Measuring with UNSPECIFIED specs lets the content report its natural size, which
            // then becomes the popup's fixed width and height.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWindow.setWidth(contentView.getMeasuredWidth());
            popupWindow.setHeight(contentView.getMeasuredHeight());
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

            // The click listener reads the picture back from this tag.
            contentView.setTag(lastPicture);

            final PopupWindow finalPopupWindow = popupWindow;
            // Dismisses only when the context is an Activity that is not finishing; with any other
            // context the popup stays until something else dismisses it.
            final Runnable dismissRunable = new Runnable() {
                @Override
                public void run() {
                    // 只在未结束的Activity中自动关闭
                    if (context instanceof Activity && !((Activity) context).isFinishing()){
                        finalPopupWindow.dismiss();
                    }
                }
            };

            // Auto-dismisses after 10000 ms.
            contentView.postDelayed(dismissRunable,10000);

            // Every dismissal path (timeout, outside touch, click) cancels the pending timeout and
            // records the image, so it is not offered again.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    contentView.removeCallbacks(dismissRunable);
                    setLastPic(lastPicture);
                }
            });

            popupWindow.getContentView().setOnClickListener(new OnRecentClickListener(context, onSend, lastPicture, popupWindow));
        }

        return popupWindow;
    }

    /**
     * Loads the local file through the image loader using a file-scheme URI, caching it on disk
     * but not in memory.
     */
    private static void displayImg(PicInfo pic, ImageView iv)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .build();

        ImageLoader.getInstance().displayImage(
                ImageDownloader.Scheme.FILE.wrap(pic.file.getAbsolutePath()), iv, options);
    }

    /**
     * Keeps the context, callback, picture and popup so the confirm dialog can be built when the
     * popup is tapped.
     */
    private static class OnRecentClickListener implements View.OnClickListener
    {
        private final Context mContext;
        private final OnSend mOnSend;
        private final PicInfo mLastPicture;
        private final PopupWindow mPopupWindow;

        public OnRecentClickListener(Context context, OnSend onSend, PicInfo lastPicture, PopupWindow popupWindow) {
            mContext = context;
            mOnSend = onSend;
            mLastPicture = lastPicture;
            mPopupWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            // The preview shows the picture from the view tag, while sending uses mLastPicture;
            // getRecentPopup sets both to the same object.
            PicInfo pic = (PicInfo) v.getTag();
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_dlg_recent_pic_confirm, null, false);
            ImageView iv = (ImageView) view.findViewById(R.id.ivRecentPic);
            displayImg(pic, iv);

            new MaterialDialog.Builder(mContext)
                    .customView(view, false)
                    .positiveText(R.string.chat_send)
                    .negativeText(R.string.chat_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Only the positive button sends; cancelling or dismissing the dialog
                            // sends nothing.
                            mOnSend.send(mLastPicture.file);
                        }
                    })
                    .show();
            // Dismissing the popup right after the dialog opens triggers the dismiss listener, so
            // the image id is stored whether or not the user sends.
            mPopupWindow.dismiss();
        }
    }
}
