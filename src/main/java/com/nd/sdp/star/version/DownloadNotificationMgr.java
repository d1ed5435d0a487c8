/*
 * Shows one download progress notification under a fixed id. Callers set the title, text, max and
 * progress, then notifyMessage copies them onto a cached builder and posts it; cancelMessage
 * removes it. The context is held weakly as the application context, and the manager and builder
 * are soft-cached and rebuilt if reclaimed. Every getter may therefore return null once the
 * context is gone, and callers must allow for that.
 */
package com.nd.sdp.star.version;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.nd.sdp.star.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class DownloadNotificationMgr {

    /**
     * A fixed id means each notify replaces the previous notification instead of stacking, and the
     * static cancel can remove it without an instance.
     */
    private static final int ID = 889465232;
    private String contentText;
    private String contentTitle;
    private PendingIntent deleteIntent;
    private int progress;
    /**
     * A max of 100 is treated as a percentage; any other value is treated as a byte count.
     */
    private int max = 100;

    private WeakReference<Context> mContext;
    private SoftReference<NotificationManager> mManager;
    private SoftReference<NotificationCompat.Builder> mBuilder;

    public DownloadNotificationMgr(Context context) {
        // The application context is kept, so the notification manager is not tied to an activity.
        Context applicationContext = context.getApplicationContext();
        mContext = new WeakReference<>(applicationContext);
    }

    public Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    public NotificationManager getManager() {
        NotificationManager manager = mManager == null ? null : mManager.get();
        if (manager == null) {
            Context context = getContext();
            if (context != null) {
                manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                mManager = new SoftReference<>(manager);
            }
        }

        return manager;
    }

    public void setDeleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The delete intent is applied only when the builder is created, so setting it after the first
     * build has no effect until the soft reference is cleared.
     */
    public NotificationCompat.Builder getBuilder() {
        NotificationCompat.Builder builder = mBuilder == null ? null : mBuilder.get();
        if (builder == null) {

            Context context = getContext();
            if (context != null) {
                builder = new NotificationCompat.Builder(context);
                builder.setSmallIcon(R.drawable.star_launcher);
                if (deleteIntent != null) {
                    builder.setDeleteIntent(deleteIntent);
                }
                mBuilder = new SoftReference<>(builder);
            }
        }

        return builder;
    }

    private void initBuilder(NotificationCompat.Builder builder) {
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        // A negative progress shows an indeterminate bar with empty info text.
        if (progress < 0) {
            builder.setContentInfo("");
            builder.setProgress(0, 0, true);
        } else {
            // For example, max 100 and progress 40 show "40%"; any other max shows both values
            // formatted by FileUtil.formatSize as "done/total".
            if (max == 100) {
                builder.setContentInfo(progress + "%");
                builder.setProgress(max, progress, false);
            } else {
                builder.setContentInfo(FileUtil.formatSize(progress) + "/" + FileUtil.formatSize(max));
                builder.setProgress(max, progress, false);
            }
        }
    }

    public void notifyMessage() {
        NotificationManager manager = getManager();
        NotificationCompat.Builder builder = getBuilder();
        // If the context is gone and either object is null, nothing is posted and no error is
        // raised.
        if (manager != null && builder != null) {
            initBuilder(builder);
            manager.notify(ID, builder.build());
        }
    }

    public void cancelMessage() {
        NotificationManager manager = getManager();
        if (manager != null) {
            manager.cancel(ID);
        }
    }

    /**
     * Static variant for callers that have only a Context, such as DownloadReceiver after starting
     * an install.
     */
    public static void cancelMessage(Context context) {
        if (context != null) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager != null) {
                manager.cancel(ID);
            }
        }
    }
}
