/*
 * Supplies the default upload strategy: no progress broadcast, no part map, no request class name,
 * and upload permission that follows one non-Wi-Fi flag, which starts as false.
 */
package com.nd.smartcan.frame.commonUpFile;

import java.util.Map;

/**
 *默认文件上传策略
 */
public class DefaultIUpFileStrategy implements IUpFileStrategy {
    /**
     * 是否支持非Wifi
     */
    private boolean mNotWifiWork = false;

    @Override
    public boolean isBroadProcess() {
        return false;
    }

    @Override
    public boolean getCanUpFile() {
        // Upload is allowed only when the non-Wi-Fi flag is set, so a fresh strategy reports false
        // here.
        boolean ret = isNotWifiWork();

        return ret;
    }

    @Override
    public Map<String, String> getPartMap(int rowNum, int partNum, long partSize, long bufferLen, long index) {

        return null;
    }

    @Override
    public String getRequestClassName() {
        return null;
    }

    /**
     * 设置是否可以在非wifi环境下进行文件上传功能
     *
     * @param notWifiWork 可以为空，如果为空则 默认为false
     */
    public void setNotWifiWork(Boolean notWifiWork) {
        // A null Boolean counts as false, so passing null clears the flag instead of failing on
        // unboxing.
        this.mNotWifiWork = notWifiWork != null && notWifiWork;
    }

    /**
     * 判断外面时候可以进行非wifi下上传<br/>
     * true:表示可以在非wifi下继续进行上传功能<br/>
     * false:表示不可以在非wifi下继续进行上传功能<br/>
     *
     * @return boolean
     */
    @Override
    public boolean isNotWifiWork() {
        return mNotWifiWork;
    }

}
