package com.nd.smartcan.core.restful;

/**
 * @brief 参数传递类型定义
 */
public enum ParamsType {
    /**
     * Chooses the request body encoding in genTypedOutput when no files are uploaded.
     */
    JSON, FORM
}
