/*
 * Activity base class that fixes the creation order and, through a PageDelegate on itself, keeps
 * the page registered for EventBus only while it is running. Subclasses build the page in
 * onBaseCreate, finish it in afterCreate, and post data commands through the delegate.
 */
package com.nd.smartcan.frame.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

public abstract class SmartCanActivity extends FragmentActivity {

    private PageDelegate mPageDelegate = new PageDelegate(this);

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    /**
     * 受保护的onCreate方法,用来禁止子类重写。
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the subclass hooks run, so events posted during setup already reach the
        // page.
        mPageDelegate.onStart();
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregistered the page and onCreate does not run again on a restart, so
        // registration is restored here.
        mPageDelegate.onStart();
    }

    /**
     * 寻找id对应的View。
     *
     * @param res view对应的id
     * @param <T> 必须继承自View
     * @return view对象
     */
    protected <T> T findView(int res) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment, and an unknown id gives null.
        return (T) findViewById(res);
    }

    /**
     * 发送一条数据请求命令
     *
     * @param command 数据请求命令
     * @param l       {@linkplain CommandCallback}实例对象
     * @param <T>     数据类型
     */
    public <T> void postCommand(Command<T> command, CommandCallback<T> l) {
        mPageDelegate.postCommand(command, l);
    }

    /**
     * 发送一个取数命令
     *
     * @param cmd     取数命令
     * @param l       {@linkplain IRemoteDataLoadListener}实例对象
     * @param params  数据源参数
     * @param refresh 是否强制刷新,若设置为{@code true}将不使用缓存的数据源数据
     * @param <T>     数据类型
     */
    public <T> void postCommand(RetrieveDataCommand<T> cmd, T l, Map<String, Object> params, boolean refresh) {
        mPageDelegate.postCommand(cmd, l, params, refresh);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

}
