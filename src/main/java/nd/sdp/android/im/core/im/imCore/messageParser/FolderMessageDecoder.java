/*
 * Decodes folder messages as file messages marked by setFolder. It reads src, name, encoding, md5
 * and size from the folder tag.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;

public class FolderMessageDecoder extends AbstractFileMessageDecoder{

    @Override
    protected void decodeFileMessage(FileMessageImpl message) {
        message.setFolder();
        String data = message.getRawMessage();
        String[] attributeKeys = {
                "src",
                "name",
                "encoding",
                "md5",
                "size"
        };
        String[] attributeValues = ChatXmlUtils.getAttributeValueByTag(data, "folder", attributeKeys);
        if (attributeValues != null && attributeValues.length == attributeKeys.length) {
            // The encoding value goes into initData's mime slot. An empty encoding therefore falls
            // back to the type derived from the folder name.
            initData(attributeValues[0], attributeValues[1], attributeValues[2], attributeValues[3], attributeValues[4], message);
        }
    }

}
