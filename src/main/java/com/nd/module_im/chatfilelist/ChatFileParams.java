/*
 * Static access point the chat file code uses for its Context and the current user id. Both are
 * read from IMGlobalVariable on every call and never stored here.
 */
package com.nd.module_im.chatfilelist;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;

/**
 * The context and the signed-in user the chat files work for.
 */
public final class ChatFileParams {

    private ChatFileParams() {
    }

    public static Context getContext() {
        return IMGlobalVariable.getContext();
    }

    public static long getFromUid() {
        return IMGlobalVariable.getCurrentUid();
    }
}
