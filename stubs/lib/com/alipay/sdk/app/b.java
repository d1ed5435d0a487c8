// Stand-in for the Alipay client SDK's pay task (com.alipay.sdk.app, obfuscated name "b"): billing
// is not available here, so every payment answers "not paid" (status 6001, the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

public class b {

    public b(Activity activity) {
    }

    /** Runs the payment for the given order string; always reports that nothing was paid. */
    public String a(String payInfo) {
        return "resultStatus={6001};memo={not paid};result={}";
    }
}
