/*
 * Uploads a file straight to the content service, with no chat message, using a session for
 * contact type 3. start fetches the session and hands the upload to ContentService on an IO
 * thread, passing this object as both its exception listener and its transfer listener. Those
 * callbacks then set state 2 or 3 and forward throttled progress. pause and resume do nothing.
 */
package com.nd.module_im.chatfilelist.model.impl;

import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadTransmiterWithoutMessage extends BaseTransmiter implements ContentServiceExceptionListener, ContentServiceTransmitListener{
    private long mLastUpdateProgressTransmitTime = 0;
    /**
     * Non-null only while the start pipeline runs, so repeated start calls don't queue a second
     * upload request.
     */
    Subscription mStartSub ;

    public UploadTransmiterWithoutMessage(TransmitDentry dentry, int contactType, long contactId) {
        super(dentry, contactType, contactId);
    }


    @Override
    public boolean start() {
        if(mStartSub == null) {
            mStartSub = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        ContentServiceUploadEntity uploadEntity = new ContentServiceUploadEntity();
                        // The session is looked up with the flag false first and, when none comes
                        // back, again with true, the same flag onRefreshSession uses.
                        Session session = FileDentryDaoManager.getSession(3, mContactId, false);
                        if(session == null) {
                            session = FileDentryDaoManager.getSession(3, mContactId, true);
                        }
                        // With no session the start fails and the state is set to failed.
                        if(session == null) {
                            throw new IllegalStateException("no session");
                        }
                        uploadEntity.session = session.session;
                        uploadEntity.path = session.path;
                        uploadEntity.uploadType = 2;
                        uploadEntity.file = new File(mTransmitDentry.getLocalPath());
                        uploadEntity.fileName = uploadEntity.file.getName();
                        uploadEntity.fileMd5 = mTransmitDentry.getMd5();

                        // This object is passed twice, as the exception listener and the transfer
                        // listener, so onSuccess, onFail, onProgressed and onException below
                        // receive the results.
                        ContentService.instance.doUpload(IMSDKGlobalVariable.getContext(), uploadEntity, 10240, -1, -1, UploadTransmiterWithoutMessage.this, UploadTransmiterWithoutMessage.this, true);

                        subscriber.onNext(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    mStartSub = null;
                }

                @Override
                public void onError(Throwable e) {
                    // Any exception before the upload is handed off, including a missing session,
                    // ends here as state 3, failed.
                    mStartSub = null;
                    updateState(3);
                }

                @Override
                public void onNext(Object o) {

                }
            });
        }
        return true;
    }

    @Override
    public void close() {
        // Unsubscribing only stops the start pipeline; an upload already passed to ContentService
        // is not stopped here.
        if(mStartSub != null) {
            mStartSub.unsubscribe();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onSuccess(String taskId, String dentryId, String filePath) {
        // State is set to success before the listener receives the dentry id, and the id is
        // forwarded only when it is not empty.
        updateState(2);

        if(mTransmitListener != null && !TextUtils.isEmpty(dentryId)) {
            mTransmitListener.onUploadSuccess(mTransmitDentry, dentryId);
        }
    }

    @Override
    public void onFail(String taskId, String dentryId, int errorCode) {
        updateState(3);
    }

    @Override
    public void onProgressed(String taskId, long transferedSize, long totalSize) {
        // Progress reaches the listener at most once per second; an event within 1000 ms of the
        // last forwarded one is dropped.
        if(System.currentTimeMillis() - mLastUpdateProgressTransmitTime < 1000) {
            return;
        }
        mLastUpdateProgressTransmitTime = System.currentTimeMillis();

        updateTransmit(transferedSize, totalSize);
    }

    @Override
    public void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException {
        try {
            // Puts a freshly fetched session into the entity; if none comes back or the fetch
            // throws, the entity keeps its old session.
            Session session = FileDentryDaoManager.getSession(3, mContactId, true);
            if(session != null) {
                entity.session = session.session;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCancelled(String s) {
        // Returns false for every task id.
        return false;
    }

    @Override
    public void onException(String taskId, String dentryId, boolean b, Exception e) {
        // Both failure callbacks end in state 3 without forwarding the exception to the listener.
        updateState(3);
    }
}
