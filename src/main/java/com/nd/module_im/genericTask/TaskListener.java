/*
 * Callbacks a GenericTask makes on the main thread before and after its background work.
 */
package com.nd.module_im.genericTask;

/**
 * Told when a background task starts and when it ends.
 */
public interface TaskListener {

    void onPreExecute(GenericTask task);

    void onPostExecute(GenericTask task, TaskResult result);
}
