/*
 * Shared error code constant; 0xFFFFFFFF as an int is -1.
 */
package com.nd.model;

/**
 * 错误码
 */

public class ErrorCode {
    public static final int DATA_ERROR = 0xFFFFFFFF; // 没有错误信息和错误类型
}
