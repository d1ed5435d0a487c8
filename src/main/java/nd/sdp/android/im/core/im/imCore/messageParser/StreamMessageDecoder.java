/*
 * Decodes stream messages and keeps only those reporting a finished sender-side close. Both
 * session and action must be present on the stream tag. The close_reason value must be exactly
 * "1", and the action must equal sender_close ignoring case. In that case, the name of the
 * transferred file or folder is stored along with a type flag. Every other body decodes to null,
 * which parseMessage returns unchanged.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.StreamMessageImpl;

public class StreamMessageDecoder implements IMessageDecoder {
    private static final String STREAM = "stream";
    private static final String SESSION = "session";
    private static final String CLOSE_REASON = "close_reason";
    private static final String ACTION = "action";
    private static final String SENDER_CLOSE = "sender_close";
    private static final String OFFER_REQUEST = "offer_request";
    private static final String FINISH = "1";

    @Override
    public SDPMessageImpl parseMessage(String rawMessage) {
        SDPMessageImpl message = new StreamMessageImpl();
        message.setRawMessage(rawMessage);

        SDPMessageImpl result = decodeMessage((StreamMessageImpl) message);

        return result;
    }

    private SDPMessageImpl decodeMessage(StreamMessageImpl message) {
        String data = message.getRawMessage();
        String[] needKeys = {SESSION, ACTION};
        String[] attributes = ChatXmlUtils.getAttributeValueByTag(data, STREAM, needKeys);

        if (attributes != null && needKeys.length == attributes.length) {
            // Session is required here even though only the action is examined below.
            if (attributes[0] == null || attributes[1] == null) {
                return null;
            }

            String closeReason = ChatXmlUtils.getValueByTag(data, CLOSE_REASON);
            // For example, close_reason 1 with action SENDER_CLOSE passes, while close_reason 2 or
            // action offer_request gives null.
            if (FINISH.equals(closeReason) && SENDER_CLOSE.equalsIgnoreCase(attributes[1])) {
                // Defaults are type 0 with an empty name, used when neither a file nor a folder
                // name is found. A folder name sets type 1.
                int type = 0;
                String name = "";
                String[] keysFile = {"name"};

                String[] files = ChatXmlUtils.getAttributeValueByTag(data, "file", keysFile);
                // A file tag takes priority. The folder tag is consulted only when the file lookup
                // returns nothing.
                if (files != null && files.length > 0) {
                    name = files[0];
                } else {
                    String[] keysFolder = {"name"};
                    String[] folders = ChatXmlUtils.getAttributeValueByTag(data, "folder", keysFolder);
                    if (folders != null && folders.length > 0) {
                        type = 1;
                        name = folders[0];
                    }
                }
                message.setType(type);
                message.setFileName(name);
            } else {
                message = null;
            }
        } else {
            message = null;
        }

        return message;
    }
}
