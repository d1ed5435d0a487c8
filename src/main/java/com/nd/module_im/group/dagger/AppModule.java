/*
 * Supplies the application Context from AppFactory and the IM SDK's MyGroups instance. Because of
 * GroupScope, each is created once per AppComponent, which DaggerUtil keeps as a single shared
 * instance.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

import dagger.Module;
import dagger.Provides;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * dagger2上下文环境
 */
@Module
public class AppModule {

    @Provides
    @GroupScope
    public Context provideContext() {
        return AppFactory.instance().getApplicationContext();
    }

    @Provides
    @GroupScope
    public MyGroups provideMyGroups() {
        return _IMManager.instance.getMyGroups();
    }
}
