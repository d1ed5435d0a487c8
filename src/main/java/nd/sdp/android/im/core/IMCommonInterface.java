/*
 * Static entry points that forward to the conversation and do-not-disturb managers.
 * syncConversation hands its arguments unchanged to the ConversationManager singleton.
 */
package nd.sdp.android.im.core;

import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;

/**
 * 通用接口
 * 
 */
public class IMCommonInterface {

    /**
     * 同步会话
     *
     * @param pConversationIdList 会话ID列表
     * @param pMessageEntity      聊天消息模型
     */
    public static void syncConversation(List<String> pConversationIdList, MessageEntity pMessageEntity) {
        ConversationManager.instance.syncConversation(pConversationIdList, pMessageEntity);
    }

    public static void resetNoDisturb(final String conversationId) {
        // No scheduler is given, so this body runs synchronously on the calling thread during
        // subscribe(). It clears do-not-disturb only when it is currently set, so a conversation
        // where it is already off is left untouched.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                if (NoDisturbManager.INSTANCE.isNoDisturb(conversationId)) {
                    NoDisturbManager.INSTANCE.setNoDisturb(conversationId, false);
                }
                pSubscriber.onCompleted();
            }
        }).subscribe();
    }
}
