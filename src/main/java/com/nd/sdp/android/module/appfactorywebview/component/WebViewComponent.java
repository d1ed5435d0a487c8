/*
 * Plugs the web-view module into the AppFactory component lifecycle. afterInit installs a resource
 * protocol handler and subscribes to three registration events. Their handlers check the incoming
 * MapScriptable and store the payload in the WebViewJsManager singleton. goPage builds an intent
 * for AppFactoryWebViewActivity when the URL names the web activity, copying the title, URL, JS
 * ids and menu ids from the page parameters into it. onDestroy empties the shared registry, so
 * bridges, settings and menus must be registered again afterwards.
 */
package com.nd.sdp.android.module.appfactorywebview.component;

import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.module.appfactorywebview.IWebSet;
import com.nd.sdp.android.module.appfactorywebview.utils.WebViewConst;
import com.nd.sdp.android.module.appfactorywebview.utils.WebViewUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IMenuItem;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.html.HtmlPageManagerAgent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.Map;

public class WebViewComponent extends ComponentBase {
    private final String TAG = "WebViewComponent";

    private final String METHOD_REGISTER_JSBRIDGE = "registerJsBridge";
    private final String METHOD_REGISTER_MENU = "registerMenu";
    private final String METHOD_REGISTER_WEBSETTING = "registerWebsetting";

    public WebViewComponent() {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {

        HtmlPageManagerAgent.getInstance().setHtmlPageManagerAgent(WebViewComponent.class.getName(), new IResourceProtocolImp());
        // The string passed with each event equals the name of a public handler method below, so
        // renaming registerWebsetting, registerJsBridge or registerMenu means changing the
        // matching string here too.
        AppFactory.instance().registerEvent(getContext(), WebViewConst.EVENT_REGISTER_APPFACTORY_WEBSETTING, getId(), "registerWebsetting", true);
        AppFactory.instance().registerEvent(getContext(), WebViewConst.EVENT_REGISTER_APPFACTORY_JSBRIDGE, getId(), "registerJsBridge", true);
        AppFactory.instance().registerEvent(getContext(), WebViewConst.EVENT_REGISTER_APPFACTORY_MENU, getId(), "registerMenu", true);
    }

    @Override
    public void onDestroy() {
        // Clears all three registries held by the manager; the singleton instance itself is kept.
        WebViewJsManager.getInstance().destroy();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null URI is ignored without logging, which also keeps the getPageUrl calls below from
        // failing.
        if (pageUri == null)
            return;
        LogHandler.d(TAG, "goPage, pageUri=" + pageUri.getPageUrl());

        // This is a substring match, so any URL that contains the web activity URI, including ones
        // with extra path or query text, takes this branch.
        if (pageUri.getPageUrl().contains(WebViewConst.URI_WEB_ACTIVITY)) {
            Intent intent = new Intent();
            intent.setClass(context, AppFactoryWebViewActivity.class);
            // NEW_TASK is needed because the context passed in may not be an Activity, for example
            // an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Each extra is copied only when its key is present; a null params map yields an
            // intent with no extras at all.
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                if (params.containsKey(WebViewConst.WEBVIEW_TITLE)) {
                    intent.putExtra(WebViewConst.WEBVIEW_TITLE, params.get(WebViewConst.WEBVIEW_TITLE));
                }

                if (params.containsKey(WebViewConst.WANT_LOAD_URL)) {
                    intent.putExtra(WebViewConst.WANT_LOAD_URL, params.get(WebViewConst.WANT_LOAD_URL));
                }

                if (params.containsKey(WebViewConst.JS_IDS)) {
                    // JS ids arrive as a JSON array string and are stored as a string list extra,
                    // e.g. a parameter value ["a","b"] becomes a two-element list.
                    intent.putStringArrayListExtra(WebViewConst.JS_IDS, WebViewUtils.parseJsonArrayStrToArray(params.get(WebViewConst.JS_IDS)));
                }

                if (params.containsKey(WebViewConst.MENU_IDS)) {
                    intent.putStringArrayListExtra(WebViewConst.MENU_IDS, WebViewUtils.parseJsonArrayStrToArray(params.get(WebViewConst.MENU_IDS)));
                }
            }
            LogHandler.d(TAG, "startActivity " + intent.getClass().getName());
            context.startActivity(intent);
        } else {
            PageWrapper page = getPage(context, pageUri);
            if (page != null) {
                Intent intent = new Intent();
                intent.setClassName(context, page.getClassName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogHandler.d(TAG, "startActivity " + intent.getClass().getName());
                context.startActivity(intent);
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Web activity URIs are opened directly; no wrapper is returned
        if (pageUri != null && pageUri.getProtocol().equals("cmp") && pageUri.getPageUrl().contains(WebViewConst.URI_WEB_ACTIVITY)) {
            // This calls back into goPage only for cmp web-activity URIs. goPage sends those down
            // its first branch and never calls getPage for them, so the two methods cannot recurse
            // into each other.
            goPage(context, pageUri);
        }

        // Always null, so any caller expecting a wrapper must handle its absence.
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    /**
     * Handler for the web-setting event: it expects the activity id under KEY_JS_FOR_ACTIVITY_ID
     * and an IWebSet under KEY_WEBSET. A null map is caught as a NullPointerException and only
     * logged, and any other object under KEY_WEBSET is rejected with a warning. It always returns
     * null.
     */
    public MapScriptable registerWebsetting(Context current, MapScriptable map) {

        try {
            String jsForActivityid = (String) map.get(WebViewConst.KEY_JS_FOR_ACTIVITY_ID);
            Object settingObj = map.get(WebViewConst.KEY_WEBSET);

            if (settingObj instanceof IWebSet) {
                WebViewJsManager.getInstance().onWebSettingInitial(jsForActivityid, (IWebSet) settingObj);
            } else {
                Logger.w(TAG, "the 2th param  is not a IWebSet");
            }
        } catch (NullPointerException npe) {
            Logger.w(TAG, npe.getMessage());
        }

        return null;
    }

    /**
     * Only the IMenuItem under KEY_MENU is read, because the manager keys menus by the item's own
     * menu id rather than by an activity id.
     */
    public MapScriptable registerMenu(Context current, MapScriptable map) {
        try {
            Object menuObj = map.get(WebViewConst.KEY_MENU);

            if (menuObj instanceof IMenuItem) {
                WebViewJsManager.getInstance().regiestMenu((IMenuItem) menuObj);
            } else {
                Logger.w(TAG, "the 2th param  is not a IMenuItem");
            }
        } catch (NullPointerException npe) {
            Logger.w(TAG, npe.getMessage());
        }

        return null;
    }

    /**
     * Passes the id, object and JS name through unchecked. registeAppFactoryJSBridge rejects null
     * or empty values and returns false, and that result is dropped here.
     */
    public MapScriptable registerJsBridge(Context current, MapScriptable map) {
        try {
            String jsForActivityid = (String) map.get(WebViewConst.KEY_JS_FOR_ACTIVITY_ID);
            Object objJS = map.get(WebViewConst.KEY_JS_OBJECT);
            String jsName = (String) map.get(WebViewConst.KEY_JS_NAME);

            WebViewJsManager.getInstance().registeAppFactoryJSBridge(jsForActivityid, objJS, jsName);
        } catch (NullPointerException npe) {
            Logger.w(TAG, npe.getMessage());
        }
        return null;
    }

}
