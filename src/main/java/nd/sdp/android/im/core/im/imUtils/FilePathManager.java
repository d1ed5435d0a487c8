/*
 * Builds File objects and directory paths for IM images, videos, audio and other files under one
 * of three roots: the external storage path plus sSDCardDir, the external cache directory from
 * SdCardUtils, or the app's own cache directory. Each public file getter tries an external root
 * first and falls back to the app cache when that root yields null. Any IMException is printed,
 * and the getter then returns null. Every file goes through getTheFileByParam, which adds a type
 * and current-uid subfolder, creates the parent folders and can pick a free name. The parent-path
 * getters go through getTheFileCachePath, which creates the folder and returns "" on failure.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.datatransfer.utils.FileUtils;

import java.io.File;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * 获取文件存放路径的工具类
 */
public final class FilePathManager {

    // 文件类型
    private final static String IMAGE_FILE_TYPE_DIR = "image";
    private final static String VIDEO_FILE_TYPE_DIR = "video"; // 视频
    private final static String AUDIO_FILE_TYPE_DIR = "audio"; // 音频
    private final static String NORMAL_FILE_TYPE_DIR = "file"; // 其他文件类型

    /**
     * Folder under the external storage root, read on every call, so a change affects only paths
     * built afterwards.
     */
    private static String sSDCardDir = "99U";

    /**
     * Null or empty names are ignored, and the previous folder is kept.
     */
    public static void setSDCardDir(String dirName) {
        if (!TextUtils.isEmpty(dirName)) {
            sSDCardDir = dirName;
        }
    }

