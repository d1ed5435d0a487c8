/*
 * Callbacks for one transfer, keyed by src. onProgressed reports len out of max, and onSuccess or
 * onFail gives the outcome. The listener also refreshes sessions and reports cancellation.
 */
package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Progress and outcome of one upload or download. src is the local path (upload) or the url
 * (download); on success desc is the dentry id (upload) or the saved file path (download).
 */
public interface ContentServiceTransmitListener {

    void onSuccess(String src, String desc, String md5);

    /**
     * len counts towards max, e.g. 512 of 2048 is a quarter done.
     */
    void onProgressed(String src, long len, long max);

    /**
     * desc and errorCode describe the failure for the same src.
     */
    void onFail(String src, String desc, int errorCode);

    /**
     * Asked when the entity's session is missing or expired: the listener fills in a fresh
     * entity.session (and entity.path) from its module's session endpoint.
     */
    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;

    /** Whether the transfer of src has been called off by its owner. */
    boolean isCancelled(String src);
}
