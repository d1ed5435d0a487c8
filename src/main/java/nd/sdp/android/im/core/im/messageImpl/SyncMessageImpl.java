/*
 * Builds sync messages that are never saved to the database, never acknowledged with feedback and
 * never shown in a conversation. The constructor fixes the CNF entity group and the SYNC content
 * type. newInstance wraps received content and clears the QoS flag for offline delivery.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISyncMessage;

public class SyncMessageImpl extends SDPMessageImpl implements ISyncMessage{

    public static final String EVENT_NAME = "receive_customIMMessage";
    public SyncMessageImpl() {
        isSaveDb = false;
        isNeedFeedback = false;
        isNeedShowInConversation = false;
        // The default QoS flag is 1; newInstance lowers it to 0 only when the content came in
        // offline.
        qosFlag =1;
        mEntityGroupType = EntityGroupType.CNF.getValue();
        contentType = ContentType.SYNC.getStringValue();
    }

    public static SyncMessageImpl newInstance(String content,boolean isOffLine) {
        SyncMessageImpl syncMessage = new SyncMessageImpl();
        // The content is stored as the raw message as it is, with no parsing.
        syncMessage.setRawMessage(content);
        if(isOffLine){
            syncMessage.qosFlag =0;
        }
        return syncMessage;
    }
}
