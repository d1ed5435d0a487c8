/*
 * Runs one upload or download job: it takes the lock stored in the DataProcessInfo, asks the
 * option's IDataProcessor to run onPreExecute, processData and onPostExecute in that order, and
 * reports begin, progress, success or failure to the listener by posting Runnables to the engine's
 * handler. The task passes itself to processData as the listener, so the processor reads the stop
 * and pause flags and picks its downloader or uploader through it. Whatever the outcome, run
 * removes the task key from the engine and then releases the lock.
 */
package com.nd.smartcan.datatransfer;

import android.os.Handler;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;
import com.nd.smartcan.datatransfer.utils.L;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  开启上传下载任务
 *
 */
public class DataTransferTask implements IDataProcessListenerForAdapter,Runnable {

    /**
     * Format strings for L.d; the %s receives the task key.
     */
    private static final String LOG_START_DISPLAY_IMAGE_TASK = "Start DataTransfer File task [%s]";
    private static final String LOG_WAITING_FOR_IMAGE_LOADED = "File already is DataTransfer. Waiting... [%s]";
    /** 标签，用于LOG输出 */
    private static final String TAG = "DataTransferTask";

    /** 下载任务管理器 */
    private final DataTransferEngine engine;
    /** 下载参数对象 */
    final DataProcessInfo dataProcessInfo;
    /**
     * Copied from dataProcessInfo at construction; used in log lines and as the key removed from
     * the engine when run ends.
     */
    private final String dataProcessKey;

    /** 终止下载 */
    private volatile boolean stoped =false;
    /** 是否暂停下载 */
    private volatile boolean isPause =false;

    /**
     * When true, the file at localFilePath is deleted after the job ends, on success and on
     * failure alike, before the listener is notified.
     */
    private boolean isDeleteAfterUpFile =false;

    public DataTransferTask(DataTransferEngine engine,DataProcessInfo dataProcessInfo , boolean isDeleteAfterUpFile){
        this.engine=engine;
        this.dataProcessInfo = dataProcessInfo;
        this.dataProcessKey =dataProcessInfo.dataProcessKey;
        this.isDeleteAfterUpFile =isDeleteAfterUpFile;
    }

    public DataTransferTask(DataTransferEngine engine,DataProcessInfo dataProcessInfo){
        this(engine,dataProcessInfo,false);
    }

    /** 终止下载 */
    public void stop()
    {
        // Only sets the flag; the processor sees it at its next isStop check, so stopping is
        // cooperative.
        stoped=true;
    }

    /** 暂停下载 */
    public void pause()
    {
        // Only sets the flag; the processor checks isPause and ends early, leaving any partial
        // data for a later run.
        isPause=true;
    }

    @Override
    public void run() {
        // Tasks that share this lock run one after another: a second task blocks at lock() until
        // the first unlocks in finally.
        ReentrantLock loadFromUriLock = dataProcessInfo.dataProcessUpDownLock;
        L.d(LOG_START_DISPLAY_IMAGE_TASK, dataProcessKey);
        // isLocked only feeds a log message; the actual waiting happens at lock().
        if (loadFromUriLock.isLocked()) {
            L.d(LOG_WAITING_FOR_IMAGE_LOADED, dataProcessKey);
        }
        loadFromUriLock.lock();
        try {
            final DataProcessOptions option = dataProcessInfo.option;
            final IDataProcessor iDataProcessor=option.getIDataProcessor();
            onNotifyPostBegin();
            // The value from onPreExecute is passed to processData unchanged as lastDealWith.
            Object lastDealWith =iDataProcessor.onPreExecute();
            Object processDataResult = iDataProcessor.processData(dataProcessInfo.remoteUrl,dataProcessInfo.localFilePath,this,option.getExtraObject(),option.getRequestPropertyHashMap(),lastDealWith);
            Object result =iDataProcessor.onPostExecute(processDataResult);
            onNotifyPostExecute(result);
        }catch (Exception e){
            // Any exception from the processor becomes a failure callback, even though the begin
            // callback may already have been posted.
            Logger.e(TAG, "run:" + e.getMessage());
            fireCancelEvent(e);
        }finally {
            // A failed removal is logged and swallowed so the unlock below still runs.
            try{
                engine.removeByKey(getTaskId());
            }catch (Exception e){
                Logger.e(TAG, "removeByKey error 不影响使用:" + e.getMessage());
            }
            // Unlocking last means a waiting task starts only after this task's key is gone from
            // the engine.
            loadFromUriLock.unlock();
        }
    }

