/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaInterface (not served by Maven Central
 * in a version whose API the code calls). Called members only.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    Activity getActivity();

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    ExecutorService getThreadPool();
}
