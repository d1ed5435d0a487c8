/*
 * Signs a string with HMAC-SHA1 through javax.crypto.Mac and returns the digest as single-line
 * Base64.
 */
package com.nd.sdp.star.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1签名
 */
public class HMACSHA1Utils {
    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * @return data 以 key 做 HMAC-SHA1 的结果(Base64, 不换行)
     */
    public static String getSignature(String data, String key) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        // Key and data are both taken as UTF-8 bytes, so the other side must use the same encoding
        // for signatures to match; any failure is thrown to the caller.
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
        return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
