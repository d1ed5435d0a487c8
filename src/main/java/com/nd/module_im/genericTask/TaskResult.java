/*
 * The outcome a GenericTask hands to its listener: success or failure.
 */
package com.nd.module_im.genericTask;

/**
 * How a background task ended.
 */
public enum TaskResult {
    OK,
    FAILED
}