    /**
     * Only a null result from the external base step triggers the app-cache fallback. If that step
     * throws (empty name, or a parent folder that cannot be created), the catch returns null
     * without trying the cache.
     */
    public static File getImageFile(Context context, String imgName, boolean isNeedRealName) {
        File imgFile = null;
        try {
            imgFile = getImageFileInSDCardBase(context, imgName, isNeedRealName);
            if(imgFile == null) {
            	// 当SDCard不可用时，文件默认放Cache
            	imgFile = getImageFileInSysCache(context, imgName, isNeedRealName); 
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
        return imgFile;
    }

    /**
     * Same flow as getImageFile, using the "video" subfolder.
     */
    public static File getVideoFile(Context context, String videoName, boolean isNeedRealName) {
        File imgFile = null;
        try {
            imgFile = getVideoFileInSDCardBase(context, videoName, isNeedRealName);
            if(imgFile == null) {
            	// 当SDCard不可用时，文件默认放Cache
            	imgFile = getVideoFileInSysCache(context, videoName, isNeedRealName); 
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
        return imgFile;
    }
    
    /**
     * Uses the external cache directory in place of the external base. An empty cache-dir string
     * gives null there, which leads to the app-cache fallback.
     */
    public static File getImageCacheFile(Context context, String imgName, boolean isNeedRealName) {
        File imgFile = null;
        try {
        	imgFile = getImageFileInSDCardCache(context, imgName, isNeedRealName);
        	if(imgFile == null) {
        		// 当SDCard不可用时，文件默认放Cache
            	imgFile = getImageFileInSysCache(context, imgName, isNeedRealName); 
        	}
        } catch (IMException e) {
            e.printStackTrace();
        }
        return imgFile;
    }

    /**
     * Same flow as getImageFile for general files, using the "file" subfolder.
     */
    public static File getDownloadFile(Context context, String fileName, boolean isNeedRealName) {
		File file = null;
		try {
			file = getFileInSDCardBase(context, fileName, isNeedRealName);
            if(file == null) {
            	// 当SDCard不可用时，文件默认放Cache
            	file = getFileInSysCache(context, fileName, isNeedRealName);
            }
		} catch (IMException e) {
			e.printStackTrace();
		}
		return file;
	}

    /**
     * Same flow as getImageCacheFile, using the "file" subfolder.
     */
    public static File getCacheFile(Context context, String fileName, boolean isNeedRealName) {
        File file = null;
        try {
            file = getFileInSDCardCache(context, fileName, isNeedRealName);
            if(file == null) {
                // 当SDCard不可用时，文件默认放Cache
                file = getFileInSysCache(context, fileName, isNeedRealName);
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
        return file;
    }

	/**
	 * Same flow as getImageCacheFile, using the "audio" subfolder.
	 */
	public static File getAudioCacheFile(Context context, String audioName, boolean isNeedRealName) {
        File audioFile = null;
        try {
        	audioFile = getAudioFileInSDCardCache(context, audioName, isNeedRealName);
            if(audioFile == null) {
            	// 当SDCard不可用时，文件默认放Cache
            	audioFile = getAudioFileInSysCache(context, audioName, isNeedRealName);
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
        return audioFile;
    }
    
    // InSysCache means using the application's own cache directory
    private static File getAudioFileInSysCache(Context context, String audioName, boolean isNeedRealName) throws IMException {
    	// Code 26 marks a null context throughout this class.
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
    	// An empty base means the path is the app cache, then the type folder, then the current
    	// uid, then the name.
    	File file = getTheFileByParam(context, "", audioName, context.getCacheDir(), AUDIO_FILE_TYPE_DIR, isNeedRealName);
    	return file;
    }
    
    private static File getVideoFileInSysCache(Context context, String videoName, boolean isNeedRealName) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
    	File file = getTheFileByParam(context, "", videoName, context.getCacheDir(), VIDEO_FILE_TYPE_DIR, isNeedRealName);
    	return file;
    }
    
    private static File getFileInSysCache(Context context, String fileName, boolean isNeedRealName) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
    	File file = getTheFileByParam(context, "", fileName, context.getCacheDir(), NORMAL_FILE_TYPE_DIR, isNeedRealName);
    	return file;
    }
    
    private static File getImageFileInSysCache(Context context, String imgName, boolean isNeedRealName) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
    	File file = getTheFileByParam(context, "", imgName, context.getCacheDir(), IMAGE_FILE_TYPE_DIR, isNeedRealName);
    	return file;
    }
    
    private static File getVideoFileInSDCardBase(Context context, String videoName, boolean isNeedRealName) throws IMException {
    	// Returns null only when there is no card, so the caller falls back. Every other failure
    	// throws from getTheFileByParam.
    	if (!SdCardUtils.isSdCardExist()) {
			return null;
		}
		File file = getTheFileByParam(context, sSDCardDir, videoName, FileUtils.getSDPath(), VIDEO_FILE_TYPE_DIR, isNeedRealName);
    	return file;
    }
    
    private static File getAudioFileInSDCardBase(Context context, String audioName, boolean isNeedRealName) throws IMException {
    	if (!SdCardUtils.isSdCardExist()) {
			return null;
		}
		File file = getTheFileByParam(context, sSDCardDir, audioName, FileUtils.getSDPath(), AUDIO_FILE_TYPE_DIR, isNeedRealName);
    	return file;
    }

    private static File getFileInSDCardBase(Context context, String fileName, boolean isNeedRealName)
            throws IMException {
        if (!SdCardUtils.isSdCardExist()) {
            return null;
        }
        File file = getTheFileByParam(context, sSDCardDir, fileName, FileUtils.getSDPath(), NORMAL_FILE_TYPE_DIR,
                isNeedRealName);
        return file;
    }
    
    private static File getImageFileInSDCardBase(Context context, String imgName, boolean isNeedRealName) throws IMException {
    	if (!SdCardUtils.isSdCardExist()) {
			return null;
		}
		File file = getTheFileByParam(context, sSDCardDir, imgName, FileUtils.getSDPath(), IMAGE_FILE_TYPE_DIR, isNeedRealName);
    	return file;
    }

    private static File getFileInSDCardCache(Context context, String fileName, boolean isNeedRealName)
            throws IMException {
        if (context == null) {
            throw new IMException(26, "empty context exception");
        }
        // An empty result means no usable external cache; null is returned so the caller falls
        // back.
        String sdCacheDir = SdCardUtils.getSDCardCacheDir(context);
        if (TextUtils.isEmpty(sdCacheDir)) {
            return null;
        }

        File file = getTheFileByParam(context, "", fileName, new File(sdCacheDir), NORMAL_FILE_TYPE_DIR, isNeedRealName);
        return file;
    }

    private static File getImageFileInSDCardCache(Context context, String imgName, boolean isNeedRealName)
            throws IMException {
        if (context == null) {
            throw new IMException(26, "empty context exception");
        }
        String sdCacheDir = SdCardUtils.getSDCardCacheDir(context);
        if (TextUtils.isEmpty(sdCacheDir)) {
            return null;
        }

        File file = getTheFileByParam(context, "", imgName, new File(sdCacheDir), IMAGE_FILE_TYPE_DIR, isNeedRealName);
        return file;
    }

    private static File getAudioFileInSDCardCache(Context context, String audioName, boolean isNeedRealName)
            throws IMException {
        if (context == null) {
            throw new IMException(26, "empty context exception");
        }
        String sdCacheDir = SdCardUtils.getSDCardCacheDir(context);
        if (TextUtils.isEmpty(sdCacheDir)) {
            return null;
        }

        File file = getTheFileByParam(context, "", audioName, new File(sdCacheDir), AUDIO_FILE_TYPE_DIR, isNeedRealName);
        return file;
    }
    
    private static File getVideoFileInSDCardCache(Context context, String videoName, boolean isNeedRealName) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
        String sdCacheDir = SdCardUtils.getSDCardCacheDir(context);
        if(TextUtils.isEmpty(sdCacheDir)) {
        	return null;
        }
        File file = getTheFileByParam(context, "", videoName, new File(sdCacheDir), VIDEO_FILE_TYPE_DIR, isNeedRealName);  
    	return file;
    }

    /**
     * Gives "<sd>/<sSDCardDir>/file/" with no uid folder, unlike the file getters. The folder is
     * created if missing, and "" is returned if it cannot be created.
     */
    public static String getFileParentPathInSDCardBase() throws IMException {
        return getTheFileCachePath(new File(FileUtils.getSDPath(), sSDCardDir).getAbsolutePath(), NORMAL_FILE_TYPE_DIR, "");
    }

    public static String getImageParentPathInSDCardBase() throws IMException {
        return getTheFileCachePath(new File(FileUtils.getSDPath(), sSDCardDir).getAbsolutePath(), IMAGE_FILE_TYPE_DIR, "");
    }
    
    public static String getVideoParentPathInSDCardBase() throws IMException {
        return getTheFileCachePath(new File(FileUtils.getSDPath(), sSDCardDir).getAbsolutePath(), VIDEO_FILE_TYPE_DIR, "");
    }
    
    public static String getAudiParentoPathInSDCardBase() throws IMException {
        return getTheFileCachePath(new File(FileUtils.getSDPath(), sSDCardDir).getAbsolutePath(), AUDIO_FILE_TYPE_DIR, "");
    }
    
    /**
     * Appends the given uid after the type folder; an empty uid gives the same shape as the other
     * getters. An empty external cache dir yields "".
     */
    public static String getAudioParentPathInSDCardCache(Context context, String uid) throws IMException {
        if (context == null) {
            throw new IMException(26, "empty context exception");
        }
        return getTheFileCachePath(SdCardUtils.getSDCardCacheDir(context), AUDIO_FILE_TYPE_DIR, uid);
    }
    
    public static String getFileParentPathInSDCardCache(Context context) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
        return getTheFileCachePath(SdCardUtils.getSDCardCacheDir(context), NORMAL_FILE_TYPE_DIR, "");
    }
    
    public static String getImageParentPathInSDCardCache(Context context) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
        return getTheFileCachePath(SdCardUtils.getSDCardCacheDir(context), IMAGE_FILE_TYPE_DIR, "");
    }
    
    public static String getVideoParentPathInSDCardCache(Context context) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
        return getTheFileCachePath(SdCardUtils.getSDCardCacheDir(context), VIDEO_FILE_TYPE_DIR, "");
    }
    
    /**
     * The app-cache variants below build the same "<base>/<type>/" shape from
     * context.getCacheDir().
     */
    public static String getFileParentPathInSysCache(Context context) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
        return getTheFileCachePath(context.getCacheDir().getAbsolutePath(), NORMAL_FILE_TYPE_DIR, "");
    }
    
