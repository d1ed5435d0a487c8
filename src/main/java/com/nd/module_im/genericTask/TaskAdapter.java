/*
 * Empty bodies for both TaskListener callbacks, so a subclass overrides only the one it needs.
 */
package com.nd.module_im.genericTask;

/**
 * A TaskListener that does nothing; override what is needed.
 */
public abstract class TaskAdapter implements TaskListener {

    @Override
    public void onPreExecute(GenericTask task) {
    }

    @Override
    public void onPostExecute(GenericTask task, TaskResult result) {
    }
}
