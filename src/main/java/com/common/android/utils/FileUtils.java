/*
 * Static helpers for local files: reading a download's total size from an HTTP Content-Range
 * header, extracting extensions, copying one file, recursive and forced deletion, formatting sizes
 * in kilobytes, and locating the device data directory. cleanDirectory removes each child through
 * forceDelete, which hands subdirectories to the recursive deleteDir and deletes plain files with
 * a checked delete. No state is kept apart from constants.
 */
package com.common.android.utils;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;

public class FileUtils {
    
    // 本地文件uri前缀
    public final static String LOCAL_FILE_PREFIX     = "file://";
    
    private static final int   ARRAY_LEN            = 1024;
    
    /**
     * Reads only the Content-Range header, not Content-Length: for "bytes 0-499/1234" the part
     * after the slash gives 1234. A missing header, or a non-numeric total such as "*", leaves the
     * result at 0.
     */
    public static long getContentLength(HttpURLConnection huc) {
        long contentLength = 0;
        final String contentRange = huc.getHeaderField("Content-Range");
        if (!TextUtils.isEmpty(contentRange)) {
            final String[] separated = contentRange.split("/");
            try {
                contentLength = Long.parseLong(separated[1]);
            }
            catch (final NumberFormatException ignore) {
                Log.d("debug", String.format("The HttpResponse contains an invalid instance-length: %s", contentRange));
            }
        }
        return contentLength;
    }
    
    /**
     * 获得文件拓展名:aa.mp3，取得mp3
     * 考虑 sFileName,aa.f.df 这种文件名的情况。应该取得df 
     * @param file
     * @return
     */
    public static String getFileExtensionName(File file) {
        if (file != null) {
            String mFileName = file.getName();
            if (mFileName.length() > 0) {
                int dot = mFileName.lastIndexOf('.');
                // The dot must exist and must not be the last character, so "aa.f.df" gives "df",
                // while "aa." and "aa" give null.
                if ((dot > -1) && (dot < (mFileName.length() - 1))) {
                    return mFileName.substring(dot + 1);
                }
            }
        }
        
        return null;
    }
    
    /**
     *
     * 取得文件名的后缀
     * @param sFileName
     * @return
     */
    public static String getFileExtensionName(String sFileName) {
        // Unlike the File overload, a trailing dot yields an empty string rather than null;
        // "aa.mp3" gives "mp3", and a name with no dot gives null.
        int iIndex = sFileName.lastIndexOf('.');
        if (iIndex < 0) {
            return null;
        }
        else {
            return sFileName.substring(iIndex + 1);
        }
    }
    
    /**
     * 复制文件
     * @param srcFile
     * @param dstFile
     * @return
     */
    public static boolean copyFile(File srcFile, File dstFile) {
        FileInputStream input = null;
        FileOutputStream output = null;
        boolean isSuccess = false;
        // isSuccess becomes true only after the whole source has been read to end of stream and
        // written; any exception leaves it false, and the finally block closes whichever streams
        // were opened.
        try {
            input = new FileInputStream(srcFile);
            output = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = input.read(buffer)) != -1) {
                output.write(buffer, 0, byteread);
            }
            isSuccess = true;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.v("FileFun.CopyFile()", "FileNotFoundException");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return isSuccess;
    }
    
    /**
     * 删除文件夹
     * @param objDir
     * @return
     */
    public static boolean deleteDir(File objDir) {
        // listFiles returns null when objDir is not a directory or cannot be listed, in which case
        // nothing is deleted and false is returned.
        File objFiles[] = objDir.listFiles();
        if (objFiles == null) {
            return false;
        }
        // Children are removed depth first and their individual results are ignored; any child
        // left behind makes the final delete of objDir fail, so the returned value reports only
        // whether objDir itself was removed.
        for (int iCounter = 0; iCounter < objFiles.length; iCounter++) {
            if (objFiles[iCounter].isFile()) {
                objFiles[iCounter].delete();
            }
            else {
                deleteDir(objFiles[iCounter]);
            }
        }
        return objDir.delete();
    }
    
    /**
     * 删除文件
     * @param filePath
     */
    public static void delFile(Uri filePath) {
        // Deletes the file at the Uri's path component; a null Uri or a missing file is ignored,
        // as is the result of delete.
        if (filePath != null) {
            String path = filePath.getPath();
            File file = new File(path);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }
    
    /**
     * 获取指定文件大小
     * @param length
     * @return
     */
    public static String getFileLengthUnitKB(long length) {
        // Divides by 1024 and keeps at most one decimal digit, dropping a trailing zero: 1536
        // gives "1.5KB" and 2048 gives "2KB".
        DecimalFormat df = new DecimalFormat("#.#");
        double kb = ((double) length / 1024);
        return df.format(kb) + "KB";
    }
    
    /**
     * 判断文件是否是要查询的文件
     * @param sFileName
     * @param supportedExts
     * @return
     */
    public static boolean isSupportExtFile(String sFileName, String[] supportedExts) {
        boolean isSupport = false;
        // Matching is case-insensitive on the text after the last dot, so "Song.MP3" matches
        // "mp3"; a name with no dot never matches.
        String extTemp = getFileExtensionName(sFileName);
        if (extTemp != null) {
            for (String ext : supportedExts) {
                if (extTemp.equalsIgnoreCase(ext)) {
                    isSupport = true;
                    break;
                }
            }
        }
        
        return isSupport;
    }
    
    /**
     * 删除文件
     * @param file
     * @throws IOException
     */
    public static void forceDelete(File file) throws IOException {
        // Directories are handed to deleteDir and its result is ignored, so only plain-file
        // failures raise exceptions.
        if (file.isDirectory()) {
            deleteDir(file);
        }
        else {
            // Existence is read before the delete so that a failure can be reported as
            // FileNotFoundException for an absent file and as IOException for one that exists but
            // could not be removed.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file); //$NON-NLS-1$
                }
                String message = "Unable to delete file: " + file; //$NON-NLS-1$
                throw new IOException(message);
            }
        }
    }
    
    /**
     * 清空文件夹
     * @param directory
     * @throws IOException
     */
    synchronized public static void cleanDirectory(File directory) throws IOException {
        // Being static synchronized, calls are serialized on the FileUtils class. The argument
        // must exist and be a directory, otherwise IllegalArgumentException is thrown; the
        // directory itself is kept and only its contents are removed.
        if (!directory.exists()) {
            String message = directory + " does not exist"; //$NON-NLS-1$
            throw new IllegalArgumentException(message);
        }
        
        if (!directory.isDirectory()) {
            String message = directory + " is not a directory"; //$NON-NLS-1$
            throw new IllegalArgumentException(message);
        }
        
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory); //$NON-NLS-1$
        }
        
        // Every child is attempted even after a failure; only the last IOException caught is
        // rethrown once the loop ends.
        IOException exception = null;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            try {
                forceDelete(file);
            }
            catch (IOException ioe) {
                exception = ioe;
            }
        }
        
        if (null != exception) {
            throw exception;
        }
    }
    
    /**
     * 获取数据文件夹路径
     * @return
     */
    public static String getDataDirectory() {
        // Gives null instead of a path when the data directory does not exist.
        return isDataDirectory() ? Environment.getDataDirectory().getAbsolutePath() : null;
    }
    
    /**
     * 判断数据文件夹是否存在
     * @return
     */
    public static boolean isDataDirectory() {
        return Environment.getDataDirectory().exists();
    }
}
