/*
 * Base class whose subclasses receive and keep an ISdkConfig when constructed.
 */
package com.nd.smartcan.datalayer.manager;

public abstract class Sdk {

    protected ISdkConfig mConfig;

    public Sdk(ISdkConfig config) {
        mConfig = config;
    }

}
