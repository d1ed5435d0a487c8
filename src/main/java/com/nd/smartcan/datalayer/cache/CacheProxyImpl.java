/*
 * Default CacheProxy that reads list data, global fields, detail text and metadata from the HTTP
 * response. A top-level JSON array is the list. In a JSON object, the first list-valued entry
 * found becomes the list and every non-list entry becomes a global. The error message, update tick
 * and deleted items come from the "Msg", "update_time" and "delete_items" keys, defaulting to
 * empty or zero.
 */
package com.nd.smartcan.datalayer.cache;

import android.util.Log;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheProxyImpl extends CacheProxy {

    private static final String TAG = "CacheProxyImpl";

    @Override
    protected List<Object> getListDataFromResponse() {
        List<Object> objList = new ArrayList<Object>();
        Json2Std json = httpClient().getJson2Std();
        // A non-map response is taken to be an array and returned as the list directly.
        if (!json.isMap()) {
            objList = json.getResultArray();
        } else {
            Map<String, Object> map = json.getResultMap();

            Set<String> keys = map.keySet();
            Iterator<String> iterator = keys.iterator();

            // Only one list is used; when several keys hold lists, the key set's iteration order
            // decides which one.
            while (iterator.hasNext()) {
                String key = iterator.next();

                Object obj = map.get(key);
                if (obj instanceof List) {
                    objList.addAll((List<Object>) obj);
                    Log.d(TAG, "getListDataFromResponse, add Key =" + key);
                    break;
                }
            }
        }

        return objList;
    }

    /**
     * @see com.nd.smartcan.datalayer.cache.CacheProxy#getListGlobalFromResponse()
     */
    @Override
    protected Map<String, Object> getListGlobalFromResponse() {
        Map<String, Object> result = new HashMap<String, Object>();

        // List values are skipped because they are list data; everything else is kept as a global.
        Map<?, ?> map = httpClient().getRetrievedJson();
        Set<String> keys = (Set<String>) map.keySet();
        for (String key : keys) {
            Object obj = map.get(key);
            if (!(obj instanceof List)) {
                result.put(key, obj);
            }
        }

        return result;
    }

    /**
     * @see com.nd.smartcan.datalayer.cache.CacheProxy#getDetailFromResponse()
     */
    @Override
    protected String getDetailFromResponse() {
        // Detail data is the raw response text, not parsed.
        return mHttpClient.getResponseString();
    }

    /**
     * @see com.nd.smartcan.datalayer.cache.CacheProxy#getErrorMsgFromResponse()
     */
    @Override
    protected String getErrorMsgFromResponse() {
        return MapHelper.getStringValueByKey(mResponseJson, "Msg", "");
    }

    /**
     * @see com.nd.smartcan.datalayer.cache.CacheProxy#getResponseTick()
     */
    @Override
    protected long getResponseTick() {
        // A missing "update_time" gives 0.
        return MapHelper.getLongValueByKey(mResponseJson, "update_time", 0L);
    }

    /**
     * @see com.nd.smartcan.datalayer.cache.CacheProxy#getDeletedFromResponse()
     */
    @Override
    protected String getDeletedFromResponse() {
        return MapHelper.getStringValueByKey(mResponseJson, "delete_items", "");
    }
}
