/*
 * Builds the text of outgoing messages. Control messages become small JSON objects. Image, audio,
 * file, folder, event and stream bodies are written as a single XML element through an
 * XmlSerializer into a StringWriter, and getString strips the XML declaration from the result.
 * injectAttribute and injectAttributes open a start tag and leave it open, so each caller closes
 * it with endTag under the same name before endDocument. getSendIMMsg puts a Content-Type header
 * and a blank line in front of a body, the layout MessageDecoder.parseChatContent reads back.
 * Serialization errors are printed, and whatever had been written so far is returned.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * 消息编码
 */
public final class MessageEncoder {

    /**
     * Four of these names are public; the rest are only used inside this class.
     */
    public static final String EVENT_KEY = "eventkey";
    public static final String MIME = "mime";
    public static final String EVENT = "event";
    public static final String FOLDER = "folder";
    private static final String SESSION = "session";
    private static final String FILE = "file";
    private static final String SIZE = "size";
    private static final String MD5 = "md5";
    private static final String SRC = "src";
    private static final String IMG = "img";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String NAME = "name";
    /**
     * getString removes the declaration only when the serializer's output matches this text
     * character for character.
     */
    private static final String UTF8_HEAD = "<?xml version='1.0' encoding='UTF-8' ?>";
    private static final String CONTENT_TYPE = "Content-Type:";
    private static final String CONTENT_ENCODING = "Content-Encoding:";
    private static final String AUDIO = "audio";
    private static final String DURA = "dura";
    private static final String TYPE = "type";
    private static final String BODY = "body";
    private static final String FMT = "fmt";
    private static final String FMTSTREAMVALUE = "1";
    private static final String COMPRESSED = "compressed";
    private static final String ENCODING = "encoding";
    private static final String EXT = "ext";

    private MessageEncoder() {
    }

