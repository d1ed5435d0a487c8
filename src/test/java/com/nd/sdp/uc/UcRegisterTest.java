/*
 * Checks registration reached from the login page's register link. openRegister follows the link,
 * builds the register page from the started intent and waits until the server has sent an SMS code
 * for MOBILE. submit then types a code and the password twice and clicks next. On success the test
 * follows the started intent to the complete-info page, waits for it to load the nickname, saves a
 * new one and checks the server's record. With a wrong code, neither UCManager nor the server may
 * show a login.
 */
package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.nd.sdp.uc.ui.activity.UcCompleteInfoActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcRegisterActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Registration from the login page's link: SMS code, account, then the complete-info page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcRegisterTest {

    /**
     * A number no account holds, since setUp seeds no users; registration creates the account for
     * it.
     */
    private static final String MOBILE = "13900000009";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UcTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UcRegisterActivity openRegister() throws Exception {
        UcLoginActivity login = UcTestSupport.openPage("cmp://com.nd.sdp.uc_component/login", UcLoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The register link must start UcRegisterActivity; its intent is reused so the page gets
        // the same extras.
        assertEquals(UcRegisterActivity.class.getName(), next.getComponent().getClassName());
        final UcRegisterActivity register = Robolectric.buildActivity(UcRegisterActivity.class, next).setup().get();
        // Returns once the server holds a code for MOBILE, so tests can read it at once.
        UcTestSupport.sendSmsCode(register, server, MOBILE);
        return register;
    }

    private void submit(UcRegisterActivity register, String code) {
        ((EditText) register.findViewById(R.id.et_mobile_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_input_pw)).setText("secret9");
        ((EditText) register.findViewById(R.id.et_check_pw)).setText("secret9");
        UcTestSupport.focus(register, register.findViewById(R.id.et_check_pw));
        register.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void registeringSignsInAndCompletesTheNickname() throws Exception {
        final UcRegisterActivity register = openRegister();
        // The real code, read back from the server, so registration must succeed.
        submit(register, server.uc.smsCode(MOBILE));
        // A one-element array lets the anonymous Callable hand back the intent it found, because
        // the local it captures must be final.
        final Intent[] next = new Intent[1];
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the shadow's queue, so the one found
                // is kept in next[0] to be used after the wait.
                next[0] = shadowOf(register).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(UcCompleteInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // Registering left a user signed in; its uid is the key for the server's user record.
        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        assertNotNull(server.uc.user(uid));

        // Built from the intent the register page started, so the complete-info page receives what
        // registration passed it.
        final UcCompleteInfoActivity complete = Robolectric.buildActivity(UcCompleteInfoActivity.class, next[0]).setup().get();
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the page shows the nickname it loaded
                return ((EditText) complete.findViewById(R.id.et_nickname)).getText().length() > 0;
            }
        });
        ((EditText) complete.findViewById(R.id.et_nickname)).setText("Nine");
        UcTestSupport.focus(complete, complete.findViewById(R.id.et_nickname));
        // "Nine" is typed over the loaded nickname, the field is focused and next is clicked; the
        // page finishing marks the save as done.
        complete.findViewById(R.id.btn_next).performClick();
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return complete.isFinishing();
            }
        });
        Map<String, Object> user = server.uc.user(uid);
        // The nickname reached the server's stored record, under its "nick_name" key.
        assertEquals("Nine", user.get("nick_name"));
    }

    @Test
    public void aWrongSmsCodeRegistersNothing() throws Exception {
        final UcRegisterActivity register = openRegister();
        // A code guaranteed to differ from the one the server sent, chosen as in the
        // password-reset test.
        submit(register, "000000".equals(server.uc.smsCode(MOBILE)) ? "111111" : "000000");
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a toast other than the login-success one, i.e. the refusal message.
                return ShadowToast.getTextOfLatestToast() != null
                        && !ShadowToast.getTextOfLatestToast().equals(register.getString(R.string.uc_component_login_success_chs));
            }
        });
        assertFalse(register.isFinishing());
        assertEquals(null, UCManager.getInstance().getCurrentUser());
        // No token was ever issued, so the server signed nobody in.
        assertEquals(0, server.uc.tokenCount());
    }
}
