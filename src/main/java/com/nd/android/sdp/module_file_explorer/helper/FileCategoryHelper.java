/*
 * Maps a path to a FileCategory. It first asks MediaFile for a video or image type, then checks
 * for an "apk" extension in any case, and gives Other otherwise. Only Video, Picture, Apk and
 * Other are returned here.
 */
package com.nd.android.sdp.module_file_explorer.helper;

public class FileCategoryHelper {
    public enum FileCategory {All, Music, Video, Picture, Apk, Other, PSD}

    private static String APK_EXT = "apk";


    public static FileCategory getCategoryFromPath(String path) {
        int type = MediaFile.getFileType(path);
        // -1 means the media type is unknown
        if (type != -1) {
            if (MediaFile.isVideoFileType(type)) {
                return FileCategory.Video;
            }

            if (MediaFile.isImageFileType(type)) {
                return FileCategory.Picture;
            }
        }

        // The extension is everything after the last dot, so "Setup.APK" gives "APK" and matches,
        // while a path with no dot is Other.
        int dotPosition = path.lastIndexOf('.');
        if (dotPosition < 0) {
            return FileCategory.Other;
        }

        String ext = path.substring(dotPosition + 1);
        if (ext.equalsIgnoreCase(APK_EXT)) {
            return FileCategory.Apk;
        }

        return FileCategory.Other;
    }

}
