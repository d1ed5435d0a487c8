package com.nd.android.sdp.dm.options;

/**
 * <p/>   临时文件名计算的策略，在下载未完成时，会下载到临时文件中
 */

public interface TempFileNameStragedy {

    /**
     * 得到文件下载时的保存到手机中的临时文件路径
     *
     * @param fileName 目标文件名
     * @return 临时文件路径
     */
    String getTempFileName(String fileName);
}
