/*
 * Encrypts and decrypts strings with AES under a key string built from a package name, a class
 * name and an optional key name. Both public methods derive that key first, then reject an empty
 * key or empty data by logging a warning and returning an empty string; a SecurityException from
 * the cipher is also logged and turns into an empty string. Ciphertext travels as hex: encryption
 * hex-encodes the AES output, and decryption hex-decodes its input before decrypting.
 */
package com.nd.smartcan.accountclient.com.nd.smartcan.accountfactoryother;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.AES;
import com.nd.smartcan.commons.util.security.SecurityUtil;

public final class DataEntryptionUtils {
    private static final String TAG = "DataEntryptionUtils";

    private DataEntryptionUtils() {
    }

    /**
     * Expects hex produced by encryptStr with the same three key inputs; the decrypted bytes
     * become a String through the platform default charset.
     */
    public static String decryptStr(final String packageName, final String className, final String keyname, final String data) {
        String strKey = generationKey(packageName, className, keyname);

        if (TextUtils.isEmpty(strKey)) {
            Logger.w(TAG, "key should be set!");
            return "";
        }

        if (TextUtils.isEmpty(data)) {
            Logger.w(TAG, "data is null!");
            return "";
        }


        try {
            byte[] bytes = SecurityUtil.convertHexString(data);

            byte[] retBytes = AES.decrypt(strKey, bytes);
            return new String(retBytes);
        } catch (com.nd.smartcan.commons.util.security.SecurityException ex) {
            Logger.w(TAG, ex.getMessage());
        }

        return "";
    }

    /**
     * An empty result can mean a missing package or class name, empty data or a cipher failure, so
     * callers cannot tell these apart from the return value alone.
     */
    public static String encryptStr(final String packageName, final String className, final String keyname, final String data) {

        String strKey = generationKey(packageName, className, keyname);

        if (TextUtils.isEmpty(strKey)) {
            Logger.w(TAG, "key should be set!");
            return "";
        }

        if (TextUtils.isEmpty(data)) {
            Logger.w(TAG, "data is null!");
            return "";
        }

        try {
            byte[] bytes = AES.encrypt(strKey, data);

            return SecurityUtil.toHexString(bytes);
        } catch (com.nd.smartcan.commons.util.security.SecurityException ex) {
            Logger.w(TAG, ex.getMessage());
        }

        return "";
    }

    private static String generationKey(final String packageName, final String className, final String keyname) {
        // The key is the first package segment, then the class name, then the rest of the package,
        // then the key name if one is given.
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(TAG, "packageName is null");
            return "";
        }

        if (TextUtils.isEmpty(className)) {
            Logger.w(TAG, "className is null");
            return "";
        }

        // Worked example: package "com.example.app", class "Foo", key name "k" gives nIndex 3, so
        // the key is "com" + ".Foo" + ".example.app" + ".k" = "com.Foo.example.app.k"; a package
        // with no dot, such as "app", gives "app.Foo" before the key name.
        int nIndex = packageName.indexOf(".");

        StringBuilder builder = new StringBuilder();


        if (nIndex >= 0) {
            builder.append(packageName.substring(0, nIndex));
            builder.append(".").append(className);
            builder.append(packageName.substring(nIndex, packageName.length()));
        } else {
            builder.append(packageName).append(".").append(className);
        }

        if (!TextUtils.isEmpty(keyname)) {
            builder.append(".").append(keyname);
        }

        return builder.toString();
    }
}
