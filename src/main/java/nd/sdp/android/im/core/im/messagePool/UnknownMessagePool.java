/*
 * Buffers received messages whose conversation, group or public account is not yet known, in three
 * concurrent maps from a key to a message list. The add methods append to a key's list. The
 * process methods sort a list, flag its last message and pass each message to
 * IMMessageLayerObserver. The abandon path instead acknowledges each message and puts it in the
 * inbox without delivery. Each list is locked while it is read or removed, and addToMap retries
 * when the list it locked is no longer the mapped one, so no message lands in a list that has
 * already been flushed.
 */
package nd.sdp.android.im.core.im.messagePool;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.Observer.IMMessageLayerObserver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.AbstractMessageReceiver;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.LogUtils;

/**
 * 未知消息处理
 * <br/>包括未知联系人的消息缓存和完整群组、公号的消息缓存
 */
public enum UnknownMessagePool {
    /**
     * 实例
     */
    instance;

    /**
     * 相关标签
     */
    private static final String TAG = "_UnknownMessagePool";
    /**
     * 未知消息存储Map（key为会话ID或发送者）
     */
    ConcurrentHashMap<String, List<SDPMessageImpl>> mUnknownMessages = new ConcurrentHashMap<>();
    /**
     * 完整群组未知消息存储Map（key为会话ID）
     */
    ConcurrentHashMap<String, List<SDPMessageImpl>> mUnknownCompleteGroupMessages = new ConcurrentHashMap<>();
    /**
     * 完整公共帐号未知消息存储Map（key为会话ID）
     */
    ConcurrentHashMap<String, List<SDPMessageImpl>> mUnknownCompletePspMessages = new ConcurrentHashMap<>();

    /**
     * 添加消息
     * @param pMessage 消息
     */
    public void addMessage(SDPMessageImpl pMessage) {
        if (pMessage == null) {
            return;
        }
        // Regular unknown messages are keyed by conversation id.
        String key = pMessage.getConversationId();
        addToMap(pMessage, key, mUnknownMessages);
    }

    /**
     * 通过消息发送者id添加消息
     * @param pMessage 消息
     */
    public void addMessageByUri(SDPMessageImpl pMessage) {
        if (pMessage == null) {
            return;
        }
        // This puts the message in the same map but keys it by sender uri. processMessage releases
        // it only when called with that sender uri as the key.
        String key = pMessage.getSender();
        addToMap(pMessage, key, mUnknownMessages);
    }

    /**
     * 添加完整群组未知消息
     * @param pMessage 消息
     */
    public void addCompleteGroupMessage(SDPMessageImpl pMessage) {
        if (pMessage == null) {
            return;
        }
        String key = pMessage.getConversationId();
        addToMap(pMessage, key, mUnknownCompleteGroupMessages);
    }

    /**
     * 添加完整公共帐号未知消息
     * @param pMessage 消息
     */
    public void addCompletePspMessage(SDPMessageImpl pMessage) {
        if (pMessage == null) {
            return;
        }
        String key = pMessage.getConversationId();
        addToMap(pMessage, key, mUnknownCompletePspMessages);
    }

    /**
     * 处理消息（正常发送消息）
     * @param pConversationId 会话id
     */
    public void processMessage(String pConversationId) {
        if (TextUtils.isEmpty(pConversationId)) {
            return;
        }
        // Delivers and removes only the regular map's entry for this key; the group and public
        // account maps are untouched.
        removeFromUnknownMessages(pConversationId, mUnknownMessages);
    }

    /**
     * 丢弃消息
     * @param pConversationId 会话id
     */
    public void abandonMessage(String pConversationId) {
        if (TextUtils.isEmpty(pConversationId)) {
            return;
        }

        // Delegates to the private overload for the regular map; the messages are acknowledged
        // into the inbox instead of delivered.
        abandonMessage(pConversationId, mUnknownMessages);
    }

    /**
     * 处理完整群组未知消息
     * @param pConversationIds 会话id
     */
    public void processCompleteGroupMessage(List<String> pConversationIds) {
        // Uses the group map; any pooled group conversation not in the list is abandoned.
        processCompleteMessages(pConversationIds, mUnknownCompleteGroupMessages);
    }

    /**
     * 处理完整公共帐号未知消息
     * @param pConversationIds 会话id
     */
    public void processCompletePspMessage(List<String> pConversationIds) {
        processCompleteMessages(pConversationIds, mUnknownCompletePspMessages);
    }

