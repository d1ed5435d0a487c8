/*
 * Turns failures from data-access and account calls into one checked exception that carries the
 * HTTP status, the server's extra error info and a parsed error code. parse accepts any exception,
 * and the constructor supplies a default code when none is given.
 */
package com.nd.sdp.star.exception;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 命令执行异常: 统一携带http状态、服务端错误信息和错误码
 */
public class CmdException extends Exception {
    public static final long serialVersionUID = 1L;

    private final Status mStatus;
    private final ExtraErrorInfo mExtraErrorInfo;
    private final ErrorCode mErrorCode;

    public CmdException(String msg, Status status, ExtraErrorInfo extraErrorInfo, ErrorCode errorCode) {
        super(msg);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
        // A null code, as when the cause carried no error info, is stored as UC_NONE_CODE.
        mErrorCode = errorCode == null ? ErrorCode.UC_NONE_CODE : errorCode;
    }

    /**
     * 把dao、帐号等异常转换为CmdException, 错误码取自服务端返回的code
     */
    public static CmdException parse(Exception e) {
        // An existing CmdException is returned as is, so it is never wrapped twice.
        if (e instanceof CmdException) {
            return (CmdException) e;
        }
        Status status = null;
        ExtraErrorInfo info = null;
        // Only DaoException and AccountException carry status and error info; for any other
        // exception, e.g. an IOException, status and info stay null and the code ends up as
        // UC_NONE_CODE.
        if (e instanceof DaoException) {
            status = ((DaoException) e).getStatus();
            info = ((DaoException) e).getExtraErrorInfo();
        } else if (e instanceof AccountException) {
            status = ((AccountException) e).getStatus();
            info = ((AccountException) e).getErrorInfo();
        }
        ErrorCode code = info == null ? null : ErrorCode.parse(info.getCode());
        // AccountException reports its text through getErrorMessage, so that value is used instead
        // of getMessage for it.
        String msg = e instanceof AccountException ? ((AccountException) e).getErrorMessage() : e.getMessage();
        CmdException cmdException = new CmdException(msg, status, info, code);
        // The new exception was built without a cause, so initCause can attach the original here
        // and keep its stack trace.
        cmdException.initCause(e);
        return cmdException;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }
}
