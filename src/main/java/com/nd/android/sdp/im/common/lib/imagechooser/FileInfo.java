/*
 * Parcelable pair of a path (or folder name) and a last-modified time. It can travel between
 * components through a Parcel. lastModifiedCmp gives a newest-first order for sorting the scanned
 * files.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local image file (or a folder of them) found by the image scan: its path and change time.
 */
public class FileInfo implements Parcelable {

    public String mFilePathOrName;
    public long mLastModified;

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        // Fields must be read in the order writeToParcel writes them: string first, then long.
        mFilePathOrName = in.readString();
        mLastModified = in.readLong();
    }

    /**
     * Newer first: negative when this one was changed later than the other.
     */
    public int lastModifiedCmp(FileInfo other) {
        if (other == null) {
            // A null other sorts after this one.
            return -1;
        }
        // Compares instead of subtracting, so large long times can't overflow an int result.
        // Example: 200 vs 100 gives -1, so the newer file goes first.
        return mLastModified > other.mLastModified ? -1 : (mLastModified == other.mLastModified ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePathOrName);
        dest.writeLong(mLastModified);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
