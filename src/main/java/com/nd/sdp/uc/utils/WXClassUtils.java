/*
 * Keeps one class name in a lazily created, double-checked singleton, so any caller in the process
 * can set it and read it back later; it is null until set.
 */
package com.nd.sdp.uc.utils;

/**
 * 微信相关类工具。
 */
public class WXClassUtils {

    private static volatile WXClassUtils mManager = null;// singleton

    private String mClassName = null;

    public static WXClassUtils getInstance() {
        if (mManager == null) {
            synchronized (WXClassUtils.class) {
                if (mManager == null) {
                    mManager = new WXClassUtils();
                }
            }
        }
        return mManager;
    }

    public void setWXClassName(String className) {
        this.mClassName = className;
    }

    public String getWXClassName() {
        return mClassName;
    }
}
