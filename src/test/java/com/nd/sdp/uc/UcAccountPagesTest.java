package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The logout and modify_password pages of the user centre, opened by address as the IM settings do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcAccountPagesTest {

    private StubServer server;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = UcTestSupport.start();
        uid = server.uc.addUser("tom", "13800000001", "secret1");
        // A null result from login means the sign-in succeeded, which gives the server its one
        // token.
        assertNull(UcTestSupport.login("tom", "secret1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutRevokesTheTokenAndOpensLogin() throws Exception {
        assertEquals(1, server.uc.tokenCount());
        // A bare Activity is the page that opens the logout address; the login page it then starts
        // is read from its shadow.
        final Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(settings, "cmp://com.nd.sdp.uc_component/logout");
        final Intent[] next = new Intent[1];
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(settings).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(UcLoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The default of true makes a missing extra fail, so the login page must be opened with
        // its password hidden.
        assertFalse(next[0].getBooleanExtra("is_show_password", true));
        // Logout clears the client's current user and revokes the token on the server.
        assertNull(UCManager.getInstance().getCurrentUser());
        assertEquals(0, server.uc.tokenCount());
    }

    /**
     * Each call opens a new page, so fields typed into one attempt never carry over into the next.
     */
    private UcModifyPasswordActivity modify(String oldPw, String newPw, String checkPw) {
        UcModifyPasswordActivity page = UcTestSupport.openPage("cmp://com.nd.sdp.uc_component/modify_password",
                UcModifyPasswordActivity.class);
        ((EditText) page.findViewById(R.id.et_old_pw)).setText(oldPw);
        ((EditText) page.findViewById(R.id.et_new_pw)).setText(newPw);
        ((EditText) page.findViewById(R.id.et_check_new_pw)).setText(checkPw);
        // The confirmation field gets focus before next is pressed, as it would for a user who
        // typed into it last.
        UcTestSupport.focus(page, page.findViewById(R.id.et_check_new_pw));
        page.findViewById(R.id.btn_next).performClick();
        return page;
    }

    @Test
    public void aNewPasswordIsSetAndTheUserSignedInAgain() throws Exception {
        final UcModifyPasswordActivity page = modify("secret1", "secret2", "secret2");
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        // On success the page finishes with the success toast and the same uid stays signed in.
        assertEquals(page.getString(R.string.uc_component_mod_pw_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(UCManager.getInstance().getCurrentUser());
        assertEquals(uid, UCManager.getInstance().getCurrentUser().getUser().getUid());
        // Local login state is cleared so the next login has to go through the server with the new
        // password.
        UCManager.getInstance().clearLoginState();
        assertNull(UcTestSupport.login("tom", "secret2"));
    }

    @Test
    public void theSamePasswordOrAMismatchIsRefused() throws Exception {
        UcModifyPasswordActivity page = modify("secret1", "secret2", "secret3");
        // A mismatch is refused at once, with the toast read right after the click.
        assertEquals(page.getString(R.string.uc_component_pw_not_match), ShadowToast.getTextOfLatestToast());

        final UcModifyPasswordActivity same = modify("secret1", "secret1", "secret1");
        final String expected = same.getString(R.string.uc_component_pw_same);
        // The same-password refusal has to be waited for, unlike the mismatch.
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(same.isFinishing());
        // The token survives the refused change, so the user stays signed in.
        assertTrue(server.uc.tokenCount() > 0);
    }
}
