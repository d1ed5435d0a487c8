/*
 * Holds the process-wide microblog settings as a single enum instance: a caller supplies an
 * IMicroblogConfigInterface, and the other methods read the user id and service address from it,
 * falling back to defaults until it is set.
 */
package com.nd.android.weibo;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;

public enum MicroblogConfigManager {

    INSTANCE;

    /**
     * Null until setMicroblogConfig runs, and every getter checks for that case first.
     */
    private IMicroblogConfigInterface mConfigInterface;

    /**
     * 设置配置
     */
    public void setMicroblogConfig(IMicroblogConfigInterface config) {
        mConfigInterface = config;
        // The interface has to be stored before this call, since getMicroblogUrl reads it; the
        // address is bound only here, so a URL the interface changes later is not re-bound until
        // this method runs again.
        ClientResource.bindGlobalArgument("MicroBlogUrl", getMicroblogUrl());
    }

    public long getCurrentUid() {
        if (mConfigInterface == null) {
            // A uid of 0 tells callers that no configuration has been supplied yet.
            return 0;
        }
        return mConfigInterface.getCurrentUid();
    }

    public String getMicroblogUrl() {
        // A null interface or an empty or null URL both give the built-in default address.
        if (mConfigInterface == null || TextUtils.isEmpty(mConfigInterface.getMicroblogUrl())) {
            return "http://microblog.api.example/v0.1/";
        }
        return mConfigInterface.getMicroblogUrl();
    }
}
