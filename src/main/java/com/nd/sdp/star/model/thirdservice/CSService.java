/*
 * Uploads one local file to the content service by building a Dentry from the parameter's file
 * name and upload path, then uploading from its local path under the parameter's session, with
 * progress and results going to the caller's listener.
 */
package com.nd.sdp.star.model.thirdservice;

import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 * 第三方服务 ContentService
 */
public class CSService {

    /**
     * 上传文件
     */
    public static void uploadFileWithCSSdk(CSUploadFileParam param, IDataProcessListener listener) throws DaoException {
        Dentry dentry = new Dentry.DentryBuilder()
                .setName(param.getFileName())
                .setScope(1)
                .setPath(param.getUploadPath()).build();

        ExtendUploadData extraData = new ExtendUploadData();
        extraData.setExpireDays(0);
        // UUID.fromString throws IllegalArgumentException for a session string not in UUID form,
        // and it does so before the upload call is made.
        dentry.upload(param.getLocalFilePath(), extraData, StarApp.getInstance(),
                UUID.fromString(param.getSession()), listener);
    }

}
