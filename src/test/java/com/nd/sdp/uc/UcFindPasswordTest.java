/*
 * Runs the forgot-password flow against a StubServer started through UcTestSupport, with one user
 * "kim" whose mobile number receives the SMS code. resetWith follows the login page's link to
 * UcFindPasswordActivity, requests a code and types either the server's code or a different one.
 * It also types a matching new password and presses next. The tests then poll until the page
 * finishes or a toast appears, and check which password still signs in. The last test destroys the
 * screen while the code request is in flight.
 */
package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nd.sdp.uc.ui.activity.UcFindPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Finding a forgotten password from the login page's link: SMS code, new password, sign in with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcFindPasswordTest {

    /**
     * The number is both kim's registered mobile and the one the code is sent to;
     * server.uc.smsCode reads back the code issued for it.
     */
    private static final String MOBILE = "13800000005";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UcTestSupport.start();
        server.uc.addUser("kim", MOBILE, "oldpass");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns right after the next click; the reset itself completes asynchronously, so callers
     * poll with UcTestSupport.waitFor.
     */
    private UcFindPasswordActivity resetWith(boolean rightCode) throws Exception {
        UcLoginActivity login = UcTestSupport.openPage("cmp://com.nd.sdp.uc_component/login", UcLoginActivity.class);
        login.findViewById(R.id.tv_forget_psw).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Checks that the link launched the find-password screen, then builds the screen from that
        // same intent so any extras the login page put on it are kept.
        assertEquals(UcFindPasswordActivity.class.getName(), next.getComponent().getClassName());
        UcFindPasswordActivity page = Robolectric.buildActivity(UcFindPasswordActivity.class, next).setup().get();
        UcTestSupport.sendSmsCode(page, server, MOBILE);
        String code = server.uc.smsCode(MOBILE);
        if (!rightCode) {
            // Picks a code that cannot match the real one: if the server issued 000000 the test
            // types 111111, otherwise it types 000000.
            code = "000000".equals(code) ? "111111" : "000000";
        }
        ((EditText) page.findViewById(R.id.et_mobile_code)).setText(code);
        ((EditText) page.findViewById(R.id.et_input_pw)).setText("newpass");
        ((EditText) page.findViewById(R.id.et_check_pw)).setText("newpass");
        UcTestSupport.focus(page, page.findViewById(R.id.et_check_pw));
        page.findViewById(R.id.btn_next).performClick();
        return page;
    }

    @Test
    public void theNewPasswordSignsIn() throws Exception {
        final UcFindPasswordActivity page = resetWith(true);
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        assertEquals(page.getString(R.string.uc_component_reset_pw_ok), ShadowToast.getTextOfLatestToast());
        // The assertion treats a null result from UcTestSupport.login as a successful sign-in with
        // the new password.
        assertEquals(null, UcTestSupport.login("kim", "newpass"));
    }

    @Test
    public void aWrongCodeKeepsTheOldPassword() throws Exception {
        final UcFindPasswordActivity page = resetWith(false);
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast is the sign that the rejected reset has answered; after that the page
                // must still be open and the old password must still work.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertFalse(page.isFinishing());
        assertEquals(null, UcTestSupport.login("kim", "oldpass"));
    }

    @Test
    public void leavingWhileTheCodeIsSentDropsItsResult() throws Exception {
        ActivityController<UcFindPasswordActivity> screen = Robolectric.buildActivity(UcFindPasswordActivity.class).setup();
        UcFindPasswordActivity page = screen.get();
        UcTestSupport.focus(page, page.findViewById(R.id.et_mobile));
        ((EditText) page.findViewById(R.id.et_mobile)).setText(MOBILE);
        // Running AsyncTask work inline on the calling thread makes the code request reach the
        // server during the click, before the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        page.findViewById(R.id.tvSendCode).performClick();
        // The screen is destroyed before the looper is idled, so the request's posted result is
        // delivered after the activity is gone; the test expects no exception and a code that was
        // still issued.
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.uc.smsCode(MOBILE) == null);
    }
}
