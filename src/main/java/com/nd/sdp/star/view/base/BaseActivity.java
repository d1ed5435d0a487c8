/*
 * Base activity. onBaseCreate initialises the application when it is a StarApp, locks portrait,
 * registers the activity in ActivityStack, then runs the subclass's onBasicCreate before making
 * the status bar translucent when supported. A lazily created BaseHandler carries delayed work
 * such as the waiting dialog and reopening the soft keyboard, and onDestroy clears its queue and
 * unregisters the activity. It also wraps command callbacks so they are skipped once the activity
 * is finishing, reports page and custom events to MobclickAgent, and counts nested waiting-dialog
 * requests.
 */
package com.nd.sdp.star.view.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.activity.me.mvp.base.BaseView;
import com.nd.sdp.star.view.itemView.TitleView;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends BaseCompatActivity implements BaseView, BaseHandler.HandleListener {

    /**
     * Created on first use by getHandler, so it may still be null, which onDestroy checks.
     */
    private Handler mHandler;

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new BaseHandler(this);
        }
        return mHandler;
    }

    /**
     * Empty callback for BaseHandler.HandleListener; subclasses override it to handle messages.
     */
    @Override
    public void handleMessage(int index, Message msg) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected final void onBaseCreate(Bundle savedInstanceState) {
        // 如果application是StarApp则先初始化StarApp
        if (getApplication() instanceof StarApp) {
            ((StarApp) getApplication()).init();
        }

        if (lockScreenOrientation(savedInstanceState)) {
            // 锁定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // 禁止重力感应: a device-wide setting, which the system refuses to an app without WRITE_SETTINGS (this
            // app asks for none); the portrait lock above keeps the screen upright either way
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            } catch (SecurityException e) {
                // not allowed to write system settings
            }
        }

        // Added before the subclass's onBasicCreate runs and removed again in onDestroy.
        ActivityStack.add(this);
        onBasicCreate(savedInstanceState);

        // 如果支持，将状态栏改为透明
        if (DisplayUtil.statusBarCanBeTranslucent() && onStatusBarTranslucent(savedInstanceState)) {
            // This runs after onBasicCreate because onStatusBarTranslucent looks up the title view
            // in the content the subclass has just set; the flag is applied only if that view was
            // found and adjusted.
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 当支持StatusBar透明时,去适配TitleView中的
     */
    protected boolean onStatusBarTranslucent(Bundle savedInstanceState) {
        // Only a TitleView with id auto_adjust_on_status_bar_translucent is shifted by the status
        // bar height; returning false leaves the status bar opaque.
        View title = findViewById(R.id.auto_adjust_on_status_bar_translucent);
        boolean result = false;
        if (title != null && title instanceof TitleView) {
            int height = DisplayUtil.getStatusBarHeight(this);
            ((TitleView) title).setTranslucentTop(height);
            result = true;
        }

        return result;
    }

    /**
     * 是否需要锁定竖屏
     *
     * @param savedInstanceState
     * @return 默认返回为true
     */
    protected boolean lockScreenOrientation(Bundle savedInstanceState) {
        // Subclasses return false to allow rotation.
        return true;
    }

    /**
     * Subclass setup, called from onBaseCreate after registration and before the status bar step.
     */
    protected abstract void onBasicCreate(Bundle savedInstanceState);

    /**
     * Defaults to checking finishing, so callbacks are dropped once the activity is closing.
     */
    protected <T> void postCommand(Command<T> command, final CmdCallback<T> callback) {
        postCommand(command, callback, true);
    }

    /**
     * @param command
     * @param callback
     * @param checkFinishing 是否检查在线程执行的情况下Activity是否已经不处于前台，一般为true
     * @param <T>
     */
    protected <T> void postCommand(Command<T> command, final CmdCallback<T> callback, boolean checkFinishing) {
        if (checkFinishing) {
            super.postCommand(command, new CommandCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    // Results that arrive after finish() are discarded rather than delivered to a
                    // closing screen.
                    if (!isFinishing()) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (!isFinishing()) {
                        callback.onFail(e);
                    }
                }
            });
        } else {
            // Without the check the callback is passed straight through and can run after the
            // activity finishes.
            super.postCommand(command, callback);
        }
    }

    protected void bindHideSoftInputOnRootClick() {
        // Uses the first child of the content frame, the layout root set by setContentView, and
        // leaves it alone if it already has a click listener.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            View rootView = viewGroup.getChildAt(0);
            if (!rootView.hasOnClickListeners()) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftInput();
                    }
                });
            }
        }
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus and is attached to a window.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only a focused EditText gets the keyboard.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }

    protected boolean isSoftInputVisible() {
        View decorView = getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int displayHeight = rect.bottom - rect.top;
        int height = decorView.getHeight();
        // Treats the keyboard as open when the visible frame is under 80% of the decor height; a
        // 1000 px decor with a 700 px visible frame gives 0.7, so true.
        return ((double) displayHeight / (double) height < 0.8);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onUmEvent(String eventId) {
        onUmEvent(this, eventId);
    }

    public static void onUmEvent(Context context, String eventId) {
        // Null or empty event ids are dropped without logging.
        if (context != null && eventId != null && !"".equals(eventId)) {
            LogUtils.d("TAG_UMENT_EVENT", eventId);
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onUmEvent(Context context, String eventId, Map<String, String> map) {
        if (context != null && eventId != null && !"".equals(eventId)) {
            // map must be non-null here; only its name entry is logged, but the whole map is sent.
            LogUtils.d("TAG_UMENT_EVENT", eventId + ":" + map.get("name"));
            MobclickAgent.onEvent(context, eventId, map);
        }
    }

    public static void onUmEvent(Context context, String eventId, String taskName) {
        if (context != null && eventId != null && !"".equals(eventId)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", taskName);
            LogUtils.d("TAG_UMENT_EVENT", eventId + ":" + map.get("name"));
            MobclickAgent.onEvent(context, eventId, map);
        }
    }

    public void onUmEvent2(String eventId, int duration) {
        if (eventId != null && !"".equals(eventId)) {
            Map<String, String> map_value = new HashMap<String, String>();
            try {
                // A failed nickname lookup is only printed, and the event is still sent without
                // the user entry.
                map_value.put("user", UCService.getNickName());
            } catch (AccountException e) {
                e.printStackTrace();
            }
            LogUtils.d("TAG_UMENT_EVENT", eventId);
            // duration is sent as the event's numeric value.
            MobclickAgent.onEventValue(this, eventId, map_value, duration);
        }
    }

    /**
     * Remembers across a stop whether the keyboard was showing, so onRestart can reopen it.
     */
    private boolean mSoftInputOnStop = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped when finishing, since the activity will not restart.
        if (!isFinishing()) {
            mSoftInputOnStop = isSoftInputVisible();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSoftInputOnStop) {
            // Delayed by 500 ms on the handler; showSoftInput then acts only if an EditText holds
            // focus.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        if (mHandler != null) {
            // Dropping pending runnables keeps delayed dialog or keyboard work from running on a
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean isDestroy() {
        // Reports finishing rather than destroyed, so it turns true as soon as finish() is called.
        return super.isFinishing();
    }

    @Override
    public void showMessage(int messageResId, Object... args) {
        ToastUtil.show(this.getResources().getString(messageResId, args));
    }

    @Override
    public void showMessage(CharSequence message) {
        ToastUtil.show(message);
    }

    /**
     * Number of open waiting requests; the dialog appears only while it is positive.
     */
    private int mWaitingCount;
    private DialogUtils mWaitingDialog;

    @Override
    public void showWaitingDialog(int messageResId, Object... args) {
        showWaitingDialog(getString(messageResId, args));
    }

    @Override
    public void showWaitingDialog(final CharSequence message) {
        // The dialog appears only if a request is still open 300 ms later, so short operations
        // show nothing; a show followed by a close within 100 ms brings the count back to 0 and
        // the runnable does nothing.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWaitingCount > 0) {
                    if (mWaitingDialog == null) {
                        mWaitingDialog = new DialogUtils(BaseActivity.this,
                                DialogUtils.DialogEnum.MATERIAL).progress(true, 0)
                                .progressColorRes(R.color.gray);
                    } else {
                        // An existing dialog is dismissed before its text changes and it is shown
                        // again.
                        mWaitingDialog.dismiss();
                    }
                    mWaitingDialog.content(message);
                    mWaitingDialog.show();
                }
            }
        }, 300);
        // Incremented at once, before the delayed check runs.
        mWaitingCount++;
    }


    @Override
    public void closeWaitingDialog() {
        // Decrements first; the dialog is dismissed once the count reaches zero or below, unless
        // the activity is finishing.
        if (--mWaitingCount <= 0 && !isFinishing() && mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }
}
