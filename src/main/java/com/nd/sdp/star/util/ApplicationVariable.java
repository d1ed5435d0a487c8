package com.nd.sdp.star.util;

import android.content.Context;

/**
 * 该枚举用于存放整个应用程序的全局变量
 */
public enum ApplicationVariable {

    /**
     * 单例模式实例
     */
    INSTANCE;

    /**
     * 应用程序上下文
     */
    public Context applicationContext;

}
