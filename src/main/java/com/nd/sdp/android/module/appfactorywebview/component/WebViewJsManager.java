/*
 * Process-wide registry shared by the component's event handlers and the web-view screens. JS
 * bridge objects and web-setting agents are keyed by an activity id string, and menu items by
 * their own menu id. Register methods validate their input, log and return false on rejection, and
 * overwrite any earlier entry with the same key. Lookups return fresh maps or single entries and
 * never expose the backing maps. destroy empties everything.
 */
package com.nd.sdp.android.module.appfactorywebview.component;

import android.text.TextUtils;

import com.nd.sdp.android.module.appfactorywebview.IWebSet;
import com.nd.smartcan.appfactory.businessInterface.IMenuItem;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WebViewJsManager {

    private final String TAG = "WebViewJsManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile WebViewJsManager mManager;

    private WebViewJsManager() {

    }

    /**
     * Holds one JsBridgeObject per activity id; registering again for the same id replaces the
     * previous bridge.
     */
    private Map<String, JsBridgeObject> mAppFactoryJSBridge = new HashMap<>();
    private Map<String, IWebSet> mAppFactoryWebSetAgent = new HashMap<>();
    private Map<String, IMenuItem> mSelfMenus = new HashMap<>();

    public static WebViewJsManager getInstance() {
        if (mManager == null) {
            synchronized (WebViewJsManager.class) {
                if (mManager == null) {
                    mManager = new WebViewJsManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Builds a name-to-object map keyed by each bridge's jsName rather than by its id. If two ids
     * carry the same jsName, the one later in the list wins; e.g. ids [a, b] both named "app"
     * yield {app: b's object}. Unknown ids are skipped, and a null list gives an empty map.
     */
    public Map<String, Object> getAppFactoryJSBridge(ArrayList<String> jsForActivityids) {
        Map<String, Object> bridge = new HashMap<>();

        if (jsForActivityids != null) {
            for (String activityid : jsForActivityids) {
                if (mAppFactoryJSBridge.containsKey(activityid)) {
                    JsBridgeObject jbo = mAppFactoryJSBridge.get(activityid);
                    bridge.put(jbo.jsName, jbo.jsObj);
                }
            }
        }
        return bridge;
    }

    /**
     * A null or empty id returns null without a map lookup.
     */
    public JsBridgeObject getAppFactoryJSBridge(String jsForActivityid) {
        if (!TextUtils.isEmpty(jsForActivityid) && mAppFactoryJSBridge.containsKey(jsForActivityid)) {
            return mAppFactoryJSBridge.get(jsForActivityid);
        }
        return null;
    }

    /**
     * Unlike the bridge lookup, results stay keyed by activity id, so no entries collapse into
     * one.
     */
    public Map<String, IWebSet> getAppFactoryWebSetAgent(ArrayList<String> jsForActivityids) {
        Map<String, IWebSet> webSets = new HashMap<>();

        if (jsForActivityids != null) {
            for (String activityid : jsForActivityids) {
                if (mAppFactoryWebSetAgent.containsKey(activityid)) {
                    webSets.put(activityid, mAppFactoryWebSetAgent.get(activityid));
                }
            }
        }
        return webSets;
    }

    public boolean registeAppFactoryJSBridge(String jsForActivityid, Object object, String jsName) {
        boolean result = false;
        // Checks run in order: id, then name, then object. The first failure is logged and nothing
        // is stored.
        if (TextUtils.isEmpty(jsForActivityid)) {
            Logger.w(TAG, "jsForActivityid is null");
        } else if (TextUtils.isEmpty(jsName)) {
            Logger.w(TAG, "jsName is null");
        } else {
            if (object == null) {
                Logger.w(TAG, "object is null");
            } else {
                mAppFactoryJSBridge.put(jsForActivityid, new JsBridgeObject(jsName, object));
                result = true;
            }
        }

        return result;
    }

    public boolean onWebSettingInitial(String jsForActivityid, IWebSet webSetImp) {
        boolean result = false;

        if (TextUtils.isEmpty(jsForActivityid)) {
            Logger.w(TAG, "jsForActivityid is null");
        } else if (webSetImp == null) {
            Logger.w(TAG, "webSetImp is null");
        } else {
            mAppFactoryWebSetAgent.put(jsForActivityid, webSetImp);
            result = true;
        }

        return result;
    }

    public Map<String, IMenuItem> getExtendMenu(ArrayList<String> menuIds) {
        Map<String, IMenuItem> menus = new HashMap<>();
        if (menuIds != null) {
            for (String menuId : menuIds) {
                if (mSelfMenus.containsKey(menuId)) {
                    menus.put(menuId, mSelfMenus.get(menuId));
                }
            }
        }

        return menus;
    }

    /**
     * A null or empty id returns null, since regiestMenu never stores such keys.
     */
    public IMenuItem getExtendMenu(String menuId) {
        if (mSelfMenus.containsKey(menuId)) {
            return mSelfMenus.get(menuId);
        }

        return null;
    }

    /**
     * A menu registered with an id already present replaces the earlier item.
     */
    public boolean regiestMenu(IMenuItem selfMenu) {
        boolean result = false;

        if (selfMenu == null) {
            Logger.w(TAG, "selfMenu is null");
        } else if (TextUtils.isEmpty(selfMenu.getMenuId())) {
            Logger.w(TAG, "menuId is null");
        } else {
            mSelfMenus.put(selfMenu.getMenuId(), selfMenu);
            result = true;
        }

        return result;
    }

    /**
     * Clears the old maps and then installs new empty ones. After this, every lookup returns null
     * or an empty map until the handlers register again.
     */
    public void destroy() {
        mSelfMenus.clear();
        mAppFactoryJSBridge.clear();
        mAppFactoryWebSetAgent.clear();

        mSelfMenus = new HashMap<>();
        mAppFactoryWebSetAgent = new HashMap<>();
        mAppFactoryJSBridge = new HashMap<>();
    }
}
