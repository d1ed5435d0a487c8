/*
 * Pull-parses an XML asset into ComponentEntry objects and a global key/value config. parse walks
 * the events and passes each start and end tag to handleStartTag and handleEndTag. These share the
 * instance fields as the state of the element being read: start tags set flags and collect
 * attributes, properties, the Android class and event handlers, and the closing component tag
 * builds an entry and resets that state. Because this state lives in fields, an instance should
 * read one document at a time.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.commons.util.helper.AssetXmlParserUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <hr>
 * <p>
 * <br/>
 * <p>
 * <br/>解析xml文件
 *
 */
public final class MainXmlParser implements IComponentParser {
    private static final String TAG = "MainXmlParser";
    // 控件列表
    private List<ComponentEntry> componentEntries = new ArrayList<ComponentEntry>(DEFAULT_SIZE);
    /**
     * Filled from param elements inside config, keyed by each param's key attribute. A repeated
     * key keeps the last text.
     */
    private HashMap<String, String> mglobalConfig = new HashMap<String, String>();
    List<HandlerEventInfo> mHandlerEventInfo;
    //解析xml 默认大小
    private static final int DEFAULT_SIZE = 20;
    // 解析xml
    boolean insideFeature = false;
    boolean insideAndroid = false;
    boolean insideIOS = false;
    String namespace = "";
    String name = "";
    String href = "";
    String paramName = "";
    String paramValue = "";
    String pluginClass = "";
    JSONObject mJSONObject = null;
    boolean insideConfig = false;
    // event
    boolean insideEvent = false;
    String mEventName = null;
    String async = null;


