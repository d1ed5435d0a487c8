/*
 * Base callback whose onFail shows a toast built from the exception and the unknown_request_error
 * string.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.smartcan.frame.command.CommandCallback;

public abstract class CmdCallback<T> implements CommandCallback<T> {

    @Override
    public void onFail(Exception e) {
        ToastUtil.show(e, R.string.unknown_request_error);
    }

}
