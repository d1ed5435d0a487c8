/*
 * Maps a file extension to an int media kind: images count up from 1, videos from 100, and
 * anything else is -1.
 */
package com.nd.android.sdp.module_file_explorer.helper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Media kind of a file by its extension.
 */
public final class MediaFile {

    private static final int FIRST_IMAGE = 1;
    private static final int FIRST_VIDEO = 100;
    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        String[] images = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
        String[] videos = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "webm"};
        for (int i = 0; i < images.length; i++) {
            TYPES.put(images[i], FIRST_IMAGE + i);
        }
        for (int i = 0; i < videos.length; i++) {
            // Video codes start at 100, so image codes stay below them while the image list has
            // fewer than 100 entries.
            TYPES.put(videos[i], FIRST_VIDEO + i);
        }
    }

    private MediaFile() {
    }

    /**
     * @return the media kind, -1 when the file is no known media
     */
    public static int getFileType(String path) {
        if (path == null) {
            return -1;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return -1;
        }
        // Case is ignored and only the text after the last dot counts. photo.JPG gives 1, while
        // a.tar.gz looks up gz and gives -1.
        Integer type = TYPES.get(path.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? -1 : type;
    }

    public static boolean isImageFileType(int type) {
        return type >= FIRST_IMAGE && type < FIRST_VIDEO;
    }

    public static boolean isVideoFileType(int type) {
        // -1 is neither image nor video, because both checks need a value of at least 1.
        return type >= FIRST_VIDEO;
    }
}
