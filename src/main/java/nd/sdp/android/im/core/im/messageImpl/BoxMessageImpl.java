/*
 * Box message whose raw message is set straight from the given string and packed by the base
 * class. A setter exposes the inherited replace id.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;

public class BoxMessageImpl extends SDPMessageImpl implements IBoxMessage
{
    public BoxMessageImpl()
    {
        super();
        this.contentType = ContentType.BOX.getStringValue();
    }

    public static BoxMessageImpl newInstance(String msg)
    {
        BoxMessageImpl boxMessage = new BoxMessageImpl();
        boxMessage.setRawMessage(msg);
        return boxMessage;
    }

    @Override
    public void packMessage()
    {
        super.packMessage();
    }

    public void setReplaceId(String replaceId)
    {
        this.replaceId = replaceId;
    }
}