    /**
     * 获取发送的im消息
     *
     * @param msg 消息实体
     * @return 最终消息字符串
     */
    public static String getSendIMMsg(final SDPMessageImpl msg) {
        // A null message gives an empty string rather than a header with no body.
        if (msg == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Produces "Content-Type:<type>\r\n\r\n<body>", e.g. "Content-Type:text/plain\r\n\r\nhi";
        // the decoder reads the header, meets the empty line, and takes "hi" as the body, using
        // the identity encoding because no encoding header is written.
        sb.append(CONTENT_TYPE).append(msg.getContentType()).append("\r\n");
        sb.append("\r\n").append(msg.getRawMessage());
        return sb.toString();
    }

    /**
     * 创建文本消息实体
     */
    public static String createTextXml(final String content) {
        // The text body is returned as given, with no escaping or wrapping.
        return content;
    }

    /**
     * 创建通知消息实体
     */
    public static String createControlMsg(final ControlType msgtype) {
        // TYPING gives {"cmd":"TYPING"}, SHAKING gives {"cmd":"SHAKE_WINDOW"}, and any other
        // value, or null, gives "{}".
        JSONObject json = new JSONObject();
        try {
            if (msgtype == ControlType.TYPING) {
                json.put(JsonKeyConst.CMD, "TYPING");
            } else if (msgtype == ControlType.SHAKING) {
                json.put(JsonKeyConst.CMD, "SHAKE_WINDOW");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 图片实体xml构造
     *
     * @param oriPicture 图片xml上传成功后返回对象 是否包含缩略图
     */
    public static String createImageXml(final PictureFileImpl oriPicture) {
        // A null picture yields an empty string instead of an empty element.
        if (oriPicture == null) {
            return "";
        }
        //XML序列化对像
        String srcTmp = oriPicture.getUrl();
        String md5Tmp = oriPicture.getMd5();
        String mimeTmp = oriPicture.getMimeType();
        int widthTmp = oriPicture.getWidth();
        int heightTmp = oriPicture.getHeight();
        long sizeTmp = oriPicture.getFilesize();
        String nameTmp = oriPicture.getName();

        // A new serializer and writer are made on each call, so concurrent calls share nothing.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", null);

            //标签及属性拼装
            String[] keys = {SRC, MIME, WIDTH, HEIGHT, SIZE, NAME, MD5};
            // keys and values are parallel arrays, and index i of one names the attribute whose
            // value sits at index i of the other; numbers are written in decimal, e.g. width 640
            // becomes "640".
            String[] values = {srcTmp, mimeTmp, String.valueOf(widthTmp),
                    String.valueOf(heightTmp), String.valueOf(sizeTmp),
                    nameTmp, md5Tmp};
            injectAttributes(serializer, IMG, keys, values);
            // injectAttributes left the img tag open; closing it here completes a single img
            // element with seven attributes.
            serializer.endTag("", IMG);
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Also reached after a caught exception, so a partial document can be returned.
        return getString(stringWriter);
    }

    /**
     * 事件实体xml构造
     */
    public static String createEventXml(final String eventName, final String eventKey) {
        //XML序列化对像
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", null);
            // The event element holds two child elements whose values are text content, e.g.
            // <event><name>click</name><eventkey>k1</eventkey></event> for "click" and "k1".
            serializer.startTag("", EVENT);
            //标签及属性拼装
            injectText(serializer, NAME, eventName);
            injectText(serializer, EVENT_KEY, eventKey);
            serializer.endTag("", EVENT);
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getString(stringWriter);
    }

    /**
     * 语音实体xml构造
     */
    public static String createAudioXml(final AudioFileImpl audioFile) {
        // A null audio file yields an empty string.
        if (audioFile == null) {
            return "";
        }
        //XML序列化对像
        String srcTmp = audioFile.getUrl();
        String md5Tmp = audioFile.getMd5();
        int durationTmp = audioFile.getDuration();
        long sizeTmp = audioFile.getFilesize();
        String nameTmp = audioFile.getName();

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", null);

            //标签及属性拼装
            String[] keys = {SRC, DURA, SIZE, NAME, MD5};
            // Duration and size are written as decimal strings, pairing by index with the keys
            // above.
            String[] values = {srcTmp, String.valueOf(durationTmp),
                    String.valueOf(sizeTmp), nameTmp, md5Tmp};
            injectAttributes(serializer, AUDIO, keys, values);
            // Closes the audio element opened by injectAttributes.
            serializer.endTag("", AUDIO);
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return getString(stringWriter);
    }

    /**
     * 非图片文件实体xml构造
     */
    public static String createFileXml(final SDPFileImpl file) {
        // A null file yields an empty string.
        if (file == null) {
            return "";
        }
        //XML序列化对像
        String srcTmp = file.getUrl();
        String md5Tmp = file.getMd5();
        String nameTmp = file.getName();
        long sizeTmp = file.getFilesize();
        String decompressURLTemp = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", null);

            //标签及属性拼装
            String[] keys = {SRC, NAME, SIZE, COMPRESSED, MD5};
            String[] values = {srcTmp, nameTmp, String.valueOf(sizeTmp),
                    decompressURLTemp, md5Tmp};
            // Writes the five attributes on a file element, which is closed on the next line.
            injectAttributes(serializer, FILE, keys, values);
            serializer.endTag("", FILE);
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return getString(stringWriter);
    }

    /**
     * 文件夹实体xml构造
     */
    public static String createFolderXml(final SDPFileImpl file) {
        // A null folder yields an empty string.
        if (file == null) {
            return "";
        }
        //XML序列化对像
        String srcTmp = file.getUrl();
        String md5Tmp = file.getMd5();
        String nameTmp = file.getName();
        long sizeTmp = file.getFilesize();
        String encodingTemp = file.getMimeType();

        //去掉名字中的类型后缀
        if (nameTmp != null) {
            // Cuts the name at the last "." followed by the MIME type, wherever it occurs, e.g.
            // "docs.zip" with type "zip" becomes "docs" and "a.zip.bak" becomes "a"; a match at
            // index 0 keeps the whole name, and a null type makes the search text ".null".
            int index = nameTmp.lastIndexOf("." + encodingTemp);
            if (index > 0) {
                nameTmp = nameTmp.substring(0, index);
            }
        }

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", null);

            //标签及属性拼装
            String[] keys = {SRC, NAME, SIZE, ENCODING, MD5};
            // The MIME type taken from the file goes into the encoding attribute.
            String[] values = {srcTmp, nameTmp, String.valueOf(sizeTmp), encodingTemp, md5Tmp};
            injectAttributes(serializer, FOLDER, keys, values);
            serializer.endTag("", FOLDER);
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return getString(stringWriter);
    }

    /**
     * 注入文本值
     *
     * @param serializer xml序列化对像
     * @param key        标签key值
     * @param value      属性赋值
     */
    private static void injectText(final XmlSerializer serializer, final String key, final String value)
            throws IllegalArgumentException, IllegalStateException, IOException {
        //标签及属性拼装
        serializer.startTag("", key);
        // Writes a complete child element; the serializer escapes the text, so markup characters
        // in the value stay text.
        serializer.text(value);
        serializer.endTag("", key);
    }

    /**
     * 标准返回结果
     */
    private static String getString(final StringWriter stringWriter) {
        // Strips the XML declaration so only the element markup is returned.
        return stringWriter == null ? "" : stringWriter.toString().replace(UTF8_HEAD, "");
    }

    /**
     * 注入属性
     *
     * @param serializer 序列化对象
     * @param key        标签名
     * @param attrKey    属性名
     * @param value      属性值
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    private static void injectAttribute(final XmlSerializer serializer, final String key, final String attrKey,
                                        final String value) throws IllegalArgumentException, IllegalStateException, IOException {
        // Leaves the tag open with one attribute, so the caller must add any children and close
        // it.
        serializer.startTag("", key);
        serializer.attribute("", attrKey, value);
    }

    /**
     * 注入属性
     *
     * @param serializer 序列化对象
     * @param key        标签名
     * @param attrKeys   属性名
     * @param attrValues 属性值
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    private static void injectAttributes(final XmlSerializer serializer, final String key, final String[] attrKeys,
                                         final String[] attrValues) throws IllegalArgumentException, IllegalStateException,
            IOException {
        // The tag is left open; attributes must come before any child or text, and the caller
        // closes the tag with endTag.
        serializer.startTag("", key);
        int count = attrKeys.length;
        // attrValues must hold at least as many entries as attrKeys, or an
        // ArrayIndexOutOfBoundsException escapes, since callers only catch serializer and I/O
        // exceptions.
        for (int i = 0; i < count; i++) {
            serializer.attribute("", attrKeys[i], attrValues[i]);
        }
    }

    /**
     * 创建流文件消息体xml
     */
    public static String createStreamXml() {
        //XML序列化对像
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", null);

            //标签及属性拼装
            injectAttribute(serializer, BODY, FMT, FMTSTREAMVALUE);

            String[] sessKeys = {SESSION, "action"};
            String[] sessValues = {"xKeDIOsd2a", "request"};

            injectAttributes(serializer, "stream", sessKeys, sessValues);
            String[] fileKeys = {NAME, SIZE};
            String[] fileValues = {"汇报.rar", "1024"};
            injectAttributes(serializer, FILE, fileKeys, fileValues);
            // End tags close in the reverse order of opening (file, stream, body), which the
            // serializer needs for well-formed output.
            serializer.endTag("", FILE);
            serializer.endTag("", "stream");
            serializer.endTag("", BODY);
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return getString(stringWriter);
    }
}
