/*
 * Callbacks from GenericTask arrive here as no-ops unless overridden; the name defaults to the
 * runtime class.
 */
package com.nd.android.u.tast.lottery.common.task;

/**
 * TaskListener with empty callbacks; subclasses override the ones they need.
 */
public abstract class TaskAdapter implements TaskListener {

	@Override
	public String getName() {
		// Runtime class of the subclass, so an anonymous subclass gives a name such as Outer$1.
		return getClass().getName();
	}

	@Override
	public void onPreExecute(GenericTask task) {
	}

	@Override
	public void onProgressUpdate(GenericTask task, Object param) {
	}

	@Override
	public void onCancelled(GenericTask task) {
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
	}
}
