/*
 * Unchecked exception for contact business errors that carries an optional integer code, such as
 * ERROR_ADD_SELF or ERROR_MODIFY_DEFAULT_VALUE, alongside the usual message and cause.
 */
package nd.sdp.android.im.sdk.exception;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 联系人业务层异常
 */
public class ContactBizException extends RuntimeException {

    /**
     * 添加自己为好友
     */
    public static final int ERROR_ADD_SELF = 100;

    /**
     * 修改默认分组后的名称
     */
    public static final int ERROR_MODIFY_DEFAULT_VALUE = 101;
    /**
     * 错误编码
     */
    int code;

    public ContactBizException(String detailMessage) {
        super(detailMessage);
    }

    public ContactBizException(ResourceException ex) {
    }

    public ContactBizException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ContactBizException(int code) {
        super();
        this.code = code;
    }

    /**
     * Returns 0 when the exception was built by a constructor that takes no code, because the
     * field is only assigned in the two code-taking constructors.
     */
    public int getCode() {
        return code;
    }
    public ContactBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ContactBizException(Throwable throwable) {
        super(throwable);
    }
}
