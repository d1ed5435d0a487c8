/*
 * Keeps a process-wide map from message content type strings to the creator that builds their chat
 * row views. The static block fills it with the default creator for the built-in types and a
 * separate creator for "article/xml". Each registration also tracks the largest view type value
 * any creator reports, and getViewTypeCount derives the adapter's count from it. Lookups for
 * unregistered types return null.
 */
package com.nd.module_im.im.widget.chat_listitem;

import com.nd.module_im.psp.IMRelevant.MessageViewCreator_Psp;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

import java.util.HashMap;

/**
 * 消息UI生成工厂类
 */
public enum MessageViewFactory {
    instance;

    /**
     * Starts at 1 and only grows, to the largest getMaxViewTypeValue among the registered
     * creators.
     */
    private int mViewTypeCount = 1;
    private HashMap<String, IMessageViewCreator> mCreatorMap = new HashMap<String, IMessageViewCreator>();

    /**
     * 注册一个IM消息item（如果有重复的，会被忽略）
     * @param contentType 消息类型
     * @param pCreator IM消息item生成器
     */
    public void registerMessageViewCreator(String contentType, IMessageViewCreator pCreator) {
        // The first registration for a key wins. A later one for the same key is ignored and does
        // not change the count either.
        if (!mCreatorMap.containsKey(contentType)) {
            mCreatorMap.put(contentType, pCreator);
            mViewTypeCount = Math.max(pCreator.getMaxViewTypeValue(), mViewTypeCount);
        }
    }

    /**
     * 通过消息类型获取生成器
     */
    public IMessageViewCreator getMessageViewCreator(String contentType) {
        return mCreatorMap.get(contentType);
    }

    /**
     * 消息类型是否可用
     */
    public boolean isValidContentType(String contentType) {
        return mCreatorMap.containsKey(contentType);
    }

    /**
     * With the default creator's maximum of 13, this returns 14, covering types 0 through 13.
     */
    public int getViewTypeCount() {
        //额外+1是预留针对DefaultMessageViewCreator返回0时的情况
        return mViewTypeCount + 1;
    }

    static{
        // One default creator is shared across all its types, so each of these registrations
        // reports the same maximum.
        IMessageViewCreator defaultFactory = new DefaultMessageViewCreator();
        instance.registerMessageViewCreator("text/xml", defaultFactory);
        instance.registerMessageViewCreator("audio/xml", defaultFactory);
        instance.registerMessageViewCreator("file/xml", defaultFactory);
        instance.registerMessageViewCreator("image/xml", defaultFactory);
        instance.registerMessageViewCreator("img/xml", defaultFactory);
        instance.registerMessageViewCreator("text/plain", defaultFactory);
        instance.registerMessageViewCreator("ntf/json", defaultFactory);
        instance.registerMessageViewCreator("box/xml", defaultFactory);
        instance.registerMessageViewCreator("folder/xml", defaultFactory);
        instance.registerMessageViewCreator("stream/xml", defaultFactory);
        instance.registerMessageViewCreator("ctl/json", defaultFactory);
        instance.registerMessageViewCreator("rich/xml", defaultFactory);

        IMessageViewCreator pspViewFactory = new MessageViewCreator_Psp();
        instance.registerMessageViewCreator("article/xml", pspViewFactory);
    }


}
