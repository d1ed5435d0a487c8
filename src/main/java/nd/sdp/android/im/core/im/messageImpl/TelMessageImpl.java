/*
 * Builds messages of the TEL content type in a P2P entity group. Like sync messages, they are
 * never saved, never acknowledged and never shown in a conversation. newInstance stores the
 * content as the raw message and sets the QoS flag from 1 to 0 for offline delivery.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class TelMessageImpl extends SDPMessageImpl {
    public static final String EVENT_NAME = "receive_tel_message";

    public TelMessageImpl() {
        isSaveDb = false;
        isNeedFeedback = false;
        isNeedShowInConversation = false;
        qosFlag = 1;
        mEntityGroupType = EntityGroupType.P2P.getValue();
        contentType = ContentType.TEL.getStringValue();
    }
    public static TelMessageImpl newInstance(String content,boolean isOffLine) {
        TelMessageImpl telMessage = new TelMessageImpl();
        telMessage.setRawMessage(content);
        if(isOffLine){
            // Only the offline path changes qosFlag; online messages keep the constructor's value
            // of 1.
            telMessage.qosFlag =0;
        }
        return telMessage;
    }

}
