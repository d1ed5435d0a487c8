package com.nd.android.u.tast.lottery.common.task;

/**
 * 后台任务的参数（各任务都不带参数执行）
 */
public class TaskParams {
}
