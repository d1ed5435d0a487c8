/*
 * Callbacks for each stage of a task's lifecycle, each receiving the GenericTask that raised it.
 */
package com.nd.android.u.tast.lottery.common.task;

public interface TaskListener {
	public String getName();
	public void onPreExecute(GenericTask task);
	public void onProgressUpdate(GenericTask task, Object param);
	public void onCancelled(GenericTask task);
	public void onPostExecute(GenericTask task, TaskResult result);
}
