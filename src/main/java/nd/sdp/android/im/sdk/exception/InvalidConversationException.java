/*
 * Checked exception for an invalid conversation, carrying only a detail message.
 */
package nd.sdp.android.im.sdk.exception;

/**
 * 无效的会话
 */
public class InvalidConversationException extends Exception {

    public InvalidConversationException(String detailMessage) {
        super(detailMessage);
    }

}
