/*
 * Base class for presenter implementations. It holds the presenter proxy and view proxy handed
 * over in onCreate, posts commands through CommandHandler, and logs each command's start and
 * duration. CmdCallback is an inner class, so each callback reaches its outer presenter's view,
 * timing helpers and isDestroy. A callback's start time is stamped when postCommand is called. Its
 * end line is printed before the result or failure is delivered. Delivery is skipped once the
 * presenter is destroyed, unless the callback was built with checkDestroy false.
 */
package com.nd.sdp.star.view.activity.me.mvp.base;

import com.google.gson.Gson;
import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

public abstract class BasePresenterImpl<P extends BasePresenter, V extends BaseView> {

    private static final Gson gson = new Gson();

    private P presenterProxy;
    private V viewProxy;

    public P self() {
        return presenterProxy;
    }

    public V view() {
        return viewProxy;
    }

    public void onCreate(P presenterProxy, V viewProxy) {
        this.presenterProxy = presenterProxy;
        this.viewProxy = viewProxy;
    }

    public void onDestroy() {
        // After this, view() returns null and isDestroy reports true.
        this.presenterProxy = null;
        this.viewProxy = null;
    }

    public <T> void postCommand(Command<T> command, BasePresenterImpl<P, V>.CmdCallback<T> callback) {
        printOnStart(callback);
        CommandHandler.postCommand(command, callback);
    }


    private String targetName;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    private void printOnStart(CmdCallback callback) {
        StringBuilder msg = new StringBuilder();
        msg.append(targetName).append(".postCommand");
        msg.append("()");
        System.out.println(msg);
        // The start time is stored on the callback itself, so posting the same callback instance
        // twice overwrites its timestamp.
        callback.setTime(System.currentTimeMillis());
    }

    private void printOnEnd(CmdCallback callback, Object value) {
        StringBuilder msg = new StringBuilder();
        msg.append(targetName).append(".postCommand");
        long time = System.currentTimeMillis() - callback.getTime();
        if (value instanceof Exception) {
            msg.append("--exception:").append(time).append("ms").append(", ").append(value);
        } else {
            // A result that arrives 120 ms after posting logs as name.postCommand--result:120ms,
            // followed by the result as JSON. Failures are logged through their toString instead.
            msg.append("--result:").append(time).append("ms").append(", ").append(gson.toJson(value));
        }
        System.out.println(msg);
    }

    public boolean isDestroy() {
        // The presenter counts as destroyed when no view is attached or when the view proxy
        // reports that it is destroyed.
        return viewProxy == null || viewProxy.isDestroy();
    }

    public abstract class CmdCallback<T> implements CommandCallback<T> {


        /**
         * 获取开始时间
         *
         * @return 开始时间
         */
        public long getTime() {
            return time;
        }

        /**
         * 设置开始时间
         *
         * @param time 开始时间
         */
        public void setTime(long time) {
            this.time = time;
        }

        private long time;

        /**
         * This is true for the no-argument constructor. When it is false, results and failures are
         * delivered even after destroy, so the subclass must check isDestroy before using view().
         */
        private boolean checkDestroy;

        public CmdCallback() {
            this(true);
        }

        public CmdCallback(boolean checkDestroy) {
            this.checkDestroy = checkDestroy;
        }

        @Override
        public final void onSuccess(T result) {
            // The end line is logged whether or not the result is delivered.
            printOnEnd(this, result);
            if (!checkDestroy || !isDestroy()) {
                onResult(result);
            }
        }

        @Override
        public final void onFail(Exception e) {
            printOnEnd(this, e);
            if (!checkDestroy || !isDestroy()) {
                onException(e);
            }
        }

        public abstract void onResult(T r);

        /**
         * Default failure handling: a null or blank message is replaced by the
         * unknown_request_error string. When no view is attached, a toast is shown through
         * ToastUtil instead.
         */
        public void onException(Exception e) {
            V view = view();
            if (view != null) {
                String err = e.getMessage();
                if (err == null || err.trim().length() == 0) {
                    view.showMessage(R.string.unknown_request_error);
                } else {
                    view.showMessage(err);
                }
            } else {
                ToastUtil.show(e, R.string.unknown_request_error);
            }
        }
    }
}
