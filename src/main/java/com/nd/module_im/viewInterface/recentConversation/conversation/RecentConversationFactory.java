/*
 * Single enum instance that turns SDK conversations into RecentConversation objects and caches
 * them by conversation ID. The static block maps each MessageEntity kind to a creator.
 * createRecentConversation validates the conversation, returns a cached object when one exists,
 * and otherwise resolves the entity, builds a fresh object through the matching creator,
 * initializes it and caches it. clear empties only the conversation cache.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.psp.IMRelevant.RecentConversationCreator_Psp;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 最近联系人工厂<br/>
 */
public enum RecentConversationFactory {

    instance;

    /**
     * One creator per entity kind; registerCreator keeps the first creator given for a kind.
     */
    private HashMap<MessageEntity, IRecentConversationCreator> mCreatorHashMap = new HashMap<>();
    /**
     * Cache keyed by conversation ID; entries are added only by createRecentConversation and
     * removed only by clear.
     */
    private HashMap<String, RecentConversation> mConversationMap = new HashMap<>();

    static {
        instance.registerCreator(MessageEntity.PERSON, new RecentConversationCreator_Person());
        instance.registerCreator(MessageEntity.FILE_ASSISTANT, new RecentConversationCreator_FileAssistant());
        instance.registerCreator(MessageEntity.GROUP, new RecentConversationCreator_Group());
        instance.registerCreator(MessageEntity.FRIEND_AGENT, new RecentConversationCreator_FriendAgent());
        instance.registerCreator(MessageEntity.GROUP_AGENT, new RecentConversationCreator_GroupAgent());
        instance.registerCreator(MessageEntity.PUBLIC_NUMBER, new RecentConversationCreator_Psp());
        instance.registerCreator(MessageEntity.APP_AGENT, new RecentConversationCreator_App());
    }

    public void registerCreator(MessageEntity pEntity, IRecentConversationCreator pCreator) {
        // A later registration for an already mapped entity is ignored, so a creator set in the
        // static block cannot be replaced through this method.
        if (!mCreatorHashMap.containsKey(pEntity)) {
            mCreatorHashMap.put(pEntity, pCreator);
        }

    }


    /**
     * 如果最近联系人有些数据不对不生成
     *
     * @param pConversation 会话
     * @return null or RecentConversation
     */
    public RecentConversation createRecentConversation(IConversation pConversation) {
        RecentConversation conversation = null;

        // The checks run in order and the first match decides the result. Because the
        // latest-message check comes before the cache lookup, a cached conversation whose latest
        // message is null and whose draft is empty still yields null.
        if (pConversation == null) {
            Log.e("chat", "createRecentConversation null conversation");
        } else if (pConversation.getLatestMessage() == null && TextUtils.isEmpty(pConversation.getDraft())) {
            Log.e("chat", "createRecentConversation null latest message:"
                    + pConversation.getChatterURI() + "," + pConversation.getConversationId());
        } else if (mConversationMap.containsKey(pConversation.getConversationId())) {
            // A cache hit returns the stored object without calling initFromConversation again, so
            // new data in pConversation is not applied here.
            conversation = mConversationMap.get(pConversation.getConversationId());
        } else if (pConversation.getEntityGroupType() == null) {
            Log.e("chat", "createRecentConversation null entity group type:"
                    + pConversation.getChatterURI() + "," + pConversation.getConversationId());
        } else {
            // The entity is resolved from the chatter URI together with whether the conversation
            // is a group one.
            boolean isGroup = ConversationUtils.isGroupConversation(pConversation);
            MessageEntity entity = MessageEntity.getType(pConversation.getChatterURI(), isGroup);
            if (entity == null) {
                Log.e("chat", "createRecentConversation null MessageEntity:"
                        + pConversation.getChatterURI() + "," + pConversation.getConversationId());
            } else {
                IRecentConversationCreator creator = mCreatorHashMap.get(entity);
                // No creator is registered for this entity, so the result stays null.
                if (creator == null) {
                    Log.e("chat", "createRecentConversation null IRecentConversationCreator:"
                            + pConversation.getChatterURI() + "," + pConversation.getConversationId());
                } else {
                    conversation = creator.createConversation();
                    // A null result from a creator is neither initialized nor cached, so the same
                    // conversation is attempted again on the next call.
                    if (conversation != null) {
                        conversation.initFromConversation(pConversation);
                        // Caching only after initFromConversation means later calls for this ID
                        // return the initialized object.
                        mConversationMap.put(pConversation.getConversationId(), conversation);
                    }
                }
            }
        }
        // Null for every rejected case, each logged under the "chat" tag; callers must check for
        // null.
        return conversation;
    }

    /**
     * Cache lookup only: an ID that was never created, or that was removed by clear, gives null,
     * and nothing is created here.
     */
    public RecentConversation getRecentConversationFromCache(String pConversationId) {
        return mConversationMap.get(pConversationId);
    }

    /**
     * Only cached conversations are dropped; registered creators stay, so later calls rebuild
     * objects from scratch.
     */
    public void clear() {
        mConversationMap.clear();
    }

}
