package nd.sdp.android.im.sdk.im.message;

/**
 * A message of a content type the SDK does not parse.
 */
public interface ICustomMessage extends ISDPMessage {
}
