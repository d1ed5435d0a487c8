/*
 * Task reward snapshot mapped from JSON: a timestamp, today's experience total and the list of
 * TaskInfo entries, with plain getters and setters.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeTaskRewardInfo {
    @JsonProperty("time_stamp")
    private long timestamp;
    /**
     * Filled from the today_EXP key with its exact capitals, although the field is named totalExp.
     */
    @JsonProperty("today_EXP")
    private int totalExp;
    @JsonProperty("task_infos")
    private TaskInfo[] taskInfos;

    public int getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(int totalExp) {
        this.totalExp = totalExp;
    }

    /**
     * Returns and stores the array as is, without copying.
     */
    public TaskInfo[] getTaskInfos() {
        return taskInfos;
    }

    public void setTaskInfos(TaskInfo[] taskInfos) {
        this.taskInfos = taskInfos;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
