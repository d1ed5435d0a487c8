/*
 * Appends orgId and vorgId query parameters to a URL, joining them with ? or & depending on
 * whether a ? is already present. An empty URL or an id of -1 leaves the URL unchanged.
 */
package com.nd.android.cmtirt.utils;

import android.text.TextUtils;

public class VirtualOrgHelper {
    public static String addVirtualOrg(StringBuilder url, long orgId, long virtualOrgId) {
        if (url == null) {
            return null;
        }
        if (TextUtils.isEmpty(url) || orgId == -1 || virtualOrgId == -1) {
            return url.toString();
        }
        // Example: "a?x=1" with ids 5 and 7 gives "a?x=1&orgId=5&vorgId=7". The builder passed in
        // is modified.
        if (url.indexOf("?") == -1) {
            url.append("?");
        } else {
            url.append("&");
        }
        return url.append("orgId=").append(orgId).append("&").append("vorgId=").append(virtualOrgId).toString();
    }

    public static String addVirtualOrg(String url, long orgId, long virtualOrgId) {
        if (TextUtils.isEmpty(url) || orgId == -1 || virtualOrgId == -1) {
            return url;
        }
        return addVirtualOrg(new StringBuilder(url), orgId, virtualOrgId);
    }
}
