/*
 * Stand-in for Apache Cordova's org.apache.cordova.PluginResult (not served by Maven Central in a
 * version whose API the code calls). Called members only.
 */
package org.apache.cordova;

public class PluginResult {

    public enum Status {
        OK, ERROR
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Returns the raw text; Cordova's getMessage gives a string JSON-quoted.
     */
    public String getMessage() {
        return message;
    }
}
