/*
 * Reports an analytics event by packing the event name and an optional sub-event into a script map
 * and firing it through AppFactory under the data-analytics event key; a null context sends
 * nothing.
 */
package com.nd.android.mycontact.common.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class EventAspect {
    private static Context mContext;
    public static void triggerEvent(Context context, String event, String subEvent){
        if (context != null) {
            MapScriptable<String, String> map = new MapScriptable<String, String>();
            map.put("operate_name", "onEvent");
            map.put("operate_param", event);
            // A null or empty sub-event leaves its key out of the map instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(subEvent)) {
                map.put("operate_param_map_value", subEvent);
            }
            AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", map);
        }
    }
}