    /**
     * 处理完整未知消息（遍历消息list发送）
     * @param pConversationIds 会话id
     * @param pMap 消息集合
     */
    private void processCompleteMessages(List<String> pConversationIds, ConcurrentHashMap<String, List<SDPMessageImpl>> pMap) {
        // Returns early on an empty map, so a null id list only matters when something is pooled.
        if (pMap.isEmpty()) {
            return;
        }
        if (pConversationIds == null) {
            // A null list is treated as empty, so every pooled key is abandoned.
            pConversationIds = new ArrayList<>();
        }
        LogUtils.d(IMSDKConst.LOG_TAG + TAG, "start processCompleteMessages");
        // The iterator of a ConcurrentHashMap tolerates the removals made by the helpers below.
        // For example, with keys A and B and ids [A], A is delivered, B is abandoned, and the map
        // ends up empty.
        Iterator<Map.Entry<String, List<SDPMessageImpl>>> iterator = pMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<SDPMessageImpl>> next = iterator.next();
            String currentKey = next.getKey();
            //如果有返回的会话ID，则处理消息，否则放弃处理
            if (pConversationIds.contains(currentKey)) {
                removeFromUnknownMessages(currentKey, pMap);
                continue;
            }
            abandonMessage(currentKey, pMap);
        }
        LogUtils.d(IMSDKConst.LOG_TAG + TAG, "end processCompleteMessages");
    }

    /**
     * 遍历丢弃消息
     * @param currentKey 会话id
     * @param pMap 消息集合
     */
    private void abandonMessage(String currentKey, ConcurrentHashMap<String, List<SDPMessageImpl>> pMap) {
        // A missing or empty list leaves the map as it is.
        List<SDPMessageImpl> messages = pMap.get(currentKey);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        synchronized (messages) {
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                SDPMessageImpl sDPMessageImpl = messages.get(i);
                LogUtils.d(IMSDKConst.LOG_TAG + TAG, "abandonMessage:key=" + currentKey + ",inboxId=" + sDPMessageImpl.getInboxMsgId());
                // Each message is acknowledged and stored in the inbox, but not passed to the
                // message observer.
                AbstractMessageReceiver.ackAndAddToInbox(sDPMessageImpl);
            }
            // The key is removed while the list is still locked, so a concurrent addToMap sees the
            // change and starts over with a new list.
            pMap.remove(currentKey);
        }
    }

    /**
     * 遍历取未知消息集合
     * @param pConversationId 会话id
     * @param pMap 消息集合
     */
    private void removeFromUnknownMessages(String pConversationId, ConcurrentHashMap<String, List<SDPMessageImpl>> pMap) {
        if (pMap == null || pMap.isEmpty()) {
            return;
        }
        List<SDPMessageImpl> messages = pMap.get(pConversationId);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        synchronized (messages) {
            // The sort uses the natural ordering of SDPMessageImpl, and delivery follows that
            // order.
            Collections.sort(messages);
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                SDPMessageImpl sDPMessageImpl = messages.get(i);
                // Only the final message is flagged. For 3 messages, indexes 0 and 1 are delivered
                // as they are and index 2 gets setLast first.
                if (i==size-1) {
                    sDPMessageImpl.setLast();
                }
                LogUtils.d(IMSDKConst.LOG_TAG + TAG, "removeFromUnknownMessages:key=" + pConversationId + ",inboxId=" + sDPMessageImpl.getInboxMsgId());
                IMMessageLayerObserver.onMessageReceived(sDPMessageImpl);
            }
            // Removing under the same lock that addToMap takes means a message added during
            // delivery goes into a new list and is not lost.
            pMap.remove(pConversationId);
        }
    }

    /**
     * 添加未知消息
     * @param pMessage 消息
     * @param key key
     * @param pMap 集合
     */
    private void addToMap(SDPMessageImpl pMessage, String key, ConcurrentHashMap<String, List<SDPMessageImpl>> pMap) {
        if (pMessage == null || key == null || pMap == null) {
            return;
        }
        LogUtils.d(IMSDKConst.LOG_TAG + TAG, "addToMap:key=" + key + ",inboxId=" + pMessage.getInboxMsgId());
        // A new list is published with putIfAbsent, and an existing list is used only while it
        // is still the one mapped to the key.
        while (true) {
            List<SDPMessageImpl> messages = pMap.get(key);
            if (messages == null) {
                List<SDPMessageImpl> created = new ArrayList<>();
                created.add(pMessage);
                // putIfAbsent returns null when this new list was installed, which already holds
                // the message. Otherwise it returns the list another thread put there, and that
                // list is used below.
                messages = pMap.putIfAbsent(key, created);
                if (messages == null) {
                    return;
                }
            }
            synchronized (messages) {
                // The list may have been flushed and removed between get and synchronized. In that
                // case the loop runs again and creates or finds the current list.
                if (pMap.get(key) != messages) {
                    continue;
                }
                // A message already in the list, by equals, is not added a second time.
                if (!messages.contains(pMessage)) {
                    messages.add(pMessage);
                }
                return;
            }
        }
    }

    /**
     * 清除数据
     */
    public void clear(){
        // Each map is cleared under its own lock. Per-key lists that another thread has already
        // obtained are not affected.
        synchronized (mUnknownMessages){
            mUnknownMessages.clear();
        }
        synchronized (mUnknownCompleteGroupMessages){
            mUnknownCompleteGroupMessages.clear();
        }
        synchronized (mUnknownCompletePspMessages){
            mUnknownCompletePspMessages.clear();
        }
    }

    /**
     * 判断map是否为空
     * @return 是否为空
     */
    public boolean isEmpty(){
        // Returns false as soon as any map has an entry. The three checks are not atomic together.
        synchronized (mUnknownMessages){
            if (!mUnknownMessages.isEmpty()) {
                return false;
            }
        }
        synchronized (mUnknownCompleteGroupMessages){
            if (!mUnknownCompleteGroupMessages.isEmpty()) {
                return false;
            }
        }
        synchronized (mUnknownCompletePspMessages){
            if (!mUnknownCompletePspMessages.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
