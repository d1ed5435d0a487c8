/*
 * Package-private helpers for account requests: a salted password digest, and method codes mapped
 * to HTTP method names.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.commons.util.language.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 用户中心请求用到的工具
 */
final class UCUtil {

    /** 密码摘要所加的盐 */
    private static final String PASSWORD_SALT = "uc.password.salt";

    private UCUtil() {
    }

    /**
     * @return 加盐后密码的 md5（32 位小写），password 为 null 时为 null
     */
    static String encryptMD5WithSalt(String password) {
        if (password == null) {
            return null;
        }
        try {
            // The salt is appended after the password and the UTF-8 bytes are digested. Java
            // always supports UTF-8, so this catch cannot be reached.
            return StringUtils.getMD5((password + PASSWORD_SALT).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * @return 方法码对应的 http 方法名
     */
    static String methodToString(int method) {
        // Codes 0 to 7 map in order; for example, 1 gives POST, while 8 or -1 give an empty
        // string.
        switch (method) {
            case 0:
                return "GET";
            case 1:
                return "POST";
            case 2:
                return "PUT";
            case 3:
                return "DELETE";
            case 4:
                return "HEAD";
            case 5:
                return "OPTIONS";
            case 6:
                return "TRACE";
            case 7:
                return "PATCH";
            default:
                return "";
        }
    }
}
