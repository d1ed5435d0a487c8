package com.nd.schoollife.ui.common.base.interfaces;

/**
 * 处理TASK 显示 页面Loading以及错误重Load
 *
 */
public interface IProcessView4Task {
    /**
     * 处理view的重载
     * 
     * @param result
     *            (true:任务OK; false:任务FAIL)
     */
    void processReloadViewDisplay(boolean result);
    
    /**
     * 显示视图loading<p> Sample:</p>
     * <p>{</p>
     * <p> View.findViewById(Loading ProgressBar View Id).setVisibility(View.VISIBLE);</p>
     * <p>}</p>
     */
    void showLoading();
    
    /**
     * 隐藏视图loading<p> Sample:</p>
     * <p>{</p>
     * <p> View.findViewById(Loading ProgressBar View Id).setVisibility(View.GONE);</p>
     * <p>}</p>
     */
    void dismissLoading();
}
