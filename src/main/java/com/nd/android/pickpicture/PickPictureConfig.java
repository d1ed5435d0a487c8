/*
 * Fixed names and paths for a picked picture: pickPath is newpic.jpg inside a myheader folder
 * under the external storage root, and getPickFile returns a File for that path.
 */
package com.nd.android.pickpicture;

import android.os.Environment;

import java.io.File;

/**
 * 图片选取配置
 */
public class PickPictureConfig {


    public static final String INTENT_BITMAP_PATH = "bitmappath";


    public static final String pickPictureName = "newpic.jpg";
    public static final String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myheader/";
    public static final String pickPath = filepath + pickPictureName;
    /**
     * Puts the same file name directly at the storage root, with no myheader folder.
     */
    public static final String tempPath= Environment.getExternalStorageDirectory() +"/"+ pickPictureName;

    public static File getPickFile(){
        return new File(pickPath);
    }
}
