/*
 * Reads src, name, mime, md5 and size from the file tag of the raw message. It passes them in that
 * order to initData, which builds the attached file record.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;

public class FileMessageDecoder extends AbstractFileMessageDecoder {

    @Override
    protected void decodeFileMessage(FileMessageImpl message) {
        String data = message.getRawMessage();
        String[] needKeys = { "src", "name",
                "mime", "md5", "size" };
        String[] attributes = ChatXmlUtils.getAttributeValueByTag(data, "file", needKeys);
        // A missing tag or a short lookup result leaves the message without a file.
        if (attributes != null && needKeys.length == attributes.length) {
            initData(attributes[0], attributes[1], attributes[2], attributes[3], attributes[4], message);
        }
    }
}
