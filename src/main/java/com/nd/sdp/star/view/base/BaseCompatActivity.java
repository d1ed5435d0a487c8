/*
 * Makes onCreate final to fix the creation order for subclasses: the parent's onCreate, then the
 * PageDelegate's onStart, then onBaseCreate, then afterCreate. The delegate is started again on
 * restart and stopped on stop. Both postCommand overloads hand work to it, tying command execution
 * to that lifecycle.
 */
package com.nd.sdp.star.view.base;

import android.os.Bundle;

import com.nd.sdp.star.view.base.bases.CommonBaseCompatActivity;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.view.PageDelegate;

import java.util.Map;

/**
 * STAR对CommonBaseCompatActivity的包装
 */
public abstract class BaseCompatActivity extends CommonBaseCompatActivity {

    /**
     * One delegate per activity, created with the field so it exists before onCreate runs.
     */
    private PageDelegate mPageDelegate = new PageDelegate(this);


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageDelegate.onStart();
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    /**
     * 用于在onCreate方法里执行
     *
     * @param savedInstanceState
     */
    protected abstract void onBaseCreate(Bundle savedInstanceState);

    /**
     * onCreate方法结束之后会调用该方法
     *
     * @param savedInstanceState
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onRestart() {
        super.onRestart();
        mPageDelegate.onStart();
    }

    protected <T> T findView(int id) {
        // Unchecked cast: a wrong type argument fails with ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
        mPageDelegate.postCommand(command, callback);
    }

    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> param, boolean force) {
        mPageDelegate.postCommand(command, listener, param, force);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
