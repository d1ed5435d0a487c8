/*
 * Called with a task's info to claim that task's reward.
 */
package com.nd.sdp.star.view.userInterface;

import com.nd.sdp.star.model.domain.TaskInfo;

public interface IRetrieveTaskRewardCallBack {
    /**
     * 领取任务奖励
     * @param task 任务信息
     */
    void retrieveTaskReward(TaskInfo task);
}
