package com.nd.smartcan.frame.commonUpFile;

/**
 * 数据流上传任务的监听者（由上传任务持有）
 */
public interface IUpDataProcessListener {
}
