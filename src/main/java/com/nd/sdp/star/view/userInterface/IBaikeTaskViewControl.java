/*
 * Lets a task view report its chosen reason and whether its answers can be submitted.
 */
package com.nd.sdp.star.view.userInterface;

public interface IBaikeTaskViewControl {
    /**
     * 选择理由
     */
    String getReason();

    /**
     * 判断答题是否可以提交
     */
    boolean getCanCommit();
}
