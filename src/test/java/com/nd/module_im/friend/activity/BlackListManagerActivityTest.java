/*
 * Checks that a user blocked through the SDK appears on BlackListManagerActivity. setUp registers
 * alice and bob and logs in as alice. The test blocks bob with addBlackList, builds the screen,
 * and gives waitFor a condition that scans the text of the list rows for bob.
 */
package com.nd.module_im.friend.activity;

import static org.junit.Assert.assertTrue;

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

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;

/** The blacklist manager lists the users the user has blocked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BlackListManagerActivityTest {

    private ImUiStandIn standIn;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aBlockedUserIsListed() throws Exception {
        // Bob is blocked before the screen is built, so the screen starts with him already on the
        // list.
        assertTrue(_IMManager.instance.getMyFriends().addBlackList(String.valueOf(bob)));

        final BlackListManagerActivity screen = Robolectric.buildActivity(BlackListManagerActivity.class).setup().get();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.lv_blacklist_manager);
                StringBuilder shown = new StringBuilder();
                // The adapter null check in the loop condition turns a list that has not loaded
                // into empty text and a false condition.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    shown.append(ImUiStandIn.textOf(list.getAdapter().getView(i, null, list)));
                }
                // bob counts as shown if any row holds either his numeric id or his name.
                return shown.toString().contains(String.valueOf(bob)) || shown.toString().contains("bob");
            }
        });
    }
}
