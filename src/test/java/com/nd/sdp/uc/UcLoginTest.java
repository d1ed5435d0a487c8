/*
 * Checks the login page as its cmp route opens it, against a StubServer that holds user tom.
 * typeAndLogin opens a fresh page, types the account and password, focuses the password field and
 * clicks login. The tests then either idle the looper until the page finishes or until an exact
 * toast appears, and read the signed-in user from UCManager's singleton. The empty-field test
 * asserts straight after each click, without waiting, so those checks must run on the click
 * itself.
 */
package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The login page as the IM settings open it (cmp://com.nd.sdp.uc_component/login), against the user-centre stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcLoginTest {

    private StubServer server;
    /**
     * The id the server gave tom, compared later with the uid of the user UCManager holds.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = UcTestSupport.start();
        uid = server.uc.addUser("tom", "13800000001", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UcLoginActivity typeAndLogin(String account, String password) {
        final UcLoginActivity login = UcTestSupport.openPage("cmp://com.nd.sdp.uc_component/login", UcLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        // The password field holds focus at the click, as if the user had just typed into it.
        UcTestSupport.focus(login, login.findViewById(R.id.etPsw));
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginSignsInAndClosesTheScreen() throws Exception {
        final UcLoginActivity login = typeAndLogin("tom", "secret1");
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The page's login must have reached UCManager, whose current user carries the server's
        // uid for tom.
        assertEquals(uid, UCManager.getInstance().getCurrentUser().getUser().getUid());
        assertEquals(login.getString(R.string.uc_component_login_success_chs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsReason() throws Exception {
        final UcLoginActivity login = typeAndLogin("tom", "nope");
        // The expected toast is the failure prefix followed by the wrong-password reason, so the
        // wait ends only on this exact text and not on some other error.
        final String expected = login.getString(R.string.uc_component_login_fail_chs)
                + login.getString(R.string.uc_component_password_not_correct);
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
        // A refused password leaves no current user.
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void emptyFieldsAreCheckedBeforeAnyRequest() {
        UcLoginActivity login = typeAndLogin("", "secret1");
        // Asserted straight after the click with no looper wait, so the empty-account check runs
        // before any request is made.
        assertEquals(login.getString(R.string.uc_component_login_empty_name), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_account)).setText("tom");
        ((EditText) login.findViewById(R.id.etPsw)).setText("");
        // Second click on the same page with the account filled and the password empty; the latest
        // toast must now be the empty-password one.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.uc_component_login_empty_psw), ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }
}
