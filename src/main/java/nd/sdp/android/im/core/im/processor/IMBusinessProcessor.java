/*
 * Turns server system notifications into local side effects: processBusiness parses the message's
 * raw text as JSON, then picks a static handler by its SystemNotify value. A no-disturb change
 * re-queries that conversation's no-disturb info, stores it and asks the UI to refresh. A group
 * dismissal or an unsubscribe clears the matching conversation's messages, and a subscribe or
 * collect notice writes a P2P conversation to the local database. No state is kept between calls.
 */
package nd.sdp.android.im.core.im.processor;

import android.text.TextUtils;

import java.util.ArrayList;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationDbOperator;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbCom;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbSimple;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbSimpleList;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>业务的特殊处理入口
 * <p>当有些服务器特殊推送异常事件通知时, 需要在这里实现具体的业务处理
 */

public class IMBusinessProcessor implements IBusinessProcessor {
    /**
     * 处理业务的入口
     * @param pMessage
     */
    @Override
    public void processBusiness(SystemMessageImpl pMessage) {
        // A null message, or one with a null SystemNotify, runs no handler.
        if (null != pMessage) {
            SystemNotify pNotify = pMessage.getSystemNotify();
            if (null != pNotify) {
                JSONObject pObject = null;
                try {
                    // Parsing comes before the switch, so invalid JSON stops every notify type,
                    // even unsubscribe, which never reads the JSON.
                    pObject = new JSONObject(pMessage.getRawMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // Notify values not listed here do nothing.
                switch (pNotify) {
                    case POL_ND_CHANGE:
                        //免打扰通知更新
                        doNoDisturbChanged(pObject);
                        break;
                    case GROUP_DISMISSED:
                        //群解散
                        doGroupRemoved(pObject);
                        break;
                    // No break: a subscribe notice falls into the collect case and adds the same
                    // conversation.
                    case PSP_SUBSCRIBE_VALUE:
                        //公共号订阅
                    case PSP_COLLECT_VALUE:
                        doAddPspConversation(pObject);
                        break;
                    // Unsubscribe takes the conversation id from the message itself, not from its
                    // JSON body.
                    case PSP_UNSUBSCRIBE_VALUE:
                        doRemovePspConversation(pMessage);
                        break;
                }
            }
        }
    }

    /**
     * <p/>判断系统消息是否需要在UI展示
     * 当c+拓展的SystemNotify中有特别值需要处理/特殊处理,需要重写此方法，处理特殊值
     * @param pNotify 消息类型
     * @param pObject 消息内容
     * @return
     */
    @Override
    public boolean isNeedShowInUI(SystemNotify pNotify, JSONObject pObject) {
        if (null == pNotify) {
            return false;
        }
        // pObject is not read; the answer is only the flag the notify value carries, and a null
        // notify is never shown.
        return pNotify.getValue();
    }

    /**
     * <p>免打扰相关通知
     * @param pObject
     */
    private static void doNoDisturbChanged(JSONObject pObject) {

            // An empty or missing "convid" stops here before any query.
            String conversationId = pObject.optString("convid");
            if (TextUtils.isEmpty(conversationId)) {
                return;
            }
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(conversationId);

            // With a one-element id list only the first entity is used; a null or empty result
            // means nothing is saved and no refresh is sent.
            NoDisturbSimpleList list = NoDisturbCom.queryNoDisturbInfo(ids);
                if ((list == null) || (list.entities == null) || (list.entities.isEmpty())) {
                    return;
                }
                NoDisturbSimple info = list.entities.get(0);

            // The list's updateTime, not a time from the notice, goes to saveOrDelete with the
            // entity.
            NoDisturbManager.INSTANCE.saveOrDelete(info, list.updateTime);

            // 免打扰信息变更，请求刷新UI
            MessageDispatcher.instance.dispatchRefreshUIMessage();
    }

    /**
     * 处理服务窗订阅
     * @param pObject
     */
    private static void doAddPspConversation(JSONObject pObject) {
        // Without a "psp" object nothing is stored; a missing "conv_id" or "uri" is read by
        // optString as an empty string and still saved.
        JSONObject object = pObject.optJSONObject("psp");
        if (object != null) {
            String convId = object.optString("conv_id");
            String uri = object.optString("uri");
            // The conversation is built from the uri as a P2P entity, then given the server's
            // conv_id before it is written.
            ConversationImpl conversation = new ConversationImpl(uri, EntityGroupType.P2P);
            conversation.setConversationId(convId);
            //将服务窗对应的会话ID写入到本地
            ConversationDbOperator.addConversation(conversation);
        }
    }

    /**
     * 处理取消服务窗订阅
     * @param pMessage
     */
    private static void doRemovePspConversation(SDPMessageImpl pMessage) {
        String convId = pMessage.getConversationId();
        deleteConversation(convId);
    }

    /**
     * 处理群解散通知
     * @param object
     */
    private static void doGroupRemoved(JSONObject object) {
        JSONObject info = object.optJSONObject("info");
        if (info != null) {
            // Dismissal notices nest the id under "info"; without that object nothing is deleted.
            String convId = info.optString("convid");
            //删除对应的会话
            deleteConversation(convId);
        }
    }

    /**
     * 删除会话
     * @param convId
     */
    private static void deleteConversation(String convId) {
        // Only a null id is skipped; an empty string still reaches getConversation.
        if (null != convId) {
            IConversation conversation = _IMManager.instance.getConversation(convId);
            if (null != conversation) {
                // Messages are cleared with DELETE_ALL; this method does not itself remove the
                // conversation entry.
                conversation.deleteAllMessages(IConversation.DELETE_TYPE.DELETE_ALL);
            }
        }

    }


}
