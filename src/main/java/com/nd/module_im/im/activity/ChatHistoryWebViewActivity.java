/*
 * Opens the given url and title in the web page screen, reusing the parent's intent builder with
 * this class as the target.
 */
package com.nd.module_im.im.activity;

import android.content.Context;

/**
 * The chat history page of a group or discussion (a web page of the history service).
 */
public class ChatHistoryWebViewActivity extends WebViewActivity {

    public static void openChatHistory(Context context, String url, String title) {
        context.startActivity(getIntent(context, ChatHistoryWebViewActivity.class, url, title));
    }
}
