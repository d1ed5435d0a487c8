/*
 * Chooses where a clicked link opens by matching its scheme prefix, ignoring case.
 */
package com.nd.social.nnv.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Decides where a link clicked in a page opens.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Opens component pages (cmp://) through AppFactory and phone, mail and sms links in their
     * apps; returns false for web links, which the web view loads itself.
     */
    public static boolean openLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The lowercase copy is used only for matching; the original url is passed on. For
        // example, "TEL:123" matches tel: and Uri.parse receives "TEL:123".
        String lower = url.toLowerCase();
        if (lower.startsWith("cmp://")) {
            AppFactory.instance().goPage(context, url);
            return true;
        }
        if (lower.startsWith("tel:") || lower.startsWith("mailto:") || lower.startsWith("sms:")) {
            // Phone, mail and sms links open through an ACTION_VIEW intent, so whichever app
            // handles that scheme takes them.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return true;
        }
        // An empty or null url, and any other scheme such as http, give false, so the web view
        // handles the link itself.
        return false;
    }
}
