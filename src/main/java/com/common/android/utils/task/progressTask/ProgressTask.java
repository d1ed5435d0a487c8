package com.common.android.utils.task.progressTask;

public class ProgressTask {
}
