/*
 * Declares the lifecycle callbacks a component receives (init, after init, destroy), together with
 * page lookup, navigation and event handling keyed by PageUri or event name.
 */
package com.nd.module_im.appFactoryComponent;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Imcontact  interface
 */

public interface TestComponentInterface {

    /**
     * 接口函数，组件初始化和注册的时候调用
     */
    void onInit();

    /**
     * 接口函数，组件反初始化和注销的时候调用
     */
    void onDestroy();

    /**
     * 接口函数，组件注册完成后 调用
     */
    void afterInit();

    /**
     * 接口函数，获取页面
     *
     * @param pageUri 页面地址
     */
    PageWrapper getPage(Context ctx, PageUri pageUri);

    void goPage(Context ctx, PageUri pPageUri);


    /**
     * Unlike goPage it takes no Context; the result comes back through the callback listener.
     */
    void goPageForResult(PageUri pPageUri,
                         ICallBackListener callBackListener);

    /**
     * Handles a named event with its data and returns a MapScriptable reply.
     */
    MapScriptable receiveEvent(Context ctx, String eventName, MapScriptable mapData);
}
