/*
 * Downloads a chat file through the shared DownloadManager and turns its callbacks into the dentry
 * states 0 transmitting, 1 paused, 2 success and 3 failed. start and resume first build download
 * options on an IO thread, which needs a session for the contact, and then start the download on
 * the main thread. Because the listener is registered with a singleton, each callback first checks
 * that its module id equals this transfer's id. close unregisters that listener.
 */
package com.nd.module_im.chatfilelist.model.impl;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.chatfilelist.ChatFileParams;
import com.nd.module_im.chatfilelist.bean.DownloadInfo;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.module_im.chatfilelist.exception.ChatFileException;
import com.nd.module_im.chatfilelist.utils.CommonUtil;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件下载
 * 状态: 0 传输中, 1 暂停, 2 成功, 3 失败
 */
public class DownloadTransmiter extends BaseTransmiter implements DownloadObserver.OnDownloadLisener{
    private String mUrl;
    /**
     * Non-null while an options request is in flight; startDownload does nothing until it is
     * cleared, so repeated start or resume calls cannot launch two requests.
     */
    private Subscription mStartDownloadSubscription;
    /**
     * Time of the last forwarded progress event, used to forward at most one per second.
     */
    private long mLastUpdateProgressTransmitTime = 0;
    /**
     * An MD5 given to the constructor wins; otherwise the dentry's MD5 is read when the download
     * starts.
     */
    private String mMd5 = null;

    public DownloadTransmiter(TransmitDentry dentry, int contactType, long contactId) {
        super(dentry, contactType, contactId);
        // Callbacks flow from construction on, because the listener is registered here; close
        // undoes it.
        DownloadManager.INSTANCE.registerDownloadListener(ChatFileParams.getContext(), this);
        mUrl = CommonUtil.makeDownloadModuleIdFromUrl(mTransmitDentry.getDentryId().toString());
    }

    public DownloadTransmiter(TransmitDentry dentry, int contactType, long contactId, String md5) {
        super(dentry, contactType, contactId);
        DownloadManager.INSTANCE.registerDownloadListener(ChatFileParams.getContext(), this);
        mMd5 = md5;
        mUrl = CommonUtil.makeDownloadModuleIdFromUrl(mTransmitDentry.getDentryId().toString());
    }

    @Override
    public boolean start() {
        startDownload();
        return true;
    }

    private DownloadOptions generateDownloadOption() throws Exception {
        DownloadOptions options = null;

        String path = mTransmitDentry.getLocalPath();

        // Splits the local path at its last slash: for /sdcard/a/b.txt the name is b.txt and
        // pathName is /sdcard/a; for /b.txt pathName would be empty and becomes the root.
        int index = path.lastIndexOf("/");
        String name = path.substring(index + 1, path.length());
        String pathName = path.substring(0, index);
        if(TextUtils.isEmpty(pathName)) {
            pathName = "/";
        }
        File file = new File(pathName);

        if(!file.exists() || file.isFile()) {
            file.mkdirs();
        }

        // Without a session the method returns null, which the caller reports as error 1002.
        Session session = FileDentryDaoManager.getSession(mContactType, mContactId, true);
        if(session == null) {
            Logger.w("DownloadTransmiter.class", "getsession null");
        }else {
            options = new DownloadOptionsBuilder().fileName(name).parentDirPath(pathName)
                    .downloadLogger(CSDownloadLogger.INSTANCE).urlParam("session", session.session)
                    .build();
        }

        return options;
    }