    private void fireCancelEvent(Exception e)
    {
        onNotifyPostFail(e);
    }

    @Override
    public void onNotifyProgress(final long progress,final long total)
    {
        // Nothing is posted without a listener; each call posts its own Runnable carrying that
        // call's progress and total.
        if(dataProcessInfo.listener!=null)
        {
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    dataProcessInfo.listener.onNotifyProgress(dataProcessInfo.remoteUrl,dataProcessInfo.localFilePath,dataProcessInfo.isDownFile,progress,total);
                }
            };
            runTask(r, engine.configuration.handler);
        }
    }

    @Override
    public IFileDownloader getDecodeFile() {
        // The per-task option's downloader wins; the engine configuration's downloader is used
        // when option is null or supplies none.
        IFileDownloader iFileDecoder = null;
        if (dataProcessInfo.option != null) {
            iFileDecoder = dataProcessInfo.option.getIFileDownloader();
        }
        if (iFileDecoder == null) {
            iFileDecoder = engine.configuration.mIFileDownloader;
        }
        return iFileDecoder;
    }

    @Override
    public IFileUpLoader getEnCodeFile() {
        // Same precedence as getDecodeFile: the option's uploader first, then the engine
        // configuration's.
        IFileUpLoader iFileEnCoder = null;
        if (dataProcessInfo.option != null) {
            iFileEnCoder = dataProcessInfo.option.getIFileUpLoader();
        }
        if (iFileEnCoder == null) {
            iFileEnCoder = engine.configuration.mIFileUpLoader;
        }
        return iFileEnCoder;
    }

    public String getTaskId()
    {
        return dataProcessKey;
    }

    private void onNotifyPostBegin()
    {
        if(dataProcessInfo.listener!=null)
        {
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    dataProcessInfo.listener.onNotifyBeginExecute(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath, dataProcessInfo.isDownFile);
                }
            };
            runTask(r, engine.configuration.handler);
        }
    }

    private void onNotifyPostFail(final Exception e)
    {
        // The file is deleted on the worker thread before the failure is posted, so the listener
        // may find it gone.
        if (isDeleteAfterUpFile){
            File file = new File(dataProcessInfo.localFilePath);
            if (file.exists()){
                file.delete();
            }
        }
        if (dataProcessInfo.listener!=null)
        {
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    dataProcessInfo.listener.onNotifyPostFail(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath, dataProcessInfo.isDownFile, e);
                }
            };
            runTask(r, engine.configuration.handler);
        }
    }

    private void onNotifyPostExecute(final Object result)
    {
        if (isDeleteAfterUpFile){
            File file = new File(dataProcessInfo.localFilePath);
            if (file.exists()){
                file.delete();
            }
        }
        if(dataProcessInfo.listener!=null)
        {
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    dataProcessInfo.listener.onNotifyPostExecute(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath, dataProcessInfo.isDownFile, result);
                }
            };
            runTask(r, engine.configuration.handler);
        }
    }

    /**
     * Handler.post runs r later on the thread of the Handler's Looper, so listener callbacks never
     * run on the worker thread.
     */
    static void runTask(Runnable r, Handler h) {
        h.post(r);
    }

    @Override
    public boolean isStop() {
        return stoped;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }
}
