package com.nd.sdp.star.view.base;

public class CallbackEvent<T> {

    private int code;

    private String message;

    private T data;

    public CallbackEvent(T data) {
        this.data = data;
    }

    public CallbackEvent(int code, String message) {
        this.message = message;
        this.code = code;
    }

    /**
     * Constraints : is error or not
     */
    public boolean isError() {
        // Any non-zero code is an error, including a code built with a null message.
        if (code != 0) {
            return true;
        }
        return false;
    }

    /**
     * Constraints : error message
     *
     * @return
     */
    public String getMessage() {
        return message;
    }

    /**
     * Constraints : error code
     *
     * @return
     */
    public int getCode() {
        return code;
    }


    /**
     * Constraints : observer data
     *
     * @return
     */
    public T getData() {
        return data;
    }
}
