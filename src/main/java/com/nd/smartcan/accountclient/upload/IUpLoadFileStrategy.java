/*
 * Decides for each file whether it is to be uploaded.
 */
package com.nd.smartcan.accountclient.upload;

import android.content.Context;

import java.io.File;

/**
 * 判断文件是否需要上传
 */
public interface IUpLoadFileStrategy {

    boolean isShouldUpLoad(Context context, File sourceFile);
}
