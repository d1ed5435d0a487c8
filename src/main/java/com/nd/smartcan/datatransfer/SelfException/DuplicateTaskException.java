/*
 * Checked exception that carries only a message string.
 */
package com.nd.smartcan.datatransfer.SelfException;

public class DuplicateTaskException extends Exception {
    public DuplicateTaskException(String errorMessage) {
        super(errorMessage);
    }
}
