/*
 * Builds an AudioMessageImpl by reading six attributes of the audio tag into an AudioFileImpl.
 * That file is attached to the message and linked back to it.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;

public class AudioMessageDecoder implements IMessageDecoder {

	@Override
	public SDPMessageImpl parseMessage(String rawMessage) {
		SDPMessageImpl message = new AudioMessageImpl();
		message.setRawMessage(rawMessage);
		decodeAudioMessage((AudioMessageImpl)message);
		return message;
	}

	private void decodeAudioMessage(AudioMessageImpl message) {
		String data = message.getRawMessage();
        String[] needKeys = { "src", "dura", "size", "name", "mime", "md5" };

        // 注意往下解析时，attributes的下标应该和needKeys下标对其，不然在后面跟数据的时候容易出现混乱
        String[] attributes = ChatXmlUtils.getAttributeValueByTag(data, "audio", needKeys);

        // The values are used only when the lookup returns one per requested key. Otherwise the
        // message keeps only its raw text and no file is set. The indexes follow needKeys: 0 src,
        // 1 dura, 2 size, 3 name, 4 mime, 5 md5.
        if (attributes != null && needKeys.length == attributes.length) {
            AudioFileImpl file = new AudioFileImpl();
            file.setUrl(attributes[0]);
            file.setName(attributes[3]);
            message.setFile(file);
            file.setDuration(StringUtils.getInt(attributes[1]));
            file.setFilesize(StringUtils.getLong(attributes[2]));
            file.setMimeType(attributes[4]);
            file.setMd5(attributes[5]);
            file.setMessage(message);
        }
	}

}