    private void startDownload() {
        if(mStartDownloadSubscription == null) {
            // Reports the saved transferred size with a total of 0 before starting; if the dentry
            // was not transmitting, this sets state 0 so the listener sees the transfer resume at
            // once.
            onProgress(mUrl, mTransmitDentry.getTransmitSize(), 0);
            mStartDownloadSubscription = Observable.create(new Observable.OnSubscribe<DownloadOptions>() {
                @Override
                public void call(Subscriber<? super DownloadOptions> subscriber) {
                    try {
                        DownloadOptions options = generateDownloadOption();
                        if(options == null) {
                            // Both this failure and a thrown exception land in onError below,
                            // which reports any of them as code 1002.
                            subscriber.onError(new ChatFileException(1002));
                        }else {
                            subscriber.onNext(options);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DownloadOptions>() {
                @Override
                public void onCompleted() {
                    mStartDownloadSubscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    mStartDownloadSubscription = null;
                    DownloadTransmiter.this.onError(mUrl, 1002);
                }

                @Override
                public void onNext(DownloadOptions options) {
                    // mUrl and mMd5 are filled here only when they are still empty.
                    if(TextUtils.isEmpty(mUrl)) {
                        mUrl = CommonUtil.makeDownloadModuleIdFromUrl(mTransmitDentry.getDentryId().toString());
                    }
                    if(TextUtils.isEmpty(mMd5)) {
                        mMd5 = mTransmitDentry.getMd5();
                    }
                    DownloadManager.INSTANCE.start(ChatFileParams.getContext(), mUrl, mMd5, options);
                    mStartDownloadSubscription = null;
                }
            });
        }
    }

    @Override
    public void close() {
        // A running download is marked paused while the listener is still attached, so the
        // listener hears that change; only then is the listener dropped and the manager listener
        // unregistered.
        if(mTransmitDentry.getState() == 0) {
            updateState(1);
            DownloadManager.INSTANCE.pause(ChatFileParams.getContext(), mUrl);
        }
        setTransmitListener(null);
        DownloadManager.INSTANCE.unregisterDownloadListener(this);
    }

    @Override
    public void pause() {
        // State is not changed here; it moves to paused when the manager calls onPause.
        DownloadManager.INSTANCE.pause(ChatFileParams.getContext(), mUrl);
    }

    @Override
    public void resume() {
        startDownload();
    }

    @Override
    public void onPause(String moduleId) {
        if(!TextUtils.isEmpty(moduleId) && moduleId.equals(mUrl)) {
            updateState(1);
        }
    }

    @Override
    public void onError(String moduleId, int code) {

        if(!TextUtils.isEmpty(moduleId) && moduleId.equals(mUrl)) {
            Logger.w("DownloadTransmiter.class", "onError " + moduleId + " " + code);

            // Code 403 restarts through startDownload, which builds new options and so fetches the
            // session again; any other code notifies the listener with a ChatFileException before
            // marking the dentry failed.
            if(code == 403)
            {
                // 403: 重新获取session后重新下载
                startDownload();
            }else {
                if(mTransmitListener != null) {
                    ChatFileException ex = new ChatFileException(code);
                    mTransmitListener.onException(mTransmitDentry, ex);
                }

                updateState(3);
            }

        }
    }

    @Override
    public void onComplete(String moduleId) {
        if(!TextUtils.isEmpty(moduleId) && moduleId.equals(mUrl)) {
            try {
                // The final file path from the manager replaces the dentry's local path; if
                // reading it fails, the dentry is still marked successful.
                ArrayMap<String, IDownloadInfo> am = DownloadManager.INSTANCE.getDownloadInfos(ChatFileParams.getContext(), DownloadInfo.class, mUrl);
                if(am != null && am.containsKey(mUrl)) {
                    IDownloadInfo info = am.get(mUrl);
                    updateTransmitDentry(info);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            updateState(2);
        }
    }

    private void updateTransmitDentry(IDownloadInfo info) {
        mTransmitDentry.setLocalPath(info.getFilePath());
    }

    @Override
    public void onProgress(String moduleId, long receiveBytes, long totalBytes) {
        if(!TextUtils.isEmpty(moduleId) && moduleId.equals(mUrl)) {

            // A progress event while not transmitting switches the state to 0 and always reaches
            // updateTransmit; later events are throttled. Example: if the last forwarded event was
            // at 5000 ms, an event at 5400 ms is dropped, and one at 6100 ms is forwarded and
            // becomes the new reference.
            if(mTransmitDentry.getState() != 0) {
                updateState(0);
            }else {
                if(System.currentTimeMillis() - mLastUpdateProgressTransmitTime < 1000) {
                    return;
                }
                mLastUpdateProgressTransmitTime = System.currentTimeMillis();
            }

            updateTransmit(receiveBytes, totalBytes);
        }
    }

    @Override
    public void onCancel(String moduleId) {
        // Cancellation counts as failure, state 3.
        if((moduleId).equals(mUrl)) {
            updateState(3);
        }
    }



}
