/*
 * Shared base for decoders that turn a raw file-like message into a FileMessageImpl. parseMessage
 * creates the message, stores the raw text and then calls the subclass hook decodeFileMessage.
 * That hook reads attribute values and hands them to initData, which builds the file record and
 * links the file and the message to each other.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;

abstract class AbstractFileMessageDecoder implements IMessageDecoder{
    protected Object messageFileInfo;

    @Override
    public SDPMessageImpl parseMessage(String rawMessage) {
        SDPMessageImpl message = new FileMessageImpl();
        message.setRawMessage(rawMessage);
        // The cast holds because the message was created as a FileMessageImpl just above.
        // setRawMessage must run first, because subclasses read the raw text back from the
        // message.
        decodeFileMessage((FileMessageImpl) message);
        return message;
    }

    /**
     * 解析FileMessage
     *
     * @param message FileMessage
     */
    protected abstract void decodeFileMessage(FileMessageImpl message);

    /**
     * 初始化FileMessage的基本属性
     *
     * @param src      文件的uri
     * @param name     文件名称
     * @param mime     文件mime类型
     * @param md5      文件md5标示
     * @param sizeStr  文件大小字符串
     * @param message  fileMessage
     */
    protected void initData(String src, String name, String mime, String md5, String sizeStr, FileMessageImpl message) {
        SDPFileImpl file = new SDPFileImpl();
        file.setUrl(src);
        file.setName(name);
        if (TextUtils.isEmpty(mime)) {
            // if no mime, we parse the extension name
            file.setMimeType(IMFileUtils.getExtensionName(name));
        } else {
            file.setMimeType(mime);
        }
        message.setFile(file);
        file.setFilesize(StringUtils.getLong(sizeStr));
        file.setMd5(md5);
        // Back-link from the file to its owning message, matching the setFile call above, so each
        // side can reach the other.
        file.setMessage(message);

    }

}
