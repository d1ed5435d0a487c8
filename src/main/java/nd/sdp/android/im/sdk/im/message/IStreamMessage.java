/*
 * Message for a transferred file or folder, exposing its name and a type value.
 */
package nd.sdp.android.im.sdk.im.message;

public interface IStreamMessage extends ISDPMessage {

    /**文件消息*/
    static final int TYPE_FILE = 0;
    /**文件夹消息*/
    static final int TYPE_FOLDER = 1;

    /**
     * getType is meant to report TYPE_FILE (0) or TYPE_FOLDER (1).
     */
    String getFileName();

    int getType();
}
