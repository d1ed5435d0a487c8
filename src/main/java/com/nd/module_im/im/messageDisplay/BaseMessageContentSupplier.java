/*
 * Template base for message text suppliers: subclasses implement getContent, and the three
 * IContentSupplier methods call it and differ only in the sender prefix. Chat uses the text as is,
 * the recent list adds the prefix only for group messages, and notifications always ask for it.
 * getMessageSenderName returns an empty prefix for null, own, recalled-by-other, non-person or
 * unnamed senders.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.module_im.NameCache;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息内容提供器基类(实现模版方法模式)<br>
 */
public abstract class BaseMessageContentSupplier implements IContentSupplier {

    /**
     * 聊天界面中用于获取内容的方法
     */
    @Override
    public String getContentForChat(Context pContext, ISDPMessage pMessage) {
        return getContent(pContext, pMessage);
    }

    /**
     * 最近联系人列表用于获取内容的方法
     */
    @Override
    public String getContentForRecentConversation(Context pContext, ISDPMessage pMessage) {
        String content = getContent(pContext, pMessage);

        if (MessageUtils.isGroupMessage(pMessage)) {// 群消息的显示规则
            content = getMessageSenderName(pContext, pMessage) + content;
        }

        return content;
    }

    @Override
    public String getContentForNotification(Context pContext, ISDPMessage pMessage) {
        String content = getContent(pContext, pMessage);

        return getMessageSenderName(pContext, pMessage) + content;
    }

    /**
     * 获得发送消息用户的名字
     */
    private static String getMessageSenderName(Context pContext, ISDPMessage pMessage) {
        if (pMessage == null) {
            return "";
        }

        if (pMessage.isFromSelf()) {
            return "";
        }

        if (pMessage.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()) {// 对方撤回消息
            return "";
        }
        String senderUri = pMessage.getSender();
        // 只有个人发送的消息才在消息前加上名字
        if (MessageEntity.getType(senderUri, false) != MessageEntity.PERSON) {
            return "";
        }

        String name = NameCache.instance.getName(pContext, senderUri);

        // A name equal to the URI means no real name was found, so no prefix is added; a sender
        // "123" whose cached name is "123" gives "".
        if (name == null || (name != null && name.equals(senderUri))) {
            return "";
        }

        // The prefix ends with a full-width colon, so a sender named "Ann" with text "hi" yields
        // "Ann：hi".
        return name + "：";
    }

    // 抽象方法
    protected abstract String getContent(Context pContext, ISDPMessage pMessage);

}