    public HashMap<String, String> getGlobalConfig() {
        return mglobalConfig;
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    @Override
    public void init(Context context, String build, String anounce) {
        // Only the first file name is read, because class names come from android/class elements
        // inside that same XML.
        parseAssetsXml(context, build);
    }

    /**
     * @param context
     * @param xmlName
     * @return
     */
    public int getXmlFileId(Context context, String xmlName) {
        // Looks the name up as an xml resource, first under the package of the context's class and
        // then under the application package. When both lookups give 0, the method logs an error
        // and returns -1.
        int xmlId = context.getResources().getIdentifier(xmlName, "xml",
                context.getClass().getPackage().getName());
        if (xmlId == 0) {
            xmlId = context.getResources().getIdentifier(xmlName, "xml",
                    context.getPackageName());
            if (xmlId == 0) {
                Logger.e(TAG, "res/xml/" + xmlName + ".xml is missing!");
                xmlId = -1;
            }
        }
        return xmlId;
    }

    /**
     * 解析xml
     *
     * @param context
     * @param xmlName
     */
    public void parseAssetsXml(Context context, String xmlName) {
        // When no parser is returned, nothing is parsed and both collections stay as they were.
        XmlPullParser xml = AssetXmlParserUtils.getAssetsXml(context, xmlName);
        if (xml != null) {
            parse(xml);
        }
    }

    /**
     * 解析xml
     *
     * @param context
     * @param xmlId
     */
    public void parse(Context context, int xmlId) {
        int id = xmlId;
        XmlResourceParser xml = context.getResources().getXml(id);
        parse(xml);
    }

    /**
     * 解析xml
     *
     * @param xml
     */
    public void parse(XmlPullParser xml) {
        // Starting at -1 makes the first pass only call next(), which moves to the first real
        // event.
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                handleStartTag(xml);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(xml);
            }
            try {
                // On a parse or read error parsing stops and the entries read so far are kept.
                eventType = xml.next();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() " + e.getMessage());
                break;
            } catch (IOException e) {
                LogHandler.e(TAG, "读取xml IO失败  " + e.getMessage());
                break;
            }
        }
    }

    /**
     * <br/> handleStartTag <hr>
     * <hr>
     *
     * @param xml
     */
    public void handleStartTag(XmlPullParser xml) {
        String strNode = xml.getName();
        // Because tags are tested in this order, property, android, ios and class are handled only
        // inside a component. param and handler are reached only when the tag matched none of the
        // earlier names.
        if (strNode.equals("config")) {
            insideConfig = true;
        } else if (strNode.equals("event")) {
            // 找到对应的事件标签
            insideEvent = true;
            mEventName = xml.getAttributeValue(null, "name");
            // 是否同步,默认是同步的
            async = xml.getAttributeValue(null, "async");
        } else if (strNode.equals("component")) {
            insideFeature = true;
            namespace = xml.getAttributeValue(null, "namespace");
            name = xml.getAttributeValue(null, "name");
            href = xml.getAttributeValue(null, "href");
        } else if (insideFeature && strNode.equals("property")) {
            // All properties of one component share one JSONObject. It is created at the first
            // property and cleared at the component's end, so a component without properties
            // passes null, and a repeated name keeps the last value.
            if (mJSONObject == null) {
                mJSONObject = new JSONObject();
            }
            paramName = xml.getAttributeValue(null, "name");
            paramValue = xml.getAttributeValue(null, "value");
            try {
                mJSONObject.put(paramName, paramValue);
            } catch (JSONException e) {
                Logger.e(TAG, "设置组件属性错误 组件是 " + name + " 属性是 " + paramName + " 值是 " + paramValue);
            }
        } else if (insideFeature && strNode.equals("android")) {
            insideAndroid = true;
        } else if (insideFeature && strNode.equals("ios")) {
            insideIOS = true;
        } else if (insideFeature && insideAndroid && strNode.equals("class") && !insideIOS) {
            try {
                // Read only inside android, and not once an ios start tag has appeared in the same
                // component. nextText leaves the parser on the class end tag, so that end tag
                // never reaches handleEndTag.
                pluginClass = xml.nextText();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() pluginClass " + e.getMessage());
            } catch (IOException e) {
                LogHandler.e(TAG, "解析节点 android 获取内容失败" + e.getMessage());
            }
        } else {
            if (insideConfig && strNode.equals("param")) {
                String key = xml.getAttributeValue(null, "key");
                String value = "";
                try {
                    value = xml.nextText();
                } catch (XmlPullParserException e) {
                    LogHandler.e(TAG, "读取xml 失败 xml.next() param " + e.getMessage());
                } catch (IOException e) {
                    LogHandler.e(TAG, "解析节点 param 获取内容失败" + e.getMessage());
                }
                // If nextText fails, the key is stored with an empty string.
                mglobalConfig.put(key, value);
            }
            // 解析事件
            if (insideFeature && insideEvent && strNode.equals("handler")) {
                if (mHandlerEventInfo == null) {
                    mHandlerEventInfo = new ArrayList<HandlerEventInfo>();
                }
                // Handlers count only inside both a component and an event. Each handler copies
                // the enclosing event's name and async value and reads its target id and method
                // name from its own attributes.
                HandlerEventInfo element = new HandlerEventInfo();

                element.setmWantReristerEventName(mEventName);

                // The sense is inverted here: async="1" registers the handler asynchronously, and
                // any other value or a missing attribute registers it synchronously.
                element.setIsSyncRegister(!"1".equals(async));

                String wantId = xml.getAttributeValue(null, "component");

                String methodName = xml.getAttributeValue(null, "name");

                element.setHandlerEventDealWithMethod(methodName);

                element.setWantReristerId(wantId);

                mHandlerEventInfo.add(element);

            }
        }
    }

    /**
     * <br/> handleEndTag <hr>
     * <hr>
     *
     * @param xml
     */
    public void handleEndTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (strNode.equals("component")) {
            // A component without a class name is logged and dropped. The state below is reset in
            // both cases, so the next component starts clean.
            if (TextUtils.isEmpty(pluginClass)) {
                LogHandler.e(TAG, "发现组件类名是空，将来在注册的时候不能成功注册,请检查格式是否正确，namespace=" + namespace + " name=" + name);
            } else {
                // Namespace, name and class are trimmed, while href is passed exactly as read.
                ComponentEntry entry = new ComponentEntry(eliminateSpaces(namespace), eliminateSpaces(name), eliminateSpaces(pluginClass), href, mJSONObject,
                        mHandlerEventInfo);
                componentEntries.add(entry);
            }
            // 从新初始化
            namespace = "";
            name = "";
            href = "";
            paramName = "";
            paramValue = "";
            pluginClass = "";
            mJSONObject = null;
            insideFeature = false;
            insideAndroid = false;
            insideEvent = false;
            insideIOS = false;

            mEventName = null;
            async = null;
            mHandlerEventInfo = null;
        }
        if (strNode.equals("config")) {
            insideConfig = false;
        }
        // Closing an event clears its name and async value but keeps the handler list, so handlers
        // from several events in one component end up in the same list.
        if (strNode.equals("event")) {
            insideEvent = false;
            mEventName = null;
            async = null;
        }
        if (strNode.equals("android")) {
            insideAndroid = false;
        }
    }

    /**
     * <br/>  eliminateSpaces 移除空格 <hr>
     * <hr>
     *
     * @param source
     * @return
     */
    private String eliminateSpaces(String source) {
        // Null passes through unchanged.
        return source != null ? source.trim() : source;
    }
}
