/*
 * Checks that the public account list page shows an account alice follows. setUp registers account
 * 7, follows it through MyOfficialAccounts, and asserts the subscribe list then holds exactly one
 * account, so the page has something to show before it is built. The test polls until a row of the
 * page's list carries the name Campus News.
 */
package com.nd.module_im.psp.ui.activity;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;

/** Job: the public accounts page (from the contacts hub) lists the accounts the user follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PspListActivityTest {

    private ImUiStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        standIn.login("alice");
        standIn.im.addAccount(7L, "Campus News", "281474976720001", new ArrayList<Map<String, Object>>());
        // The follow is made in the SDK directly, not through any page. The assertion counts the
        // subscribe list for OfficialAccountAll, read with arguments 0 and 100.
        MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(7L);
        org.junit.Assert.assertEquals(1, MyOfficialAccounts.INSTANCE.getSubscribeListByPage(
                nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType.OfficialAccountAll, 0, 100).size());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theFollowedAccountIsListed() throws Exception {
        final PspListActivity page = Robolectric.buildActivity(PspListActivity.class).setup().get();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list and its adapter are looked up again on every poll, and a missing list
                // or adapter counts as not yet shown.
                ListView list = (ListView) page.findViewById(R.id.elv_psp_group_list);
                ListAdapter a = list == null ? null : list.getAdapter();
                if (a == null) {
                    return false;
                }
                // A row matches when either the adapter item's string or the text
                // ImUiStandIn.textOf reads from a newly inflated row contains the name.
                for (int i = 0; i < a.getCount(); i++) {
                    if (String.valueOf(a.getItem(i)).contains("Campus News")
                            || ImUiStandIn.textOf(a.getView(i, null, list)).contains("Campus News")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
