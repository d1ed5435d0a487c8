/*
 * Enum singleton that maps a message entity type to the receiver that handles it. One shared
 * instance of each built-in receiver serves every lookup, and types not named in the switch fall
 * back to receivers registered at runtime.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 消息接收回调类的生成工厂类
 */
public enum MessageReceiverFactory {

    INSTANCE;
    /**
     * Holds runtime registrations; it is consulted only for types the switch below does not name.
     */
    private HashMap<MessageEntity, IMessageReceiver> mReceiverHashMap = new HashMap<>();
    private IMessageReceiver mPersonMessageReceiver = new PersonMessageReceiver();
    private IMessageReceiver mGroupMessageReceiver = new GroupMessageReceiver();
    private IMessageReceiver mPspMessageReceiver = new PspMessageReceiver();
    private IMessageReceiver mSystemMessageReceiver = new SystemMessageReceiver();

    /**
     * 添加智能体接收回调
     *
     * @param key      接收类型
     * @param function 接收回调实现
     */
    public void addMessageReceiver(MessageEntity key, IMessageReceiver function) {
        if (key == null || function == null) {
            return;
        }
        // The first registration wins: a second call with the same key is ignored rather than
        // replacing the receiver.
        if (!mReceiverHashMap.containsKey(key)) {
            mReceiverHashMap.put(key, function);
        }
    }

    /**
     * 获取消息接收回调。
     *
     * @param pType 消息接收回调类型
     */
    public IMessageReceiver getMessageReceiver(MessageEntity pType) {
        IMessageReceiver messageReceiver = null;
        if (pType == null) {
            return null;
        }
        switch (pType) {
            case PERSON:
            case FILE_ASSISTANT:
                messageReceiver = mPersonMessageReceiver;
                break;
            case GROUP:
                messageReceiver = mGroupMessageReceiver;
                break;
            case PUBLIC_NUMBER:
                messageReceiver = mPspMessageReceiver;
                break;
            case PSP_AGENT:
            case FRIEND_AGENT:
            case GROUP_AGENT:
                messageReceiver = mSystemMessageReceiver;
                break;
            case APP_AGENT:
                // App agent messages share the person receiver with P2P and file assistant
                // messages.
                messageReceiver = mPersonMessageReceiver;
                break;
            default:
                // Returns null when no receiver was registered for this type.
                messageReceiver = mReceiverHashMap.get(pType);
                break;
        }

        return messageReceiver;
    }
}
