/*
 * Helpers shared by the UI tests under com.nd.sdp.uc. start brings up a StubServer and the
 * framework, aims UCManager at the server and drops any saved login; every test calls it first and
 * stops the server it returns afterwards. openPage routes a cmp URL from a throwaway host activity
 * and builds the screen that route started. login, sendSmsCode and the tests all rely on waitFor,
 * which idles the main looper so that callbacks posted to it run while the test thread waits.
 */
package com.nd.sdp.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.AppDelegate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Starts the stand-ins and the app framework the way the app does, and waits on background work. */
final class UcTestSupport {

    private UcTestSupport() {
    }

    static StubServer start() throws Exception {
        StubServer server = new StubServer().start();
        Application app = RuntimeEnvironment.getApplication();
        // AppDelegate is created on the application before AppFactory.init, the order that every
        // setup in this suite follows.
        new AppDelegate(app);
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        // Set after init and before any request, so every user-centre call made by the pages goes
        // to this server's port.
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        // a login saved by an earlier test stays in the framework's database: forget it
        UCManager.getInstance().initCurrentUserFromDBIfExisted();
        UCManager.getInstance().clearLogin();
        return server;
    }

    /** Opens a page of the app the way its callers do and returns the screen it starts. */
    static <T extends Activity> T openPage(String url, Class<T> expected) {
        // A bare Activity only hosts the routing call; goPage records the intent it starts, and
        // that intent is then built into the real page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(host, url);
        Intent next = shadowOf(host).getNextStartedActivity();
        // Fails with the intent in the message if the route started nothing (shown as null) or a
        // different screen.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("page " + url + " opened " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Signs in through the user centre and waits; returns why it failed, or null. */
    static AccountException login(String account, String password) throws Exception {
        // A one-element array so the callback, an anonymous class, can hand the exception back.
        final AccountException[] failed = new AccountException[1];
        UCManager.getInstance().login(account, password, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser user) {
            }

            @Override
            public void onFailed(AccountException e) {
                failed[0] = e;
            }

            @Override
            public void onCanceled() {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ends on either outcome: a failure recorded, or a current user present. The
                // caller must be signed out beforehand, or the wait ends at once.
                return failed[0] != null || UCManager.getInstance().getCurrentUser() != null;
            }
        });
        // Null when the login produced a current user, else the reason it failed.
        return failed[0];
    }

    /** Types the mobile number on a page with the SMS code field and asks for a code; waits until it is sent. */
    static void sendSmsCode(Activity page, final StubServer server, final String mobile) throws Exception {
        ((EditText) page.findViewById(R.id.et_mobile)).setText(mobile);
        page.findViewById(R.id.tvSendCode).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A code recorded by the server for the number is the sign that the send request
                // finished.
                return server.uc.smsCode(mobile) != null;
            }
        });
    }

    /** The user taps into a field: it takes the focus. */
    static void focus(Activity activity, View view) {
        view.requestFocus();
        // The field is focused on the view and also set as the activity's current focus on its
        // shadow, so code reading either one sees this field.
        shadowOf(activity).setCurrentFocus(view);
    }

    /**
     * Runs the main looper until the condition holds (background work posts back to it); gives up after a minute
     * of wall time, which a loaded build machine may need.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline of 60000 ms of real time.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            // Each round advances the looper by 10 ms to run what is due, checks the condition,
            // then sleeps 10 ms so background threads move on; that makes at most about 6000
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only if the condition never held before the deadline.
        throw new AssertionError("timed out");
    }
}
