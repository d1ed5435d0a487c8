/*
 * Carries the HTTP status of a failed download, which the manager stores in the record and passes
 * to onError.
 */
package com.nd.android.sdp.dm.exception;

/**
 * The server answered a download with a status other than 2xx.
 */
public class DownloadHttpException extends Exception {

    private final int mCode;

    public DownloadHttpException(int code) {
        super("http status " + code);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
