/*
 * Names the files of one app update (patch, merged apk, whole apk and an info text file) inside a
 * single "version" folder under the external cache dir. The folder is bound to one version code
 * kept in the info file. create reuses the folder when the stored code matches the new one;
 * otherwise it wipes the folder, records the new code, and caches the folder on the AppUpdateInfo.
 * The class is Parcelable so it can travel inside AppUpdateInfo.
 */
package com.nd.sdp.star.version;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class AppUpdateFolder implements Parcelable {

    private static final String wholeFileName = "whole.apk";
    private static final String infoFileName = "info.txt";
    public static final String INFO_KEY_VERSION = "version";
    public static final String INFO_KEY_PATCH_FAIL = "patch_fail";
    private static final String mergeFileName = "merge.apk";
    private static final String patchFileName = "patch.patch";

    /**
     * Absolute folder path; each file getter resolves a fixed file name against it.
     */
    public final String path;

    private AppUpdateFolder(String path) {
        this.path = path;
    }

    public String getPatchFile() {
        return new File(path, patchFileName).getAbsolutePath();
    }

    public String getMergeFile() {
        return new File(path, mergeFileName).getAbsolutePath();
    }

    public String getWholeFile() {
        return new File(path, wholeFileName).getAbsolutePath();
    }

    public String getInfoFile() {
        return new File(path, infoFileName).getAbsolutePath();
    }

    /**
     * Returns null when info, context, VersionInfo or version_code is missing, or when the folder
     * cannot be made, cleared or written, so callers must handle null. Example: stored "12", new
     * "13" leads to a wipe and then "13" is written.
     */
    public static AppUpdateFolder create(Context context, AppUpdateInfo info) {
        if (info == null) {
            return null;
        }
        // A folder already attached to the info skips every check, including the version
        // comparison.
        if (info.getFolder() != null) {
            return info.getFolder();
        } else if (context == null || info.getInfo() == null || info.getInfo().version_code == null) {
            return null;
        }
        File parentFolder = new File(context.getExternalCacheDir(), "version");
        if (!parentFolder.exists()) {
            if (!parentFolder.mkdirs()) {
                return null;
            }
        }
        AppUpdateFolder folder = new AppUpdateFolder(parentFolder.getAbsolutePath());
        String newVersion = info.getInfo().version_code;
        // Compares the stored code with the new one; if the read yields null, equals is false and
        // the folder is reset.
        String folderVersion = folder.readValue(INFO_KEY_VERSION);
        if (newVersion.equals(folderVersion)) {
            //version is same. reuse the folder
            info.setFolder(folder);
            return folder;
        }

        //delete the folder of the old version
        if (!FileUtil.deleteFileOrFolder(parentFolder.getAbsolutePath())) {
            return null;
        }

        //write new version into file
        if (!folder.writeValue(INFO_KEY_VERSION, newVersion)) {
            return null;
        }
        info.setFolder(folder);
        return folder;
    }

    public String readValue(String key) {
        File file = new File(getInfoFile());
        return FileUtil.readValue(file, key);
    }

    public boolean writeValue(String key, String value) {
        File file = new File(getInfoFile());
        return FileUtil.writeValue(file, key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is written; the Parcel constructor reads it back in the same order.
        dest.writeString(this.path);
    }

    protected AppUpdateFolder(Parcel in) {
        this.path = in.readString();
    }

    public static final Parcelable.Creator<AppUpdateFolder> CREATOR = new Parcelable
            .Creator<AppUpdateFolder>() {
        @Override
        public AppUpdateFolder createFromParcel(Parcel source) {
            return new AppUpdateFolder(source);
        }

        @Override
        public AppUpdateFolder[] newArray(int size) {
            return new AppUpdateFolder[size];
        }
    };
}
