/*
 * Checked exception that carries the cause of a failed AES encryption or decryption.
 */
package com.nd.smartcan.commons.util.security;

/**
 * 加解密失败
 */
public class SecurityException extends Exception {

    private static final long serialVersionUID = 1L;

    public SecurityException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
