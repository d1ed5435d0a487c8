/*
 * Decides how incoming messages are routed: whether an online message echoes one sent by this
 * user, whether a recall should be dropped, and whether a system message is hidden from the user.
 * processSystemMessage first hands a message to the IM processor and then to the business
 * processor that BusinessProcessorFactory maps to its SystemNotify type. The recall check finds
 * the recalled message through MessageDbOperator by conversation id and message time.
 */
package nd.sdp.android.im.core.im.imUtils;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.imCore.businessProcessor.BusinessProcessorFactory;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMSDK消息的工具类
 *
 */
public final class IMSDKMessageUtils {
    private IMSDKMessageUtils() {

    }

    /**
     * 在线消息中某些消息就是本地发出的，不需要加入会话中去
     */
    public static boolean isOnlineMessageFromLocal(SDPMessageImpl pMessage) {
        // Returns true only for a self-sent online message that is either a shaking control
        // message or has platform type 3; a recall control message always gives false.
        if (pMessage == null) {
            return false;
        }
        if (!pMessage.isFromSelf()) {//不是自己发出的
            return false;
        }

        if (pMessage.getMessageOrigin() != MessageOrigin.ONLINE) {//不是在线消息
            return false;
        }
        if (pMessage instanceof ControlMessageImpl) {
            if (((ControlMessageImpl) pMessage).getControlType() == ControlType.RECALL_MESSAGE) {
                return false;
            }
            if (((ControlMessageImpl) pMessage).getControlType() == ControlType.SHAKING) {
                return true;
            }
        }
        if (pMessage.getPlatformType() != 3) {
            return false;
        }

        return true;
    }

    /**
     * 消息处理流程，判断该消息是不是不需要进一步处理
     * （这里主要是指在离线消息时，撤回消息是不应该处理的）
     */
    public static boolean isNoNeedProcessRecallMessage(SDPMessageImpl pMessage) {
        // pMessage must be non-null because it is read at once; a message already marked
        // RECALL_RECEIVED is dropped straight away.
        if (pMessage.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()) {
            return true;
        }

        //如果消息是携带了撤回的标志位，且是离线或有序消息会话，则认为该消息不应该进入下一级处理
        if ((pMessage instanceof ControlMessageImpl)
                && (pMessage.getMessageOrigin() == MessageOrigin.OFFLINE || pMessage
                .getMessageOrigin() == MessageOrigin.COMPLETE)) {
            //获取该撤回的消息对象，如果消息未找到、已处理或已撤回成功，则该消息应该直接抛弃，否则继续下面的处理
            SDPMessageImpl realRecalledMsg = getRecalledMessage(pMessage);
            // Processing continues only when the recalled message is found and has reached neither
            // RECALL_RECEIVED nor RECALL_SUCCESS; a missing target, or one already handled, drops
            // the recall.
            if (realRecalledMsg != null
                    && realRecalledMsg.getRecallFlag() != RecallFlag.RECALL_RECEIVED.getValue()
                    && realRecalledMsg.getRecallFlag() != RecallFlag.RECALL_SUCCESS.getValue()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取被撤回的消息
     */
    private static SDPMessageImpl getRecalledMessage(SDPMessageImpl pMessage) {
        SDPMessageImpl retMessage = null;
        try {
            // Unparseable raw content is printed and null returned, which the caller treats as a
            // recalled message not found.
            JSONObject pObject = new JSONObject(pMessage.getRawMessage());
            if (pObject != null) {
                // optLong yields 0 when msg_time is absent, so the lookup then searches the
                // conversation for time 0.
                long msgTime = pObject.optLong("msg_time");
                retMessage =
                        MessageDbOperator.getMessageByTime(pMessage.getConversationId(), msgTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retMessage;
    }

    /**
     * 系统消息不应该放到会话列表中，因此要单独处理下
     * IMProcessor只处理IM的系统消息，其余的系统消息要在各自业务的处理器中处理
     * 除IM以外的系统消息，需要发通知给UI
     *
     * @return 系统消息是否是不需要显示给用户看的
     */
    public static boolean processSystemMessage(SDPMessageImpl message) {
        if (message == null) {
            return false;
        }
        if (!(message instanceof SystemMessageImpl)) {
            return false;
        }
        SystemMessageImpl pMessage = (SystemMessageImpl) message;
        //统一判断系统消息类型
        SystemNotify contentType = pMessage.getSystemNotify();
        if (contentType == null) {
            LogUtils.w(IMSDKConst.LOG_TAG,
                    "receive an unknown system message:" + pMessage.getRawMessage());
            // A true result means hide from the user, so unknown types and, below, non-JSON
            // content and types with no processor are all hidden.
            return true;
        }
        // COMPLETE messages skip both processBusiness calls below, because in ordered sessions
        // that logic must not run twice, but they still get the UI decision at the end.
        boolean isCompleteMsg = pMessage.getMessageOrigin() == MessageOrigin.COMPLETE;
        JSONObject contentObj;
        try {
            contentObj = new JSONObject(pMessage.getRawMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            IMErrorLogger.log(IMSDKConst.LOG_TAG,
                    "system message content is not a json:" + pMessage.getRawMessage());
            return true;
        }

        //在有序会话中，基础逻辑不能被重复调用，这里要屏蔽
        if (!isCompleteMsg) {
            // The IM processor runs before the type-specific lookup, so a type with no business
            // processor has still had the IM part applied.
            BusinessProcessorFactory.instance.getIMProcessor().processBusiness(pMessage);
        }

        //获取对应业务的处理器
        IBusinessProcessor businessProcessor =
                BusinessProcessorFactory.instance.getBusinessProcessor(contentType);
        if (businessProcessor == null) {
            LogUtils.w(IMSDKConst.LOG_TAG,
                    "receive an unknown business processor system message:" + pMessage
                            .getRawMessage());
            return true;
        }

        if (!isCompleteMsg) {
            businessProcessor.processBusiness(pMessage);
        }

        // The business processor decides visibility from the type and the parsed content, and a
        // message it wants shown returns false.
        if (businessProcessor.isNeedShowInUI(contentType, contentObj)) {
            return false;
        }

        return true;
    }
}
