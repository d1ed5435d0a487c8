/*
 * Describes an upload task fed by a stream from outside, exposing that stream, its length and a
 * progress listener; the length is always 0 and the listener always null.
 */
package com.nd.smartcan.frame.commonUpFile.Bean;

import com.nd.smartcan.frame.commonUpFile.IUpDataProcessListener;

import java.io.InputStream;

/**
 * 从外面传入流的任务对象
 *
 */

public class InputStreamDataTask extends BaseWantUpDataTask {

    private InputStream mInputStream;

    /**
     * 获取文件长度，需要根据业务数据判断
     *
     * @return long
     */
    public long getInputStreamLength() {

        return 0;
    }

    /**
     * 获取InputStream流
     *
     * @return InputStream
     */
    public InputStream getInputStream() {

        return this.mInputStream;
    }

    /**
     * 得到上传数据的处理监听
     *
     * @return IUpDataProcessListener
     */
    public IUpDataProcessListener getListener() {

        return null;
    }
}
