/*
 * Static helpers that read one value from an XML string. Each public method builds a fresh pull
 * parser over the string's UTF-8 bytes and walks the events until the end of the document. It
 * stops at the first start tag whose name matches the requested tag, ignoring case. A parse or I/O
 * error is printed and then treated like "not found", so callers get null. No state is shared
 * between calls.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Xml处理工具
 *
 */
public final class ChatXmlUtils {

    /**
     * Private so the class is only used through its static methods.
     */
    private ChatXmlUtils() {
    }

    /**
     * 根据标签获取属性值
     *
     * @param xml   被解析的xml
     * @param tag   标签名
     * @param attrs 属性名数组
     * @return 对应属性值
     */
    public static String[] getAttributeValueByTag(final String xml, final String tag, final String[] attrs) {
        // Null or empty input, or no attribute names, returns null before any parsing, so null
        // means both "bad arguments" and "no matching element".
        if (TextUtils.isEmpty(xml) || TextUtils.isEmpty(tag) || attrs == null || attrs.length == 0) {
            return null;
        }

        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            // The string is encoded as UTF-8 and the parser is told the same charset, so non-ASCII
            // text survives; an unsupported-encoding failure is an IOException and lands in the
            // catch below.
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            xmlPullParser.setInput(is, "UTF-8");

            //循环读取节点
            String[] values = null;
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        // Only the first matching element in document order is read; for example,
                        // with two img elements only the first one's attributes are returned.
                        if (nodeName.equalsIgnoreCase(tag)) {
                            int attrCount = attrs.length;
                            values = new String[attrs.length];
                            for (int i = 0; i < attrCount; i++) {
                                // The result has one slot per requested name, in the same order,
                                // and an absent attribute leaves null in its slot: asking for
                                // {"src","md5"} on an element with only src gives {srcValue,
                                // null}.
                                values[i] = xmlPullParser.getAttributeValue("", attrs[i]);
                            }
                            return values;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when no element matched or parsing failed.
        return null;
    }

    /**
     * 获取附加信息
     */
    public static void getExtValues(final SDPMessageImpl msg, final String extTag) {
        // An empty tag name ends the call before the message is read.
        if (TextUtils.isEmpty(extTag)) {
            return;
        }

        String xml = null;
        // The raw message here is the body that MessageDecoder stores with setRawMessage, without
        // the header lines.
        if (msg == null || msg.getRawMessage() == null) {
            return;
        } else {
            xml = msg.getRawMessage();
        }

        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            xmlPullParser.setInput(is, "UTF-8");

            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        // As in the other helpers, the search stops at the first element whose
                        // name equals extTag, ignoring case.
                        if (nodeName.equalsIgnoreCase(extTag)) {
                            int attrCount = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < attrCount; i++) {
                            }
                            return;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据标签获取下一节点文本值
     *
     * @param xml 被解析的xml
     * @param tag 标签名
     * @return 该节点下的文本值
     */
    public static String getValueByTag(final String xml, final String tag) {
        if (TextUtils.isEmpty(xml) || TextUtils.isEmpty(tag)) {
            return null;
        }

        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            xmlPullParser.setInput(is, "UTF-8");

            //循环读取节点
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        // The single next() moves to the event right after the start tag, and its
                        // text is returned: for <name>abc</name> that is "abc", while for an empty
                        // element or one whose first child is a tag, getText gives null.
                        if (nodeName.equalsIgnoreCase(tag)) {
                            xmlPullParser.next();
                            return xmlPullParser.getText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
