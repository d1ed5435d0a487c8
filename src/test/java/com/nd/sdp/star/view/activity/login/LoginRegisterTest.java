/*
 * Drives the login, registration and password-reset screens under Robolectric against the server
 * that StarStandIn runs, clicking buttons and then reading the intents each screen starts. Each
 * test gets a new app from setUp and stops it in tearDown, so users added through
 * standIn.server.uc exist only for that test. Screens answer a click asynchronously, so next and
 * errorOf poll through StarStandIn.waitFor instead of reading the result at once. A test moves
 * from screen to screen by building the next activity from the intent the previous one started.
 */
package com.nd.sdp.star.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.nd.sdp.star.R;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Registration, login (and its wrong-password path), password reset and logout, screen by screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    /**
     * One number serves both for seeding accounts and for typing into the forms; the reset test
     * uses a second number on purpose, because that one has no account.
     */
    private static final String MOBILE = "13800000001";
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // initApp returns the instance it was called on, so the chained call leaves standIn ready
        // for the server and user calls below.
        standIn = new StarStandIn().initApp();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Polls until the activity has started another one and returns that intent; the one-element
     * array lets the anonymous Callable hand the intent back, because it can only capture final
     * locals. The what label is passed on to waitFor.
     */
    private static Intent next(final Activity from, String what) throws Exception {
        final Intent[] started = new Intent[1];
        StarStandIn.waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                // Robolectric's getNextStartedActivity takes the intent off the shadow's queue, so
                // an intent returned here is not seen again by a later call.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Sets the text directly on the field, with no key events; the cast requires id to name an
     * EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the error the field's wrapper shows. */
    private static String errorOf(final Activity activity, final int wrapper, String what) throws Exception {
        // Waits until the TextInputLayout wrapper has an error, then reads it a second time to
        // return it as a String.
        StarStandIn.waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                return ((TextInputLayout) activity.findViewById(wrapper)).getError() != null;
            }
        });
        return ((TextInputLayout) activity.findViewById(wrapper)).getError().toString();
    }

    @Test
    public void loginWithTheRightPasswordOpensTheMainTabs() throws Exception {
        // The account exists on the server before the screen opens; the password typed below must
        // match it exactly.
        standIn.server.uc.addUser("fan1", MOBILE, "abc12345");
        LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        type(login, R.id.login_mobile, MOBILE);
        type(login, R.id.login_password, "abc12345");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainTabActivity.class.getName(), next(login, "main tabs").getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() throws Exception {
        standIn.server.uc.addUser("fan1", MOBILE, "abc12345");
        LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        type(login, R.id.login_mobile, MOBILE);
        type(login, R.id.login_password, "wrong999");
        login.findViewById(R.id.btnLogin).performClick();
        // The test takes the login button being enabled again as the sign that the server's answer
        // has been handled.
        StarStandIn.waitFor("login answer", new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.btnLogin).isEnabled();
            }
        });
        // The pause, and the wait below whose condition is always true and so ends at its first
        // check, give work still queued after the answer a chance to run before the final assert.
        Thread.sleep(300);
        StarStandIn.waitFor("clear status", new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // Null means the wrong password started no activity, so the screen stays on login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationWithTheSmsCodeSignsInToTheMainTabs() throws Exception {
        RegUserActivity reg = Robolectric.buildActivity(RegUserActivity.class).setup().get();
        type(reg, R.id.reg_mobile, MOBILE);
        reg.findViewById(R.id.btn_next).performClick();
        Intent toNext = next(reg, "sms step");
        assertEquals(RegNextActivity.class.getName(), toNext.getComponent().getClassName());

        // The next line types whichever of two six-digit codes differs from the one the server
        // issued: if the issued code is 000000 it types 111111, otherwise 000000. The code is
        // therefore wrong whatever the server sent.
        final RegNextActivity regNext = Robolectric.buildActivity(RegNextActivity.class, toNext).setup().get();
        // a wrong code: the server's message shows under the code and no account is made
        type(regNext, R.id.reg_next_auth, "000000".equals(standIn.server.uc.smsCode(MOBILE)) ? "111111" : "000000");
        type(regNext, R.id.reg_next_password, "abc12345");
        regNext.findViewById(R.id.reg_next_finish_btn).performClick();
        // The server's refusal text is expected verbatim under the code field's wrapper.
        assertEquals("wrong code", errorOf(regNext, R.id.key_wrapper, "the code refused"));
        assertNull(shadowOf(regNext).getNextStartedActivity());

        // Only the code is retyped; the password entered before stays in its field for the second
        // attempt.
        type(regNext, R.id.reg_next_auth, standIn.server.uc.smsCode(MOBILE));
        regNext.findViewById(R.id.reg_next_finish_btn).performClick();
        assertEquals(MainTabActivity.class.getName(), next(regNext, "main tabs").getComponent().getClassName());
    }

    @Test
    public void resetPasswordThenLogout() throws Exception {
        // The account starts with an old password; the reset flow later replaces it.
        standIn.server.uc.addUser("fan1", MOBILE, "old12345");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // a number with no account: the server sends no code and the screen says so
        type(reset, R.id.reset_mobile, "13800000002");
        // The number typed just above has no account, so this click must end on the field error
        // rather than on a new screen.
        reset.findViewById(R.id.btn_next).performClick();
        // The expected error is the screen's own literal message, compared exactly.
        assertEquals("该手机号尚未注册", errorOf(reset, R.id.mobile_wrapper, "the number refused"));
        // smsCode is null for this number, showing that the refusal happened before any code was
        // issued.
        assertNull(standIn.server.uc.smsCode("13800000002"));

        type(reset, R.id.reset_mobile, MOBILE);
        reset.findViewById(R.id.btn_next).performClick();
        Intent toNext = next(reset, "reset sms step");

        ResetPasswordNextActivity resetNext = Robolectric.buildActivity(ResetPasswordNextActivity.class, toNext).setup().get();
        // The code is read back from the server instead of being hard-coded, so it always matches
        // what was issued to MOBILE.
        type(resetNext, R.id.reset_password_identify, standIn.server.uc.smsCode(MOBILE));
        type(resetNext, R.id.reset_password_password, "new12345");
        resetNext.findViewById(R.id.reset_password_submit).performClick();
        assertEquals(MainTabActivity.class.getName(), next(resetNext, "main tabs").getComponent().getClassName());

        // logout from settings leads back to the login screen
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is enough as the context for doLogout; the assertion below shows that
        // the login screen is started from that context.
        StarAppUtils.doLogout(settings);
        assertEquals(LoginUserActivity.class.getName(), next(settings, "login screen").getComponent().getClassName());
    }
}
