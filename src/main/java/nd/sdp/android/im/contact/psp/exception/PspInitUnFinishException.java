/*
 * Checked exception carrying only a detail message.
 */
package nd.sdp.android.im.contact.psp.exception;

public class PspInitUnFinishException extends Exception {

    /**
     * 公众账号模块尚未初始化完成
     * @param detailMessage
     */
    public PspInitUnFinishException(String detailMessage) {
        super(detailMessage);
    }

}
