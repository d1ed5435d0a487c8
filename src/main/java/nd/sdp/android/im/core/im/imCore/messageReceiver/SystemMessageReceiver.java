/*
 * Resolves conversations for agent system messages by reading the cmd field of the raw JSON body.
 * A P2P conversation is created only for notification commands from senders whose entity type is
 * recognized. Every other message yields null, so the base stops without saving it.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收系统消息的回调
 */
public class SystemMessageReceiver extends AbstractMessageReceiver {

    @Override
    protected boolean processBeforeGetConversation(SDPMessageImpl pMessage) {
        return false;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl pNetMessage) {
        IConversation conversation = null;
        if (pNetMessage == null || null == pNetMessage.getRawMessage()) {
            String messFact = "message null while processSystemMessage ";
            IMErrorLogger.log(IMSDKConst.LOG_TAG, messFact);
            return null;
        }

        String cMDTag = null;
        try {
            // optString returns an empty string when cmd is absent, and the emptiness check below
            // then leaves the conversation null.
            cMDTag = (new JSONObject(pNetMessage.getRawMessage())).optString("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
            String messError = "message error while processSystemMessage ";
            Logger.e(IMSDKConst.LOG_TAG, messError);
            // The conversation is still null here, so unparseable bodies are dropped like unknown
            // commands.
            return conversation;
        }

        // 仅为已知类型发送者的NTF命令创建会话
        if (!TextUtils.isEmpty(cMDTag)) {
            MessageEntity AgentType = MessageEntity.getType(pNetMessage.getSender(), false);
            if (AgentType != null) {
                // Only commands with the NTF prefix qualify: cmd "NTF_X" from a recognized sender
                // creates a conversation, while any other prefix returns null.
                if (cMDTag.startsWith("NTF")) {
                    conversation = ConversationManager.instance.createNewConversation(pNetMessage.getConversationId(), pNetMessage.getSender(), EntityGroupType.P2P);
                }
            }
        }
        return conversation;
    }
}
