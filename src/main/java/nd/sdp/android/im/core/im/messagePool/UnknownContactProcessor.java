/*
 * Resolves conversations whose contact is unknown by fetching the P2P entity group, or public
 * account data, on an RxJava io thread. Each request id goes into one shared list for the duration
 * of the fetch, and isRequesting checks that list first so repeat calls for the same id are
 * skipped. After a successful P2P lookup, a conversation is created and
 * UnknownMessagePool.processMessage releases the messages held under that conversation id. When a
 * lookup fails, those messages stay pooled.
 */
package nd.sdp.android.im.core.im.messagePool;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 会话联系人未知的处理者
 * <br/>请求online取相应的单聊人和公众号
 */
public enum UnknownContactProcessor {
    /**
     * 实例
     */
    INSTANCE;
    /**
     * 日志标签
     */
    private static final String TAG = "UnknownContactProcessor";
    /**
     * 正在请求的会话List
     */
    private List<String> mRequestingConversations = new ArrayList<>();

    /**
     * 未知联系人请求
     * @param conversationId 会话id
     */
    public void doRequestP2PEntityGroup(final String conversationId) {
        // Empty or null ids are ignored, so no blank entry ever reaches the request list.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // Skips the call while a fetch for the same id is still in the list.
        if (isRequesting(conversationId)) {
            LogUtils.d(IMSDKConst.LOG_TAG + TAG, "getP2PConversationOnReceived:request is running:" + conversationId);
            return;
        }

        // The Observable emits no items and subscribe is called without callbacks. Its only
        // effects are the conversation creation and the pool release inside call().
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                try {
                    // The id is added on the io thread, just before the blocking lookup.
                    addToRequestList(conversationId);
                    P2PEntityGroup p2PEntityGroup = P2PEntityGroupCom.getP2PEntityGroupByConversation(conversationId);
                    // Without both members, the other party cannot be chosen. The call logs and
                    // returns, and the finally block still clears the id from the request list.
                    if (p2PEntityGroup == null || p2PEntityGroup.getMember1() == null || p2PEntityGroup.getMember2() == null) {
                        IMErrorLogger.log(IMSDKConst.LOG_TAG + TAG, "getP2PConversation：get entity group fail by conversation id:" + conversationId);
                        return;
                    }
                    String memberUri;
                    // The member that is not the current user is the contact. For example, if
                    // member1 is the current uri, member2 becomes memberUri; otherwise member1
                    // does.
                    if (p2PEntityGroup.getMember1().equals(IMSDKGlobalVariable.getCurrentUri())) {
                        memberUri = p2PEntityGroup.getMember2();
                    } else {
                        memberUri = p2PEntityGroup.getMember1();
                    }
                    if (MessageEntity.isAgentUser(memberUri)) {
                        // Agent users must be fetched synchronously first. When that returns null,
                        // no conversation is created and the pooled messages stay waiting.
                        AgentUser agentUser = AgentUserManager.getAgentUserSync(memberUri);
                        if (agentUser == null) {
                            return;
                        }
                    }
                    // The conversation exists before the pool is released, so the released
                    // messages are delivered into a known conversation.
                    ConversationImpl lConversation = ConversationManager.instance.createNewConversation(conversationId, memberUri, EntityGroupType.P2P);
                    // The numeric gid is turned into a string by string concatenation.
                    lConversation.setEntityGroupId("" + p2PEntityGroup.getGid());
                    // Delivers, sorted, every message pooled under this conversation id.
                    UnknownMessagePool.instance.processMessage(conversationId);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    IMErrorLogger.log(IMSDKConst.LOG_TAG + TAG, "doRequestP2PEntityGroup error:" + e.getMessage() + ",conversation id:" + conversationId);
                } finally {
                    // Runs on every exit, including the early returns, so a later call for the
                    // same id can try again.
                    removeFromRequestList(conversationId);
                    pSubscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 未知公共帐号请求
     * @param pspId 公共帐号id
     */
    public void doRequestPspInfo(final String pspId){
        if (TextUtils.isEmpty(pspId) || isRequesting(pspId)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                // Public account ids share the request list with conversation ids, so one
                // isRequesting check covers both kinds.
                addToRequestList(pspId);
                // The string id is converted with StringUtils.getLong before the network update.
                long psp = StringUtils.getLong(pspId);
                OfficialAccountWrapper.updateMissingEntFromNet(psp);
                removeFromRequestList(pspId);
                pSubscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();

    }

    /**
     * 请求list中添加
     * @param conversationId 会话id
     */
    private void addToRequestList(String conversationId) {
        // Every read and write of the list locks on the list itself, because requests run on io
        // threads.
        synchronized (mRequestingConversations) {
            mRequestingConversations.add(conversationId);
        }
    }

    /**
     * 请求list中删除
     * @param conversationId 会话id
     */
    private void removeFromRequestList(String conversationId) {
        synchronized (mRequestingConversations) {
            mRequestingConversations.remove(conversationId);
        }
    }

    /**
     * 是否存在于请求list中
     * @param conversationId 会话id
     * @return 存在
     */
    private boolean isRequesting(String conversationId) {
        synchronized (mRequestingConversations) {
            return mRequestingConversations.contains(conversationId);
        }
    }

    /**
     * 清理
     */
    public void clear() {
        // Forgets all in-flight ids, so new calls for those ids are no longer skipped.
        synchronized (mRequestingConversations) {
            mRequestingConversations.clear();
        }
    }
}