    public static String getImageFileParentPathInSysCache(Context context) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
        return getTheFileCachePath(context.getCacheDir().getAbsolutePath(), IMAGE_FILE_TYPE_DIR, "");
    }
    
    public static String getAudioParentPathInSysCache(Context context) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
        return getTheFileCachePath(context.getCacheDir().getAbsolutePath(), AUDIO_FILE_TYPE_DIR, "");
    }
    
    public static String getVideoParentPathInSysCache(Context context) throws IMException {
    	if(context == null) {
            throw new IMException(26, "empty context exception");
        }
        return getTheFileCachePath(context.getCacheDir().getAbsolutePath(), VIDEO_FILE_TYPE_DIR, "");
    }

    /**
     * Returns "" rather than throwing when the base is empty or the folder cannot be created, so
     * callers must check for an empty string.
     */
    private static String getTheFileCachePath(String baseDir, String fileType, String uid) {
        String disPath = "";
        if (TextUtils.isEmpty(baseDir)) {
            return disPath;
        }
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(IMFileUtils.makesureFileSepInTheEnd(baseDir)).append(fileType).append(File.separator);
        if (!TextUtils.isEmpty(uid)) {
            mBuffer.append(uid);
        }

        if (TextUtils.isEmpty(mBuffer)) {
            return disPath;
        }

        File theFile = new File(mBuffer.toString());
        // The path is returned only if the folder already exists or mkdirs succeeds.
        if (theFile != null && (theFile.exists() || theFile.mkdirs())) {
            disPath = mBuffer.toString();
        }

        return disPath;
    }

    /**
     * Checks run in order: a null context throws code 26, an empty name throws code 2, and a null
     * root returns null. Public getters treat that null as "unavailable" and fall back where they
     * can.
     */
    private static File getTheFileByParam(Context context, String baseFileDir, String fileName, File fileDir,
            String fileType, boolean isNeedRealName) throws IMException {
        if (context == null) {
            throw new IMException(26, "empty context exception");
        }
        if (TextUtils.isEmpty(fileName)) {
            throw new IMException(2, "empty path exception");
        }

        File desFile = null;
        if (fileDir == null || TextUtils.isEmpty(fileDir.getAbsolutePath())) {
            return desFile;
        }

        // A null base is treated as empty.
        String extFile = getFileDirPath(baseFileDir == null ? "" : baseFileDir, fileType);
        desFile = new File(IMFileUtils.makesureFileSepInTheEnd(fileDir.getAbsolutePath()) + extFile, fileName);
        int renameIdx = 0;
        // Runs only when isNeedRealName is set. Each try renames the original name with a higher
        // index. Example: if "photo.jpg" and "photo(1).jpg" exist, the result is "photo(2).jpg".
        while (isNeedRealName && desFile.exists()) {

            renameIdx++;
            String putName = renameOnConflict(fileName, renameIdx);
            desFile = new File(IMFileUtils.makesureFileSepInTheEnd(fileDir.getAbsolutePath()) + extFile, putName);
        }
        // Only the parent folders are created, never the file itself. If they cannot be created,
        // code 8 is thrown.
        if (!(desFile.getParentFile().exists()) && !desFile.getParentFile().mkdirs()) {
            throw new IMException(8, String.format("%s cannot be created!",
                    desFile.toString()));
        }

        // The file is not created here. When isNeedRealName is false, an existing file at this
        // path is returned as is.
        return desFile;
    }

    /**
     * Builds "<base>/<type>/<uid>" with the current uid read at call time, so each user gets
     * separate folders. Example: base "99U", type "image", uid 1001 gives "99U/image/1001". An
     * empty base starts the result with a separator.
     */
    private static String getFileDirPath(String baseFileDir, String fileType) {
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(baseFileDir).append(File.separator).append(fileType).append(File.separator)
                .append(IMSDKGlobalVariable.getCurrentUid());
        return mBuffer.toString();
    }

    /**
     * Inserts "(n)" before the last dot, or appends it when there is no dot. Example: ("a.b.txt",
     * 2) gives "a.b(2).txt", ("readme", 1) gives "readme(1)", and ".nomedia" gives "(1).nomedia".
     */
    private static String renameOnConflict(String path, int number) {
        String rename = path;
        int temIndex = rename.lastIndexOf(".");
        if (temIndex > -1) {
            StringBuffer mBuffer = new StringBuffer();
            mBuffer.append(rename.substring(0, temIndex)).append("(" + number + ")")
                    .append(rename.substring(temIndex));
            rename = mBuffer.toString();
        } else {
            rename += "(" + number + ")";
        }
        return rename;
    }

}
