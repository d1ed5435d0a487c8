/*
 * Resolves the group conversation for an incoming group message, creating it from the local group
 * list when only the group is known. Otherwise the message is parked or acked and a null result is
 * returned, so the base pipeline stops without saving it.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/**
 * 接收到群聊消息后处理方法
 */
public class GroupMessageReceiver extends AbstractMessageReceiver {

    @Override
    protected boolean processBeforeGetConversation(SDPMessageImpl pMessage) {
        // There is no pre-step: every group message goes on to conversation lookup.
        return false;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl pNetMessage) {
        // 根据消息获取会话实体，如果此时没有获取到会话实体，需要进行多种场景的考虑
        // 1、群自己没有还没有更新：此时从本地更新失败，需要插入unknownPool，等待从服务器更新数据完成后，再从unknownPool取出消息
        // 2、多端操作退出群聊：更新数据完成后，群列表没有这个群的信息，此时直接返回消息处理完成，
        IConversation conversation = null;
        if (null != pNetMessage) {
            String convId = pNetMessage.getConversationId();
            conversation = ConversationManager.instance.getConversation(convId);
            if (null == conversation) {
                Group myGroup = _IMManager.instance.getMyGroups().getGroupByConversationId(convId);
                if (null != myGroup) {
                    // The group id is turned into a string with + "", so gid 42 becomes "42".
                    conversation = ConversationManager.instance.createNewConversation(myGroup.getConvid(), myGroup.getGid() + "", EntityGroupType.GROUP);
                } else {
                    // 在线消息与非在线消息区分处理
                    if (pNetMessage.getMessageOrigin() == MessageOrigin.ONLINE) {
                        UnknownMessagePool.instance.addCompleteGroupMessage(pNetMessage);
                    } else if (ConversationManager.instance.isGroupSyncFinished()) {
                        ackAndAddToInbox(pNetMessage);
                    } else {
                        UnknownMessagePool.instance.addCompleteGroupMessage(pNetMessage);
                    }
                }
            }
        }
        return conversation;
    }

}
