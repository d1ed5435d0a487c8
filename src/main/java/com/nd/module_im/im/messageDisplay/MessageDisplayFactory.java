/*
 * Singleton registry mapping each message ContentType to its text supplier; the map is filled once
 * in the enum constructor and only read afterwards. Callers pass a message and get the supplier
 * for its content-type string, or null.
 */
package com.nd.module_im.im.messageDisplay;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息显示处理类工厂
 */
public enum MessageDisplayFactory {
    INSTANCE;
    private HashMap<ContentType, IContentSupplier> mDisplayHashMap = new HashMap<ContentType, IContentSupplier>();

    private MessageDisplayFactory() {
        mDisplayHashMap.put(ContentType.ARTICLE, new ArticleMessageContentSupplier());
        mDisplayHashMap.put(ContentType.AUDIO, new AudioMessageContentSupplier());
        mDisplayHashMap.put(ContentType.BOX, new BoxMessageContentSupplier());
        mDisplayHashMap.put(ContentType.FILE, new FileMessageContentSupplier());
        mDisplayHashMap.put(ContentType.PICTURE, new PictureMessageContentSupplier());
        mDisplayHashMap.put(ContentType.RICH, new RichMessageContentSupplier());
        mDisplayHashMap.put(ContentType.STREAM, new StreamMessageContentSupplier());
        mDisplayHashMap.put(ContentType.SYSTEM, new SystemMessageContentSupplier());
        // SYSTEM and SYSTEM_P2P each get their own SystemMessageContentSupplier instance, so both
        // render the same way.
        mDisplayHashMap.put(ContentType.SYSTEM_P2P, new SystemMessageContentSupplier());
        mDisplayHashMap.put(ContentType.TEXT, new TextMessageContentSupplier());
        mDisplayHashMap.put(ContentType.VIDEO, new VideoMessageContentSupplier());
    }

    public IContentSupplier getContentSupplier(ISDPMessage pMessage) {

        String contentTypeStr = pMessage.getContentType();

        // An unrecognized type string gives null here; a recognized type with no map entry also
        // gives null from get, so callers must handle null in both cases.
        ContentType type = ContentType.getTypeByString(contentTypeStr);
        if (type == null) {
            return null;
        }

        return mDisplayHashMap.get(type);
    }

}
