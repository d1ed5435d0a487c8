/*
 * Enum singleton that passes uid and base-URL queries to a config source that can be swapped. It
 * falls back to 0 and a built-in URL when no source is set or the source's URL is empty.
 */
package com.nd.android.cmtirt;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;

public enum CmtIrtConfigManager implements ICmtIrtConfigInterface{
    INSTANCE;
    private ICmtIrtConfigInterface mConfigInterface;
    
    public void setCmtIrtConfig(ICmtIrtConfigInterface configInterface)
    {
        this.mConfigInterface = configInterface;
        // The resolved URL is bound only at this point, so if the source's URL changes later, the
        // source must be set again.
        ClientResource.bindGlobalArgument("CmtIrtUrl", getCmtIrtUrl());
    }
    
    
    @Override
    public long getCurrentUid() {
        return this.mConfigInterface == null ? 0 : this.mConfigInterface.getCurrentUid();
    }

    @Override
    public String getCmtIrtUrl() {
        return (this.mConfigInterface == null || TextUtils.isEmpty(this.mConfigInterface.getCmtIrtUrl())) ? 
                "http://interaction.example/v0.1/" : this.mConfigInterface.getCmtIrtUrl();
    }

}
