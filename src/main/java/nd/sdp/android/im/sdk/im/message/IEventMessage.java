/*
 * Message contract adding a name and an event key, both strings.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * An event message.
 */
public interface IEventMessage extends ISDPMessage {

    String getName();

    String getEventKey();
}
