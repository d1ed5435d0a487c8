/*
 * Gates repeated clicks with a boolean flag. onClick claims the single pending response and
 * refuses further clicks. They stay refused until openClick posts a runnable on the main looper
 * that re-arms the flag after the given delay.
 */
package com.nd.sdp.star.util;

import android.app.Activity;
import android.os.Handler;

/**
 * 一级handler点击监听
 *     //====================描述====================
 *     处理逻辑：
 *          1.判断是否存在handler，若存在则处于待响应状态，将响应状态改为false；
 *          2.当动画完成后，使用openClick方法回掉动画完成的状态，将相应状态改为true；
 *          3.如果是快速点击则不会执行该动画。
 *     //==================describe====================
 */
public class ClickResponseHelper {
    private final static int POST_TIME=0;

    private boolean mIsResponse=true;
    private Handler mHandler;
    public ClickResponseHelper(Activity context){
        // With a null activity no handler exists, so onClick always returns true and openClick
        // does nothing.
        if(context!=null){
            mHandler=new Handler(context.getMainLooper());
        }
    }
    /**
     * 是否可以响应点击
     * //====================描述====================
     *      1.捕获点击事件，判断是否能否响应
     *      2.打开动画时延迟该时间后可点击
     *     //==================describe====================
     * @return >可以响应点击为true,否则为false<
     */
    public boolean onClick(){
        boolean isClickable=true;
        if(mHandler!=null) {
            if(mIsResponse) {//若此时可点击
                mIsResponse=false;
            }else {
                isClickable=false;
            }
        }
        return isClickable;
    }

    private final Runnable clickRunnable=new Runnable() {
        @Override
        public void run() {
            mIsResponse=true;
        }
    };
    /**
     * 打开按钮监听时间(需要在动画完成时侯调用该方法)
     */
    public void openClick(){
        if(mHandler!=null) {
            // Even with a delay of 0, the flag is reset only when the main looper next runs the
            // posted runnable, not during this call.
            mHandler.postDelayed(clickRunnable, POST_TIME);
        }
    }

    /**
     * 打开按钮监听时间(需要在动画完成时侯调用该方法)
     */
    public void openClick(int time){
        if(mHandler!=null) {
            mHandler.postDelayed(clickRunnable, time);
        }
    }
}
