/*
 * Checks network state using the application context held by SdkManager; WorkerThread relies on it
 * before running network jobs.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.datalayer.manager.SdkManager;

/**
 * 数据层的运行环境
 */
public final class SdkEnvironment {

    private SdkEnvironment() {
    }

    /**
     * @return 网络是否可用；数据层未初始化时为 false
     */
    public static boolean isNetworkAvailable() {
        return Tools.isNetworkAvailable(SdkManager.sharedManager().getApp());
    }
}
