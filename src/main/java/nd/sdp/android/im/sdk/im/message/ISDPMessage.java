/*
 * Base contract for every message. It covers identity (id, sender, conversation, time), the raw
 * content with its type and encoding, and read, last and self-sent flags. It also carries string
 * extension values and a recall flag. Extending Comparable lets messages be sorted, with the
 * ordering left to each implementation.
 */
package nd.sdp.android.im.sdk.im.message;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 进行底层消息的抽象 定义消息基类
 */
public interface ISDPMessage extends Comparable<ISDPMessage>{

    void setIsForwardMsg(boolean isForward);

    String getSender();

    String getConversationId();

    String getRawMessage();

    long getMsgId();

    long getTime();

    /**
     * 这个消息是不是我发的
     */
    boolean isFromSelf();

    String getReplaceId();

    MessageStatus getStatus();

    /**
     * Status and recall flag are the only core state with setters; identity fields are read-only
     * here.
     */
    void setStatus(MessageStatus status);

    String getContentType();

    String getContentEncoding();


    boolean isRead();

    boolean isLast();


    void addExtValue(String key, String value, boolean onlyFromSelf);

    HashMap<String, String> getExtValues();

    /**
     * 设置撤回标记
     */
    void setRecallFlag(int flag);

    /**
     * 获取撤回标记
     * @return 撤回标记
     */
    int getRecallFlag();

}
