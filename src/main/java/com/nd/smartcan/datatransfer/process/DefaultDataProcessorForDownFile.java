/*
 * Downloads remoteUrl to localFilePath with resume support. processData writes into the same path
 * with ".tmp" appended; if that file already holds fewer bytes than the reported total, it reopens
 * the stream with a Range header and appends. writeFile copies through one 1 KB instance buffer,
 * reporting progress and checking the stop and pause flags before each read. A complete download
 * is renamed onto the destination, which is returned; a pause keeps the temp file for resume, a
 * stop deletes it.
 */
package com.nd.smartcan.datatransfer.process;

import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理下载的实现类
 */
public class DefaultDataProcessorForDownFile implements IDataProcessor {

    /** 标签，用于LOG输出 */
    private static final String TAG = "DefaultDataProcessorForDownFile";
    /**
     * A leftover file with this suffix is what triggers a resumed download on the next run.
     */
    private static final String TEMP_IMAGE_POSTFIX = ".tmp";
    private static final int CHUNK_SIZE = 32768;
    /**
     * Buffer size passed to FileUtils.openOutput for the temp file.
     */
    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 32 * 1024;
    /**
     * Each read fills at most 1024 bytes; the array belongs to the instance, so calls on one
     * instance share it.
     */
    private byte[] mFileIOBuffer = new byte[1024];

    @Override
    public Object onPreExecute() {
        return null;
    }

    @Override
    public Object processData(String remoteUrl, String localFilePath, IDataProcessListenerForAdapter listener, Object extra, Map<String, Object> requestPropertyHashMap, Object lastDealWith) throws Exception {
        OutputStream mOutputStream = null;
        ContentLengthInputStream inputStream = null;
        File dest =new File(localFilePath);
        File tmpFile =new File(dest.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
        try {
            boolean append = false;
            long skip = 0;
            long mTotalSize =0;
            // Returning null before any stream is opened hands null through onPostExecute as the
            // task result.
            if(listener.isStop()){
                Logger.w(TAG, "还没有开始下载检查发现，任务被终止---------------");
                return null;
            }
            if (listener.isPause()){
                Logger.w(TAG, "还没有开始下载检查发现，任务被暂停---------------");
                return null;
            }
            inputStream = listener.getDecodeFile().getStream(remoteUrl, extra, requestPropertyHashMap);
            if (inputStream != null){
                // The total is taken from the first, unranged stream, so it is the full size even
                // when resuming.
                mTotalSize = inputStream.availableLong();
            }
            //判断文件是否存在
            if (tmpFile.exists() && tmpFile.isFile()) {
                append =true;
                skip =tmpFile.length();
                // Example: temp holds 4000 of 10000 bytes, so skip is 4000 and the request asks
                // for "bytes=4000-". If it holds 10000 or more, or the total reads as 0, the temp
                // is deleted and the download restarts from byte 0; append stays true, which just
                // creates the new file.
                if (skip >= mTotalSize){
                    tmpFile.delete();
                    skip =0;
                }
            }
            if (skip > 0) {
                Log.i("scj", "断点续传从{" + skip +"}下载" + remoteUrl);
                String range = "bytes=" + skip + "-";
                Log.i("scj","requesting byte range " + range);
                // A null map is replaced with a new one; otherwise the Range entry is added to the
                // caller's own map.
                if (requestPropertyHashMap == null) {
                    requestPropertyHashMap =new HashMap<String, Object>();
                }
                requestPropertyHashMap.put("Range", range);
                // The unranged stream is closed and replaced by the ranged one before writing
                // begins.
                inputStream.close();
                inputStream = listener.getDecodeFile().getStream(remoteUrl, extra, requestPropertyHashMap);
            }
            mOutputStream = FileUtils.openOutput(tmpFile, append, DEFAULT_SOCKET_BUFFER_SIZE);
            // Progress starts from skip, so with 4000 bytes on disk the first 1024-byte read
            // reports 5024 of 10000.
            writeFile(listener, mOutputStream, inputStream, skip, mTotalSize);
            if (dest.exists() && dest.isFile())
            dest.delete();
            mOutputStream.flush();
            // Pause is checked before stop, and both before the length check, so an interrupted
            // copy returns null instead of throwing.
            if (listener.isPause()){
                Logger.w(TAG, "下载检查发现，任务被暂停，不会删除临时文件---------------");
                return null;
            }else if(listener.isStop()){
                Logger.w(TAG, "下载检查发现，任务被终止---------------");
                if (tmpFile.exists() && tmpFile.isFile())
                tmpFile.delete();
                return null;
            }else if (mTotalSize > 0 && tmpFile.length() < mTotalSize){
                throw new IOException("download incomplete: " + tmpFile.length() + "/" + mTotalSize);
            }else
                tmpFile.renameTo(dest);
        } catch (IOException e) {
        	// Only IOExceptions are logged here; other exceptions propagate unlogged, and finally
        	// closes both streams in either case.
        	Logger.w(TAG, "processData:" + e.getMessage());
            throw e;
        } finally {
            IoUtils.closeSilently(mOutputStream);
            IoUtils.closeSilently(inputStream);
        }
        // Reached only when no early return or exception happened; the returned dest is the
        // renamed file.
        return dest;
    }

    private   void writeFile(IDataProcessListenerForAdapter listener, OutputStream mOutputStream,ContentLengthInputStream inputStream,long haveTran,long mTotalSize) throws IOException {
        int bytesRead;
        if (mOutputStream != null && inputStream != null) {
            // The flags are checked before each read, so a stop or pause takes effect within one
            // buffer; a read of 0 or -1 also ends the loop.
            while (!listener.isStop() && !listener.isPause() && ((bytesRead = inputStream.read(mFileIOBuffer)) > 0)) {
                mOutputStream.write(mFileIOBuffer, 0, bytesRead);
                haveTran += bytesRead;
                listener.onNotifyProgress(haveTran,mTotalSize);
            }
        }
    }

    @Override
    public Object onPostExecute(Object result) {
        // The processData result is passed on unchanged.
        return result;
    }


}
