/*
 * Builds service base URLs from a domain, an environment type and an optional version path, by
 * formatting one of several host templates whose %s takes the domain.
 */
package com.nd.weibo;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class UrlFactory {
    private static final String BASE_PRODUCT_URL = "http://%s.web.sdp.101.com/";
    private static final String BASE_NEW_PRODUCT_URL = "http://%s.social.web.sdp.101.com/";
    private static final String BASE_DEBUG_URL = "http://%s.debug.web.nd/";
    private static final String BASE_DEV_URL = "http://%s.dev.web.nd/";
    private static final String BASE_PRE_PRODUCT_URL = "http://%s.beta.web.sdp.101.com/";
    private static final String BASE_AWS_URL = "http://%s.aws.101.com/";

    public static final String MICROBLOG_DOMAIN = "microblog";
    public static final String MICROBLOG_VERSION = "v0.1/";

    public static final String CMTIRT_DOMAIN = "interaction";
    public static final String CMTIRT_VERSION = "v0.1/";

    /**
     * Uses the older production host for FORMAL and UNKNOWN.
     */
    public static String getUrl(String domain, ProtocolConstant.ENV_TYPE environment, String version) {
        return getUrl(domain, environment, version, false);
    }

    /**
     * DEV, TEST, AWS and PRE_FORMAL each have their own template. FORMAL, UNKNOWN and any other
     * value fall through to production, where requestNewProtocol picks the newer host. E.g.
     * (microblog, DEV, v0.1/) gives the dev host with "microblog" in it, followed by "v0.1/".
     */
    public static String getUrl(String domain, ProtocolConstant.ENV_TYPE environment, String version, boolean requestNewProtocol) {
        String targetURL = null;
        switch (environment) {
        case DEV:
            targetURL = String.format(BASE_DEV_URL, domain);
            break;
        case TEST:
            targetURL = String.format(BASE_DEBUG_URL, domain);
            break;
        case AWS:
            targetURL = String.format(BASE_AWS_URL, domain);
            break;
        case PRE_FORMAL:
            targetURL = String.format(BASE_PRE_PRODUCT_URL, domain);
            break;
        case FORMAL:
        case UNKNOWN:
        default:
        	if (requestNewProtocol) {
        		targetURL = String.format(BASE_NEW_PRODUCT_URL, domain);
        	} else {
        		targetURL = String.format(BASE_PRODUCT_URL, domain);
        	}
            break;
        }
        
        // The version is concatenated raw, so it must carry its own trailing slash, as the
        // constants here do; an empty or null version leaves the base URL ending in "/".
        if (!TextUtils.isEmpty(version)) {
            targetURL = targetURL + version;
        }

        return targetURL;
    }
}
