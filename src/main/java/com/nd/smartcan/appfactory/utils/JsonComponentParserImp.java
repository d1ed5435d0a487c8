/*
 * Builds the component list from two JSON arrays stored in the app's assets. init first reads the
 * announce file into a map from component id to Android class name. It then reads the build file
 * and creates one ComponentEntry for each item that has a component object, looking up the class
 * name by the same id and attaching the item's properties and event handlers. A JSON error in
 * either file ends that file's loop and is only logged, so the results keep whatever was added
 * before the error.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 解析结构类
 */
public class JsonComponentParserImp implements IComponentParser {
    private static final String TAG = "JsonComponentParserImp";
    private static final int DEFAULT_SIZE = 20;
    /**
     * Entries are only appended, so calling init a second time adds a second set after the first.
     */
    private List<ComponentEntry> componentEntries = new ArrayList<ComponentEntry>(DEFAULT_SIZE);

    private Context context;
    // build.json所在的地址，assets文件的相对路径
    private String buildFileName;
    // anounce
    private String anounceFileName;

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    /**
     * 初始化
     *
     * @param context
     * @param buildFileName   build.json相对路径
     * @param anounceFileName anounce.json的相对路径
     */
    @Override
    public void init(Context context, String buildFileName, String anounceFileName) {
        // Both file names are stored in fields because the two parser methods read them from
        // there, not from parameters. The announce map is built before the build file is read so
        // that each build entry can look up its class name.
        this.context = context;
        this.buildFileName = buildFileName;
        this.anounceFileName = anounceFileName;
        LogHandler.i(TAG, "解析当前配置文件路径是 " + buildFileName + " " + anounceFileName);
        // 1.解析 anounce文件,存储类名称
        Map<String, String> idAndClassNameMap = parserAnounceJson();
        // 2.解析build.json-- 并且关联组件
        parserBuidJson(idAndClassNameMap);
    }

