/*
 * Forwards page analytics calls from JavaScript, and lifecycle calls from native code, to
 * AppFactory as a single event type. Every public method funnels into triggerEvent. triggerEvent
 * packs the operation name, an optional parameter and an optional string map into a MapScriptable,
 * then fires appfactory_data_analytics_event with the application context.
 */
package com.nd.social.nnv.lib.jscall;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnlysisTools {
    private static AnlysisTools instance;
    private Context context;

    private AnlysisTools(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Lazy process-wide singleton guarded by synchronized. The context passed on first use is
     * reduced to its application context, and the context arguments of later calls are ignored.
     */
    public static synchronized AnlysisTools getInstance(Context context) {
        if (instance == null) {
            instance = new AnlysisTools(context);
        }
        return instance;
    }

    @JavascriptInterface
    public void onEvent(String eventId) {
        triggerEvent("onEvent", eventId);
    }

    @JavascriptInterface
    public void onEvent(String eventId, String json) {
        // Each JSON property becomes a string entry via optString, so {"n":3} yields n -> "3".
        // Malformed JSON is only logged and leaves the map empty, and the event is then still sent
        // without a map.
        Map<String, String> valueMap = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = object.optString(key);
                    valueMap.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        triggerEvent("onEvent", eventId, valueMap);
    }

    @JavascriptInterface
    public void pageStart(String activityName) {
        triggerEvent("onPageStart", activityName);
    }

    @JavascriptInterface
    public void pageEnd(String activityName) {
        triggerEvent("onPageEnd", activityName);
    }

    public void onResume() {
        triggerEvent("onResume", null);
    }

    public void onPause() {
        triggerEvent("onPause", null);
    }

    private void openActivityDurationTrack(boolean param) {
        triggerEvent("openactivitydurationtrack", param);
    }

    public void onKillProcess() {
        triggerEvent("onKillProcess", null);
    }

    private void triggerEvent(String operateName, Object param) {
        triggerEvent(operateName, param, null);
    }

    private void triggerEvent(String operateName, Object param, Map<String, String> valueMap) {
        MapScriptable<String, Object> data = new MapScriptable<>();
        data.put("operate_name", operateName);
        // A null param, as in onResume, is left out rather than stored, and an empty map is
        // dropped as well.
        if (param != null) {
            data.put("operate_param", param);
        }
        if (valueMap != null && !valueMap.isEmpty()) {
            data.put("operate_param_map_value", valueMap);
        }
        AppFactory.instance()
                  .triggerEvent(context, "appfactory_data_analytics_event", data);
    }
}
