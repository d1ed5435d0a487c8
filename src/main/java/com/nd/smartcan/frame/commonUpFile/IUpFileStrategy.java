package com.nd.smartcan.frame.commonUpFile;

import java.util.Map;

/**
 * 后台文件上传的策略
 */
public interface IUpFileStrategy {

    /** @return 是否在独立进程中处理 */
    boolean isBroadProcess();

    /** @return 当前是否允许上传 */
    boolean getCanUpFile();

    /** @return 第 partNum 块上传时附带的字段 */
    Map<String, String> getPartMap(int rowNum, int partNum, long partSize, long bufferLen, long index);

    /** @return 处理上传请求的类名 */
    String getRequestClassName();

    /** @return 是否允许在非 wifi 网络下上传 */
    boolean isNotWifiWork();
}
