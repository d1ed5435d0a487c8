/*
 * Broadcast receiver that logs every intent it receives and compares the intent's action with
 * ACTION_LOCALE_CHANGED; the matching branch has no statements.
 */
package com.nd.social.component.voting.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LocaleChangeReceiver", "received ACTION_LOCALE_CHANGED");
        if (intent.getAction().compareTo(Intent.ACTION_LOCALE_CHANGED) == 0) {
            // 系统语言改变
        }

    }

}
