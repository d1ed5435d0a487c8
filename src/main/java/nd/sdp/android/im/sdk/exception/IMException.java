/*
 * Checked instant-messaging exception that carries an integer error code, which its sole
 * constructor sets and getCode returns.
 */
package nd.sdp.android.im.sdk.exception;

/**
 * 即时通讯异常
 */
public class IMException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 错误编码
     */
    private int mCode = 0;

    public IMException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
