/*
 * Picks one text to show for a failure, falling back step by step from the most specific source to
 * a general one.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Turns an exception from the IM SDK or a REST call into text for the user.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * The server's error message where the REST call brought one, else the exception's message,
     * else a general network error text.
     */
    public static String getDisplayMessage(Context context, Throwable e) {
        String message = null;
        // Only a DaoException carries the server's extra error info; any other throwable goes
        // straight to its own message.
        if (e instanceof DaoException) {
            ExtraErrorInfo info = ((DaoException) e).getExtraErrorInfo();
            if (info != null) {
                message = info.getMessage();
            }
        }
        // A null throwable is accepted and goes straight to the general text.
        if (TextUtils.isEmpty(message) && e != null) {
            message = e.getMessage();
        }
        // This also covers a DaoException whose info and message are both empty.
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.chat_network_invalid);
        }
        return message;
    }
}
