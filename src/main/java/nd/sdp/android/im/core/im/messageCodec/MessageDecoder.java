/*
 * Turns one received chat string into a message object. The string starts with header lines
 * separated by CRLF, and a blank line ends them; Content-Type, Content-Encoding and
 * Content-Receivers are read and any other header is skipped. A message with a receivers list that
 * lacks the current user is dropped. A decoder is chosen by content type from
 * MessageDecoderFactory and parses the body. The envelope data passed in by the caller is then
 * copied onto the result. The public constants name the header labels and the XML element and
 * attribute names of message bodies.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;
import android.util.Log;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageDecoder;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageDecoderFactory;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentEncoding;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 消息解码
 * 根据content type获取到对应的消息解码器统一处理
 *
 */
public final class MessageDecoder {

    /**
     * Header lines end with CRLF, and an empty line separates the headers from the body;
     * MessageEncoder.getSendIMMsg writes the same layout.
     */
    public static final String LINE_SEPARATOR = "\r\n";
    public static final String CONTENT_TYPE = "Content-Type:";
    public static final String CONTENT_ENCODING = "Content-Encoding:";
    public static final String CONTENT_RECEIVERS = "Content-Receivers:";

    public static final String ACTION = "action";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";

    public static final String IMG = "img";

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String SRC = "src";
    public static final String MD5 = "md5";
    public static final String SIZE = "size";
    public static final String MIME = "mime";
    public static final String NAME = "name";
    public static final String THUMB = "thumb";

    public static final String DURA = "dura";

    public static final String FILE = "file";

    public static final String TYPE = "type";
    public static final String ENCODING = "encoding";
    public static final String ALT = "alt";
    public static final String STREAM = "stream";
    public static final String FOLDER = "folder";

    private MessageDecoder() {
    }

    /**
     * 解析消息内容
     */
    public static SDPMessageImpl parseChatContent(final String rawMsg, final String sender, final long msgId, final long msgTime,
                                                  final long inbox_MessId, final String convid, final boolean isread, final int convtype) {

        // A null or empty raw message yields null without logging.
        if (TextUtils.isEmpty(rawMsg)) {
            return null;
        }
        Log.d("chatDebug", rawMsg);

        String msg = rawMsg;
        // Length of the separator, 2, used to skip past each CRLF.
        final int streamIndex = LINE_SEPARATOR.length();
        int fieldIndex = -1;
        // Defaults that stay in effect when the matching header is absent.
        String contentType = "text/plain";
        String contentEncoding = ContentEncoding.IDENTITY.getValue();
        String receivers = null;
        fieldIndex = msg.indexOf(LINE_SEPARATOR);

        // When the text has no CRLF, or starts with one, the header loop is skipped and the whole
        // raw string, unchanged, is parsed as the body with default type and encoding.
        if (fieldIndex > 0) {
            do {
                String str = msg.substring(0, fieldIndex);
                // An empty line ends the headers, and the body is everything after its CRLF.
                if (str.length() <= 0) {
                    msg = msg.substring(fieldIndex + streamIndex);
                    break;
                } else {
                    if (str.contains(CONTENT_TYPE)) {
                        // A header is recognised by contains(); its label and every space are
                        // removed, so "Content-Type: text/plain" becomes "text/plain".
                        contentType = str.replace(CONTENT_TYPE, "").replace(" ", "");
                    } else if (str.contains(CONTENT_ENCODING)) {
                        contentEncoding = str.replace(CONTENT_ENCODING, "").replace(" ", "");
                    } else if (str.contains(CONTENT_RECEIVERS)) {
                        receivers = str.replace(CONTENT_RECEIVERS, "").replace(" ", "");
                    }
                    msg = msg.substring(fieldIndex + streamIndex);
                    // If no further CRLF follows, the loop ends and the remaining text is the body
                    // even without a blank line, e.g. "Content-Type: a\r\nhello" leaves body
                    // "hello".
                    fieldIndex = msg.indexOf(LINE_SEPARATOR);
                }
            } while (fieldIndex != -1);
        }

        if (!TextUtils.isEmpty(receivers)) {
            // Commas are added on both sides so ids match only as whole items: receivers "123,45"
            // become ",123,45,", and user 12 looks for ",12,", which is absent, so the message is
            // dropped.
            receivers = "," + receivers + ",";
            String uid = "," + IMSDKGlobalVariable.getCurrentUri() + ",";
            if (!receivers.contains(uid)) {
                Log.d(IMSDKConst.LOG_TAG, "received a message but current user is not in the receivers" + rawMsg);
                return null;
            }
        }

        // The decoder is looked up by the exact header text after space removal; with no match the
        // message is logged as unknown and null is returned.
        IMessageDecoder messageDecoder = MessageDecoderFactory.instance.getDecoder(contentType);

        SDPMessageImpl imMsg;
        if (messageDecoder != null) {
            imMsg = messageDecoder.parseMessage(msg);
            // A decoder may reject the body by returning null, and that null is returned as is,
            // with no encoding or envelope data set.
            if (imMsg != null) {
                imMsg.setMessageEncoding(contentEncoding);
                // The stored raw message is the body only, not the header lines, and the numeric
                // conversation type is mapped through EntityGroupType.getType.
                initMessageData(imMsg, msg, sender, msgId, msgTime, EntityGroupType.getType(convtype), convid, inbox_MessId, isread);
            }
        } else {
            Log.d(IMSDKConst.LOG_TAG, "received a unknown message:" + rawMsg);
            return null;
        }
        return imMsg;
    }

    /**
     * 构建消息，初始化message数据
     */
    private static void initMessageData(final SDPMessageImpl msg, final String rawMsg, final String sender, final long msgId,
                                        final long msgTime, final EntityGroupType entityGroupType, final String convid,
                                        final long inbox_MessId, final boolean isRead) {
        // Copies the envelope fields supplied by the transport onto the decoded message; a null
        // message is ignored.
        if (msg != null) {
            msg.setRawMessage(rawMsg);
            msg.setEntityGroupType(entityGroupType);
            msg.setConversationId(convid);
            msg.setSender(sender);
            msg.setTime(msgTime);
            msg.setInBoxMsgId(inbox_MessId);
            msg.setRead(isRead);
            msg.setMsgId(msgId);
        }
    }
}
