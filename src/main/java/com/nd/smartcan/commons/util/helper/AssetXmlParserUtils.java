package com.nd.smartcan.commons.util.helper;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析Asset目录下xml文件
 *
 */
public class AssetXmlParserUtils {
    private AssetXmlParserUtils(){}
    private static String TAG = "XmlParserUtils";

    /**
     * 读取Asset目录下的xml文件,并将指定的key转换成json数据
     *
     * @param context Context对象
     * @param fileName xml名称
     * @param key 待转换的key
     * @return key对应的json数据,格式如下:
     * [MODULE_KEY,MODULE_DESC,data]
     * [
     *      [0, "电子报刊",[{"type":"news"}]],
     *      [1, "阿斯顿",[{"type":"attend"}]],
     *      [2, "工资与福利",[{"type":"salary"}]],
     *      [3,"更多服务", [""]]
     * ]
     */
    public static String getAssetsXmlByKey(Context context , String fileName , String key){
        // A missing or unreadable asset yields a null parser, and then null is returned.
        XmlPullParser xp = getAssetsXml(context, fileName);
        if (xp == null) {
            return null;
        }
        return parserJsonFromXml(xp, key);
    }

    /**
     * 解析asset下的XML文本
     * @param context
     * @param fileName
     * @return
     */
    public static XmlPullParser getAssetsXml(Context context , String fileName){
        try{
            InputStream istr = context.getAssets().open(fileName);
            XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xp = factory.newPullParser();
            xp.setInput(istr, "UTF-8");
            return xp;
        }catch(XmlPullParserException e){
            Logger.w(TAG, "解析文件失败1 fileName=" + fileName + " " + e.getMessage());
        } catch (IOException e) {
            Logger.w(TAG, "解析文件失败2 fileName=" + fileName + " " + e.getMessage());
        }
        return null;
    }

    /**
     * Xml转成JSON对象
     * @param xml XML文本
     * @param key 待转换文件的key
     * @return
     */
    public static String parserJsonFromXml(XmlPullParser xml , String key){
        // Starting at -1 rather than START_DOCUMENT makes the loop call next() before it looks at
        // any event.
        int eventType = -1;
        String data = null;
        /**
         * XmlPullParser并非使用一种驱动式(driven)的方法，它更像是一种拉取式(pull)的机制。因此在调用时，
         * 得到的只是当前事件点的一部分数据，你还可以通过调用其他的getter API得到当前状态的其它属性.
         * 几乎所有的API都是基于XmlPullParse通过next()/nextToken()来从XML流中获得当前事件数据的.
         */
        while(eventType != XmlPullParser.END_DOCUMENT) {
            if(eventType == XmlPullParser.START_TAG) {
                // A match is returned as soon as its text has been read.
                data = handleTag(xml , key);
                if (data != null) {
                    return data;
                }
            } else if(eventType == XmlPullParser.END_TAG) {
                if(data != null){
                    // An end tag after a match stops the scan.
                    return data;
                }
            }
            try {
                // A parse error ends the scan.
                eventType = xml.next();
            } catch (XmlPullParserException e) {
                Logger.w(TAG, ""+ e.getMessage());
                return data;
            } catch (IOException e) {
                Logger.w(TAG, ""+ e.getMessage());
                return data;
            }
        }
        return data;
    }

    /**
     * 将XML中指定的节点KEY下的值转换成JSON形式的字符串
     * @param xml xml内容
     * @param key 节点key
     * @return
     */
    public static String handleTag(XmlPullParser xml , String key){
        String strNode = xml.getName();
        if(strNode.equals(key)){
            try {
               // nextText fails on an element that has child elements, and then this method
               // returns null.
               String s = xml.nextText();
               if (s == null) {
                   s = "";
               }
                return s;
            } catch (XmlPullParserException e) {
                Logger.w(TAG, ""+ e.getMessage());
            } catch (IOException e) {
                Logger.w(TAG, "解析节点 " + key + " 获取内容失败" + e.getMessage());
            }
        }
        return null;
    }


}
