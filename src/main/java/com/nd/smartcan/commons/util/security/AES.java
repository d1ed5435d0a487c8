/*
 * Encrypts UTF-8 text with a key derived from any string: keyOf hashes the string with MD5 into
 * the 16 bytes an AES-128 key needs. encrypt and decrypt derive the key the same way, so both
 * sides only need the same key string.
 */
package com.nd.smartcan.commons.util.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密；任意长度的密钥串经 MD5 得到 128 位密钥
 */
public final class AES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private AES() {
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
        return new SecretKeySpec(raw, "AES");
    }

    public static byte[] encrypt(String key, String data) throws SecurityException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            // Padding rounds the output up to whole 16-byte blocks, so 5 bytes of text give 16 and
            // exactly 16 bytes give 32. decrypt strips the padding and returns raw bytes, which
            // the caller decodes as UTF-8.
            return cipher.doFinal(data.getBytes(UTF8));
        } catch (Exception e) {
            // Every failure is wrapped, including a NullPointerException from a null key or null
            // data. This SecurityException is the package's own checked class, not
            // java.lang.SecurityException.
            throw new SecurityException("AES encrypt failed: " + e.getMessage(), e);
        }
    }

    public static byte[] decrypt(String key, byte[] data) throws SecurityException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new SecurityException("AES decrypt failed: " + e.getMessage(), e);
        }
    }
}
