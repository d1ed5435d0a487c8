/*
 * Enum singleton that keeps at most one message filter per message entity type in a concurrent map
 * and applies it on demand. A message passes unless a registered filter rejects it.
 */
package nd.sdp.android.im.core.policy.messageFilter;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public enum MessageFilter {
    instance;
    private ConcurrentHashMap<MessageEntity, IMessageFilter> mFilterMap = new ConcurrentHashMap<>();

    /**
     * 注册消息过滤器，同一实体只保留首次注册的过滤器
     * @param pEntity 消息实体类型
     * @param pFilter 消息过滤器
     */
    public void registerMessageFilter(MessageEntity pEntity, IMessageFilter pFilter) {
        // A later registration for an entity that already has a filter is ignored, so the first
        // filter stays in place.
        if (!mFilterMap.containsKey(pEntity)) {
            mFilterMap.put(pEntity, pFilter);
        }
    }

    /**
     * 过滤消息
     * @param pEntity 消息实体类型
     * @param pMessage 要过滤的消息
     * @return 过滤器的结果，无过滤器时为true
     */
    public boolean filterMessage(MessageEntity pEntity, SDPMessageImpl pMessage) {
        // A null message, a null entity or any SystemMessageImpl returns true without consulting a
        // filter.
        if(null == pMessage || null == pEntity || SystemMessageImpl.class.isInstance(pMessage)) {
            //系统消息不做过滤
            return true;
        } else {
            IMessageFilter filter = mFilterMap.get(pEntity);
            if(null != filter) {
                return filter.filterMessage(pMessage);
            }
            //未注册消息过滤器时默认通过
            return true;
        }

    }

}
