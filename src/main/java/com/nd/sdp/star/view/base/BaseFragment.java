/*
 * Base class for the app's fragments, adding three behaviours to SmartCanFragment: an optional
 * status-bar offset hook, command posting that drops results once the host activity is gone or
 * finishing, and onShow/onHide callbacks driven by both pause/resume and hide/show. The mFront
 * flag is the shared state. onHiddenChanged updates it and onPause/onResume consult it, so a
 * hidden fragment gets no onShow when it resumes. Destroyed fragments are handed to the
 * application's leak watcher.
 */
package com.nd.sdp.star.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.view.SmartCanFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * <p>
 * Title: BaseFragment.java
 * </p>
 * <p>
 * Description: Fragment开发基类
 * </p>
 * 
 * 
 */
public abstract class BaseFragment extends SmartCanFragment {

    protected Context mContext;

    /**
     * Starts true, so a fragment that was never hidden gets onShow and onHide from resume and
     * pause.
     */
    protected boolean mFront = true;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The conditions short-circuit in order, so the activity is asked about translucency only
        // when the device supports it and the activity implements FragmentAdjustActivity.
        if (DisplayUtil.statusBarCanBeTranslucent()
                && getActivity() instanceof FragmentAdjustActivity
                && ((FragmentAdjustActivity) getActivity()).onStatusBarTranslucent(savedInstanceState)) {
            //需要沉浸式状态栏
            int height = DisplayUtil.getStatusBarHeight(getActivity());
            onStatusBarTranslucent(savedInstanceState, height);
        }

    }

    /**
     * 将顶部主体控件局部下移避免因状态栏被破坏导致上下布局颠倒.
     *
     * @param savedInstanceState 保存Fragment状态的Bundle
     * @param height             状态栏高度
     */
    protected void onStatusBarTranslucent(Bundle savedInstanceState, int height) {
        // The default only logs at error level; subclasses shown in a translucent activity
        // override it to move their top content down by height pixels.
        Log.e("BaseFragment", getClass().getName() + "未实现沉浸式状态栏调整方法!");
    }


    public <T> void postCommand(Command<T> command, final CmdCallback<T> callback) {
        // By default the host activity is checked before results are delivered.
        postCommand(command, callback, true);
    }

    public <T> void postCommand(Command<T> command, final CmdCallback<T> callback, final boolean checkFinishing) {
        if (checkFinishing) {
            // The wrapper re-checks the activity when the result is delivered. Results that arrive
            // after the activity has finished or detached are dropped, and the caller's callback
            // is never invoked.
            super.postCommand(command, new CommandCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(Exception ex) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        callback.onFail(ex);
                    }
                }
            });
        } else {
            super.postCommand(command, callback);
        }
    }

    @Override
    @Deprecated
    public void onPause() {
        super.onPause();
        if (isFront()) {
            onHide();
        }
    }

    @Override
    @Deprecated
    public void onResume() {
        super.onResume();
        if (isFront()) {
            onShow();
        }
    }

    public boolean isFront() {
        return mFront;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only on a real change, because mFront equal to hidden means a visible fragment is
        // being hidden or a hidden one shown. For example, mFront true and hidden true sets mFront
        // to false and calls onHide; a second hidden true then compares false with true and does
        // nothing.
        if (mFront == hidden && isAdded()) {
            mFront = !hidden;
            if (mFront) {
                onShow();
            } else {
                onHide();
            }
        }
    }

    /**
     * 对外公开方法,Fragment被其他覆盖时调用
     */
    public void onHide() {
    }

    /**
     * 对外公开方法,Fragment可见时调用
     */
    public void onShow() {
    }

    /**
     * 友盟自定义页面计时
     *
     * @param pageName
     */
    public static void onUmPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * 友盟自定义页面计时
     *
     * @param pageName
     */
    public static void onUmPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does nothing until StarApp has finished appInit, because the leak watcher and the
        // instance reference are set there.
        StarApp.memoryLeakWatch(this);
    }
}
