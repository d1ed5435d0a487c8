/*
 * Copies every extra of the launching intent into a map, hands the map to
 * ActivityUtil.gotoChatActivityFromOtherModule, then finishes at once, so this activity only
 * relays the request and never shows a screen of its own.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nd.module_im.common.utils.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat page as other modules embed or start it (page "chat"): its extras (id or uid, name,
 * type, custom, system) open the chat, then it closes.
 */
public class ChatActivity_OtherModule extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        // With no extras, the map stays empty and is still passed on.
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key));
            }
        }
        ActivityUtil.gotoChatActivityFromOtherModule(this, params);
        finish();
    }
}
