package com.nd.smartcan.frame.commonUpFile.Bean;

import com.nd.smartcan.frame.commonUpFile.IUpFileStrategy;

import java.util.Map;

/**
 * 任务基类,包含需要处理的数据
 */
public abstract class BaseWantUpDataTask {

    /**
     * No setter is shown, so the timeout stays 0 unless it is assigned inside this class.
     */
    private long mConnectionTimeOut;

    /**
     * 上传数据类型 (现仅支持 0 表示上传DB生成XML, 1 表示单纯上传文件)
     *
     * @return String
     */
    public String getTaskType() {
        // Returns null, which is neither of the documented type values "0" or "1".
        return null;
    }

    public long getConnectionTimeOut() {
        return mConnectionTimeOut;
    }

    /**
     * 分块上传的文件块大小 单位 byte <br/>
     * 大于0表示需要分块上传，小于等于0表示不需要分块上传<br/>
     *
     * @return
     */
    public int getTrunkUpLoadLength() {

        // 0 falls in the "less than or equal to 0" range, which means no chunked upload.
        return 0;
    }

    /**
     * 获取文件上传策略
     *
     * @return IUpFileStrategy
     */
    public IUpFileStrategy getUpFileStrategy() {
        return null;
    }

    /**
     * 上传时候头部的参数 headers
     *
     * @return Map<String,String>
     */
    public Map<String, String> getRequestHeadParams() {

        return null;
    }

    /**
     * 上传文件时的读取超时 时间间隔（以ms为单位）
     *
     * @return long
     */
    public long getReadTimeOut() {
        // A read timeout of 0 ms.
        return 0L;
    }

    /**
     * 文件上传服务器地址
     *
     * @return String
     */
    public String getUpLoadFileServerurl() {

        return null;
    }


    /**
     * 任务id
     *
     * @return taskid
     */
    public String getTaskId() {
        // Returns null, and setTaskId below ignores its argument, so an id set on a task is not
        // read back.
        return null;
    }

    /**
     * 设置任务id
     *
     * @param taskId
     */
    public void setTaskId(String taskId) {
    }

}
