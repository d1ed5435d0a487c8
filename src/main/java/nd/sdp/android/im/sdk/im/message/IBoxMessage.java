/*
 * Marker interface that adds no members to ISDPMessage.
 */
package nd.sdp.android.im.sdk.im.message;

public interface IBoxMessage  extends ISDPMessage {


}
