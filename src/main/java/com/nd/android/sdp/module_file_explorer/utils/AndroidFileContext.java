/*
 * Wraps an Android Context and the Environment and StatFs APIs to report whether external storage
 * is mounted, its root directory, the app cache directory and the free bytes on external storage.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class AndroidFileContext {

    private Context context;


    public AndroidFileContext(Context context){
        super();
        this.context = context;
    }

    protected boolean isMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    protected String getPackageName() {
        return context.getPackageName();
    }

    protected File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();

    }
    protected File preparePhoneCacheDir() {
        return context.getCacheDir();
    }


    protected long getAvailableSpace() {
        // An unmounted card reports 0, the same as a full one.
        if (!isMounted())
            return 0;
        StatFs stat = new StatFs(getExternalStorageDirectory().getPath());
        // The cast to long comes before the multiply so the product cannot overflow int, e.g.
        // 1,000,000 blocks × 4096 bytes = 4,096,000,000, beyond int's maximum.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }





}
