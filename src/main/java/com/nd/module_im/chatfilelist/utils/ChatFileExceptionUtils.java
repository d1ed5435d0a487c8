/*
 * Maps a ChatFileException's error code to a string resource and resolves it with the chat file
 * context. A missing file, a missing network and a failed download each get their own text. Any
 * other code gets the generic transfer failure text.
 */
package com.nd.module_im.chatfilelist.utils;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileParams;
import com.nd.module_im.chatfilelist.exception.ChatFileException;

/**
 * Text for the user about a failed file transfer.
 */
public final class ChatFileExceptionUtils {

    private ChatFileExceptionUtils() {
    }

    public static String errorCode2String(ChatFileException e) {
        int resId;
        switch (e.getErrorCode()) {
            case ChatFileException.ERROR_CODE_FILE_NOT_EXIST:
                resId = R.string.chat_org_file_not_exist;
                break;
            case ChatFileException.ERROR_CODE_NET_DISABLE:
                resId = R.string.chat_connect_failuer_toast;
                break;
            case ChatFileException.ERROR_CODE_DOWNLOAD_FAILD:
                resId = R.string.chat_file_down_fail;
                break;
            default:
                resId = R.string.chat_file_transmit_failed;
                break;
        }
        // Uses ChatFileParams' context rather than one passed in, so callers need no Context, but
        // that shared context must be set.
        return ChatFileParams.getContext().getString(resId);
    }
}
