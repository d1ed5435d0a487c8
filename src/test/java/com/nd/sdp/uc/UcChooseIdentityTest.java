package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.uc.ui.activity.UcChooseIdentityActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The choose_identity page: a user of an organisation picks which of its nodes it acts as. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcChooseIdentityTest {

    private StubServer server;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = UcTestSupport.start();
        uid = server.uc.addUser("tom", "13800000001", "secret1");
        server.uc.setOrgNodes(uid, 9L, 101L, "Teacher", 102L, "Parent");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page and waits until it lists the user's identities. */
    private UcChooseIdentityActivity open() throws Exception {
        final UcChooseIdentityActivity page = UcTestSupport.openPage(
                "cmp://com.nd.sdp.uc_component/choose_identity", UcChooseIdentityActivity.class);
        final ListView list = (ListView) page.findViewById(R.id.lv_identity);
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly two rows means both of the user's nodes have been loaded.
                return list.getAdapter().getCount() == 2;
            }
        });
        return page;
    }

    /**
     * A fresh view is built on each call, so its tick reflects the adapter's selection at that
     * moment.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps finish and waits for the refusal: the page stays and the current node is still the first identity. */
    private void assertFinishIsRefused(UcChooseIdentityActivity page) throws Exception {
        page.findViewById(R.id.btn_finish).performClick();
        final String expected = page.getString(R.string.uc_component_choose_identity_fail);
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(page.isFinishing());
        // 101 is the first node given in setUp, so a refused finish leaves the current node
        // unchanged.
        assertEquals(101L, ((Number) server.uc.currentNode(uid)).longValue());
    }

    @Test
    public void theChosenIdentityBecomesTheCurrentNode() throws Exception {
        assertNull(UcTestSupport.login("tom", "secret1"));
        final UcChooseIdentityActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.lv_identity);
        assertEquals("Teacher", ((TextView) row(list, 0).findViewById(R.id.tv_identity)).getText().toString());
        // The first identity starts out ticked, matching the server's current node.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_tick).getVisibility());

        // Passes position 1 and id 1 so the second node, 102, is selected.
        list.performItemClick(row(list, 1), 1, 1);
        // Selecting a row moves the tick: the second row shows it and the first row's tick becomes
        // INVISIBLE.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_tick).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_tick).getVisibility());
        page.findViewById(R.id.btn_finish).performClick();
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        // Finishing updates both the server's current node and the node id the client keeps, to
        // 102.
        assertEquals(102L, ((Number) server.uc.currentNode(uid)).longValue());
        assertEquals(102L, UcComponentUtils.getNodeId());
    }

    @Test
    public void anIdentityTheOrganisationNoLongerGivesIsRefusedAndThePageStays() throws Exception {
        assertNull(UcTestSupport.login("tom", "secret1"));
        final UcChooseIdentityActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.lv_identity);
        list.performItemClick(row(list, 1), 1, 1);
        // The server drops node 102 after it is chosen but before finish, so the server refuses
        // the choice the page still holds.
        server.uc.setOrgNodes(uid, 9L, 101L, "Teacher");
        assertFinishIsRefused(page);
    }

    @Test
    public void withoutANetworkNothingIsLoadedOrChanged() throws Exception {
        assertNull(UcTestSupport.login("tom", "secret1"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the page sees being offline; the error toast appears during
        // open, with no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        UcChooseIdentityActivity page = UcTestSupport.openPage("cmp://com.nd.sdp.uc_component/choose_identity",
                UcChooseIdentityActivity.class);
        assertEquals(page.getString(R.string.uc_component_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) page.findViewById(R.id.lv_identity)).getAdapter().getCount());
        // Cleared so the next assertion sees the toast from finish and not the one left over from
        // opening.
        ShadowToast.reset();
        page.findViewById(R.id.btn_finish).performClick();
        assertEquals(page.getString(R.string.uc_component_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void finishingAPageOpenedOfflineOnceTheNetworkIsBackIsRefusedAndThePageStays() throws Exception {
        assertNull(UcTestSupport.login("tom", "secret1"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be put back after the page opens.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final UcChooseIdentityActivity page = UcTestSupport.openPage("cmp://com.nd.sdp.uc_component/choose_identity",
                UcChooseIdentityActivity.class);
        assertEquals(0, ((ListView) page.findViewById(R.id.lv_identity)).getAdapter().getCount());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Nothing was loaded while offline, so finishing once the network is back is still refused
        // and node 101 stays current.
        assertFinishIsRefused(page);
    }

    @Test
    public void loginSendsAUserWithSeveralIdentitiesToChooseOne() throws Exception {
        // No login is done first here; the login page itself signs the user in.
        final UcLoginActivity login = UcTestSupport.openPage("cmp://com.nd.sdp.uc_component/login",
                UcLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("tom");
        ((EditText) login.findViewById(R.id.etPsw)).setText("secret1");
        UcTestSupport.focus(login, login.findViewById(R.id.etPsw));
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        UcTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(login).getNextStartedActivity();
                // The wait also ends if the login page finishes without starting anything, in
                // which case the next assertion fails.
                return next[0] != null || login.isFinishing();
            }
        });
        assertEquals(UcChooseIdentityActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
