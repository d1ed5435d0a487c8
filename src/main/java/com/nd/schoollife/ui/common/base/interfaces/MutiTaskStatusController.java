package com.nd.schoollife.ui.common.base.interfaces;

/**
 * <p>
 * 对多任务视图显示控制提供的接口
 * </p>
 * <p>
 * 在多任务回调下，根据各个任务的完成情况，手动控制视图的隐藏显示
 * </p>
 */
public interface MutiTaskStatusController {
    /**
     * 根据结果控制 ErrorView 视图的显示 (若是在普通情况下，一个Task 回调控制视图的显示隐藏的话，调用processReloadViewDisplay 接口)
     * 
     * @param showErrorView
     * @return 处理结果
     */
    boolean invokeDefaultInitReloadViewProcess(boolean showErrorView);

    /**
     * <p>
     * 多任务完成后，控制加载视图loading的隐藏
     * </p>
     * 
     * @return 处理结果
     */
    boolean invokeDefaultInitLoadingFinishProcess();
}
