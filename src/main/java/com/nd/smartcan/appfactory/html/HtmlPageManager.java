/*
 * Resource protocol for H5 pages, where only navigation does any work. goPage reads the
 * mIShowPageImp handler from the shared AppFactoryConfig at call time and hands it the page URI
 * and context. Every other protocol method is a no-op or returns a fixed result: null for getPage,
 * false for the registration checks, and an empty array for synchronous events.
 */
package com.nd.smartcan.appfactory.html;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.List;

import org.json.JSONObject;

/**
 * h5页面处理类
 */
public final class HtmlPageManager implements IResourceProtocol {
    /**
     * Held by reference rather than copied, so a handler assigned to the config after construction
     * is still used by goPage.
     */
    private AppFactoryConfig configuration;

    public HtmlPageManager(AppFactoryConfig setConfiguration) {
        this.configuration = setConfiguration;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // With no handler configured, the navigation request is silently ignored.
        if (configuration.mIShowPageImp != null) {
            configuration.mIShowPageImp.goPage(pageUri, context);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }

    @Override
    public void initialize(List<ComponentEntry> componentEntries, JSONObject initConfig) {
    }


    @Override
    public void afterBuild(List<ComponentEntry> componentEntries) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean registerComponent(String comId, ComponentBase comObject) {
        // Returns false, so no component is ever registered through this protocol.
        return false;
    }

    @Override
    public boolean haveRegister(String comId) {
        return false;
    }

    @Override
    public void triggerEvent(Context context,String eventMsg, MapScriptable params) {
    }

    @Override
    public void triggerEventAsync(Context context, String eventMsg, MapScriptable params) {
    }

    @Override
    public MapScriptable[] triggerEventSync(Context context, String eventMsg, MapScriptable params) {

        // Returns an empty array instead of null, so callers can loop over the result without a
        // null check.
        return new MapScriptable[0];
    }

    @Override
    public void registerEvent(Context context, String eventMsg,final String comId, final String methodName) {
    }

    @Override
    public void registerEvent(Context context, String eventMsg, final String comId, final String methodName, boolean isSyncType) {
    }
}
