/*
 * Contract for copying a byte range of a file being uploaded into a temporary file, and for
 * disposing of that copy after the upload.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 取出待上传文件的一段，上传后清理
 */
public interface IGetFile {

    /**
     * @return 含 [beginCopyPos, endPos) 内容的临时文件，失败时为 null
     */
    File getCopyFile(Context context, RandomAccessFile sourceFile, long beginCopyPos, long endPos);

    boolean dealWithAfterUpLoad(File copyFile);
}
