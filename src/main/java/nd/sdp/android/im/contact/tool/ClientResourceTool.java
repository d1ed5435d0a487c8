/*
 * Applies a fixed set of request headers and network settings to a ClientResource in place, then
 * returns that same object.
 */
package nd.sdp.android.im.contact.tool;

import com.nd.smartcan.core.restful.ClientResource;

public class ClientResourceTool {
    public static final int defaultTentId = 42012;

    public static ClientResource addContactHeader(ClientResource cr) {
        // The header value is a string literal with the same digits as defaultTentId.
        cr.setCustomRequestHead("TENID", "42012");
        cr.setCustomRequestHead("TENKEY", "0");
        cr.setRetryDelay(1000);
        cr.setRetryAttempts(0);
        cr.setConnectionTimeout(20000);
        return cr;
    }
}
