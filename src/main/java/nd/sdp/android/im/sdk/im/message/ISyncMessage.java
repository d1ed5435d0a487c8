package nd.sdp.android.im.sdk.im.message;

/**
 * A sync message between the user's own devices.
 */
public interface ISyncMessage extends ISDPMessage {
}
