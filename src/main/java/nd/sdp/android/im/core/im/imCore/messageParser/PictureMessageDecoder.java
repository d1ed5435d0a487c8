/*
 * Decodes picture messages into a PictureMessageImpl that carries a PictureFileImpl. Ten
 * attributes are requested from an img tag, and an image tag is tried if that lookup fails. If
 * neither tag yields a full set, the message keeps only its raw text.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;

public class PictureMessageDecoder implements IMessageDecoder {

	@Override
	public SDPMessageImpl parseMessage(String rawMessage) {
		SDPMessageImpl message = new PictureMessageImpl();
        message.setRawMessage(rawMessage);
        decodePictureMessage((PictureMessageImpl) message);
        return message;
	}

	private void decodePictureMessage(PictureMessageImpl message) {
        String data = message.getRawMessage();

        String[] needKeys = { "src",
                "type", "width",
                "height", "size",
                "thumb", "name",
                "mime", "md5",
                "alt" };

        // 注意往下解析时，attributes的下标应该和needKeys下标对其，不然在后面跟数据的时候容易出现混乱
        String[] attributes = ChatXmlUtils.getAttributeValueByTag(data,
                "img", needKeys);

        // The fallback lets both tag spellings decode, matching the factory routing both image/xml
        // and img/xml here. img is tried first, so when its lookup succeeds those values win.
        if (attributes == null || needKeys.length != attributes.length) {
            attributes = ChatXmlUtils.getAttributeValueByTag(data, "image", needKeys);
            if (attributes == null || needKeys.length != attributes.length) {
                return;
            }
        }

        {
            PictureFileImpl file = new PictureFileImpl();
            int width = StringUtils.getInt(attributes[2]);
            int height = StringUtils.getInt(attributes[3]);
            file.setUrl(attributes[0]);
            // The type attribute (index 1) wins as the mime type. mime (index 7) is used only when
            // type is empty.
            if (TextUtils.isEmpty(attributes[1])) {
                file.setMimeType(attributes[7]);
            } else {
                file.setMimeType(attributes[1]);
            }
            file.setWidth(width);
            file.setHeight(height);
            file.setFilesize(StringUtils.getLong(attributes[4]));
            // name (index 6) is preferred and alt (index 9) is the fallback. For example, name=""
            // with alt="cat.jpg" gives cat.jpg.
            if (TextUtils.isEmpty(attributes[6])) {
                file.setName(attributes[9]);
            } else {
                file.setName(attributes[6]);
            }
            file.setMd5(attributes[8]);
            message.setFile(file);
            file.setMessage(message);

        }
    }

}