    /**
     * 解析build.json的json
     *
     * @param idAndClassNameMap
     */
    public void parserBuidJson(Map<String, String> idAndClassNameMap) {
        // A missing asset gives an empty source, which makes new JSONArray throw and adds no
        // entries. An item that is not an object makes getJSONObject throw and stops the loop at
        // that index.
        try {
            // 获取配置文件json
            String source = JsonFileUtils.getJosnFromFile(context, buildFileName);
            // 组件list
            JSONArray buildArr = new JSONArray(source);
            int length = buildArr.length();
            for (int i = 0; i < length; i++) {
                // Items without a component object are skipped. Properties and events may be
                // absent, and the helpers then return an empty object and null.
                JSONObject comClass = buildArr.getJSONObject(i);
                JSONObject tempCom = comClass.optJSONObject("component");
                JSONArray tempPros = comClass.optJSONArray("properties");
                JSONArray tempEvent = comClass.optJSONArray("event");
                if (tempCom != null) {
                    String nameSpacce = tempCom.optString("namespace");
                    String name = tempCom.optString("name");
                    // 解析属性
                    JSONObject proJsonObject = parsePro(tempPros);
                    // 解析事件列表
                    List<HandlerEventInfo> mHandlerEventInfo = parseEvent(tempEvent);
                    // The class name comes from the announce map under the id built from this
                    // namespace and name, and it is null when no announce item matches. The fourth
                    // argument, which MainXmlParser fills from href, is null here.
                    ComponentEntry entry = new ComponentEntry(nameSpacce, name, idAndClassNameMap.get(ProtocolUtils.getComId(nameSpacce, name)), null,
                            proJsonObject, mHandlerEventInfo);
                    componentEntries.add(entry);
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + this.buildFileName + " 出现异常，请检查" + e.getMessage());
        }
    }

    /**
     * 解析事件列表
     *
     * @param tempEvent
     * @return
     */
    public List<HandlerEventInfo> parseEvent(JSONArray tempEvent) {
        // Stays null when the array is missing or empty, so a component without events carries
        // null rather than an empty list. Otherwise one HandlerEventInfo is added per handler
        // object, each copying its parent event's name, so an event with three handlers gives
        // three entries.
        List<HandlerEventInfo> mHandlerEventInfo = null;
        if (tempEvent != null && tempEvent.length() > 0) {
            mHandlerEventInfo = new ArrayList<HandlerEventInfo>();
            int eventLength = tempEvent.length();
            for (int k = 0; k < eventLength; k++) {
                JSONObject eventJsonObject = tempEvent.optJSONObject(k);
                if (eventJsonObject != null) {
                    JSONArray handlersArr = eventJsonObject.optJSONArray("handlers");
                    if (handlersArr != null && handlersArr.length() > 0) {
                        int hLength = handlersArr.length();
                        for (int h = 0; h < hLength; h++) {
                            // A non-object handler item gives null here and is skipped.
                            JSONObject hObject = handlersArr.optJSONObject(h);
                            if (hObject == null) {
                                continue;
                            }
                            HandlerEventInfo element = new HandlerEventInfo();
                            element.setmWantReristerEventName(eventJsonObject.optString("name"));
                            // Marked synchronous only when the sync value is the string "1". A
                            // missing sync gives an empty string from optString, so that handler
                            // is asynchronous.
                            element.setIsSyncRegister(hObject.optString("sync") == null ? true : "1".equals(hObject.optString("sync")));
                            element.setHandlerEventDealWithMethod(hObject.optString("handler"));
                            JSONObject hc = hObject.optJSONObject("component");
                            if (hc != null) {
                                element.setWantReristerId(ProtocolUtils.getComId(hc.optString("namespace"), hc.optString("name")));
                            }
                            mHandlerEventInfo.add(element);
                        }
                    }
                }
            }
        }
        return mHandlerEventInfo;
    }

    /**
     * 解析属性
     * 将列表改为map
     *
     * @param tempPros
     * @return
     */
    public JSONObject parsePro(JSONArray tempPros) {
        // Turns [{"name":"a","value":"1"},{"name":"b","value":"2"}] into {"a":"1","b":"2"}. A
        // repeated name keeps the last value, non-object items are skipped, and a missing or empty
        // list gives an empty object.
        JSONObject proJsonObject = new JSONObject();
        if (tempPros != null && tempPros.length() > 0) {
            int proSize = tempPros.length();
            for (int j = 0; j < proSize; j++) {
                JSONObject tempproCom = tempPros.optJSONObject(j);
                if (tempproCom != null) {
                    try {
                        proJsonObject.put(tempproCom.optString("name"), tempproCom.optString("value"));
                    } catch (JSONException e) {
                        LogHandler.w(TAG, "解析属性错误 " + e.getMessage());
                    }
                }
            }
        }
        return proJsonObject;
    }

    /**
     * 解析anounceJson文件
     *
     * @return
     */
    public Map<String, String> parserAnounceJson() {
        // Keys are ids from ProtocolUtils.getComId and values are each item's android field. A
        // repeated id keeps the last class name, and a read or JSON failure returns the map as
        // filled so far.
        Map<String, String> idAndClassNameMap = new HashMap<String, String>();
        try {
            // 获取配置文件json
            String source = JsonFileUtils.getJosnFromFile(context, anounceFileName);
            // 组件list
            JSONArray anounceArr = new JSONArray(source);
            int anounceLength = anounceArr.length();
            for (int i = 0; i < anounceLength; i++) {
                JSONObject comClass = anounceArr.getJSONObject(i);
                JSONObject tempCom = comClass.optJSONObject("component");
                if (tempCom != null) {
                    String nameSpacce = tempCom.optString("namespace");
                    String name = tempCom.optString("name");
                    idAndClassNameMap.put(ProtocolUtils.getComId(nameSpacce, name), comClass.optString("android"));
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + this.anounceFileName + " 出现异常，请检查" + e.getMessage());
        }
        return idAndClassNameMap;
    }

}
