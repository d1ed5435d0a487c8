/*
 * Turns a Throwable into a user-facing message through ExceptionUtils and the application context.
 * When no message is available, it falls back to a caller-supplied text or string resource.
 */
package com.nd.module_im.group.exception;

import android.support.annotation.StringRes;

import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;

public final class GroupExceptionUtil {
    public static String getExceptionMessage(final Throwable e, final String ifNull) {
        final String message = ExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), e);
        return message != null ? message : ifNull;
    }

    public static String getExceptionMessage(final Throwable e, @StringRes final int ifNull) {
        String message = ExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), e);
        if (message == null) {
            // The resource is looked up only on this fallback path.
            message = AppFactory.instance().getApplicationContext().getString(ifNull);
        }

        return message;
    }
}
