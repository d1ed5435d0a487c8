/*
 * Helper that an Activity or Fragment base class owns and calls from its lifecycle. It registers
 * the page object for annotated EventBus receivers while the page is started, and forwards both
 * kinds of data command to the static CommandHandler. Each onStart must be paired with an onStop,
 * because only onStop unregisters the page.
 */
package com.nd.smartcan.frame.view;

import com.nd.android.commons.bus.EventBus;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * 页面基类的委托类,用来处理Activity和Fragment中公共基础方法。<br>子类不需要直接直接使用该类
 */
public final class PageDelegate {

    /**
     * The page whose annotated methods receive EventBus events; it is fixed at construction.
     */
    private Object mTarget;

    public PageDelegate(Object target) {
        this.mTarget = target;
    }

    /**
     * 页面onStart时注册EventBus事件。<br>子类不需要直接调用该方法
     */
    public void onStart() {
        EventBus.registerAnnotatedReceiver(mTarget);
    }

    /**
     * 页面onStop时停止注册EventBus事件。<br>子类不需要直接调用该方法
     */
    public void onStop() {
        EventBus.unregisterAnnotatedReceiver(mTarget);
    }

    /**
     * 发送一条数据请求命令
     *
     * @param command     数据请求命令
     * @param l           {@linkplain CommandCallback}实例对象
     * @param <T>         数据类型
     */
    public <T> void postCommand(Command<T> command, CommandCallback<T> l) {
        CommandHandler.postCommand(command, l);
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
        CommandHandler.postCommand(cmd, l, params, refresh);
    }
}
