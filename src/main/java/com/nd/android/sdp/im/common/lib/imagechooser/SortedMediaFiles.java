/*
 * Groups one directory, mDirInfo, with its files held in a priority queue ordered by
 * FileInfo.lastModifiedCmp. Ordered copies come from getFilesList, which drains the queue and
 * refills it. removeFile rebuilds the queue the same way. When parcelled, the object writes the
 * directory, then the file count, then each file in sorted order; the private constructor reads
 * them back in that order into a queue with the same comparator. The two camera checks compare the
 * directory path with paths under the external storage root.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

class SortedMediaFiles implements Parcelable {
    public FileInfo                 mDirInfo;
    private PriorityQueue<FileInfo> mFiles;   // 从小到大的排序,树堆
    
    public SortedMediaFiles() {
        mFiles = new PriorityQueue<FileInfo>(11, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo lhs, FileInfo rhs) {
                        return lhs.lastModifiedCmp(rhs);
                    }
        });
    }
    
    public void addFile(FileInfo fi) {
        mFiles.add(fi);
    }
    
    public boolean isFilesEmpty() {
        return mFiles.isEmpty();
    }
    
    /**
     * poll is used because PriorityQueue iteration is not sorted; the refill leaves the queue as
     * it was.
     */
    public ArrayList<FileInfo> getFilesList() {
        ArrayList<FileInfo> list = new ArrayList<FileInfo>();
        FileInfo fi = mFiles.poll();
        
        while (null != fi) {
            list.add(fi);
            fi = mFiles.poll();
        }
        
        for (FileInfo temp : list) {
            mFiles.add(temp);
        }
        
        return list;
    }
    
    /**
     * Matches the DCIM root ignoring case; isTheCameraPath below matches DCIM/Camera with exact
     * case. A stored path with a trailing slash matches neither.
     */
    public boolean isInCameraPath(){
        if(mDirInfo == null){
            return false;
        }
        String strCameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM";
        return mDirInfo.mFilePathOrName.equalsIgnoreCase(strCameraPath);
    }
    
    public boolean isTheCameraPath(){
    	if(mDirInfo == null){
  		     return false;
  		}
  	    String strCameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
  	    return mDirInfo.mFilePathOrName.equals(strCameraPath);
    }
    
    /**
     * Drops every entry whose name equals strFile ignoring case, so duplicates all go; the other
     * entries are re-added in order.
     */
    public void removeFile(String strFile) {
        if (!mFiles.isEmpty()) {
            List<FileInfo> list = new ArrayList<FileInfo>();
            FileInfo fi = mFiles.poll();
            
            while (null != fi) {
                if (!fi.mFilePathOrName.equalsIgnoreCase(strFile)) {
                    list.add(fi);
                }
                
                fi = mFiles.poll();
            }
            
            for (FileInfo temp : list) {
                mFiles.add(temp);
            }
        }
    }
    
    /**
     * Takes the last path segment. For example, "/sdcard/DCIM/Camera/" loses its trailing slash,
     * lastIndexOf gives 12, and the result is "Camera". A string with no slash gives iPos -1, so
     * the whole string is returned.
     */
    public String getDirName() {
        if (null == mDirInfo) {
            return "";
        }
        
        String strRet = new String(mDirInfo.mFilePathOrName);
        
        if (strRet.endsWith("/")) {
            strRet = strRet.substring(0, strRet.length() - 1);
        }
        
        int iPos = strRet.lastIndexOf('/');
        
        return strRet.substring(iPos + 1, strRet.length());
    }
    
    ////////////////////////////////////////////////////////////////
    // Parcelable
    public static final Parcelable.Creator<SortedMediaFiles> CREATOR = new Parcelable.Creator<SortedMediaFiles>() {
        public SortedMediaFiles createFromParcel(Parcel in) {
            return new SortedMediaFiles(in);
        }

        public SortedMediaFiles[] newArray(int size) {
            return new SortedMediaFiles[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of directory, count, then files must stay the same as the read order in
        // the parcel constructor.
        dest.writeParcelable(mDirInfo, flags);
        List<FileInfo> listFI = getFilesList();
        
        if (null != listFI) {
            dest.writeInt(listFI.size());
            
            for (FileInfo fi : listFI) {
                dest.writeParcelable(fi, flags);
            }
        }
        else {
            dest.writeInt(0);
        }
    }
    
    /** Constructor to use when re-constructing object from a parcel */
    private SortedMediaFiles(Parcel in) {
        mDirInfo = in.readParcelable(FileInfo.class.getClassLoader());
        // This comparator must match the public constructor's so that an unparcelled object orders
        // its files the same way.
        mFiles = new PriorityQueue<FileInfo>(11, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {
             return lhs.lastModifiedCmp(rhs);
            }
        });
        
        int iSize = in.readInt();
        
        for (int i = 0; i < iSize; i++) {
            mFiles.add((FileInfo) in.readParcelable(FileInfo.class.getClassLoader()));
        }
    }

    public int getFilesCount() {
        return mFiles == null ? 0 : mFiles.size();
    }

    /**
     * Returns the head of the queue, the element that comes first under lastModifiedCmp, without
     * removing it; an empty queue gives null.
     */
    public FileInfo getFirstFile() {
        if (mFiles == null) {
            return null;
        }
        FileInfo fileInfo = mFiles.peek();
        if (fileInfo == null) {
            return null;
        }
        
        return fileInfo;
    }
}
