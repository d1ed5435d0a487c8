/*
 * Follows adding a friend from the friends screen. The create menu item on FriendActivity starts
 * SelectContactActivity. There the test binds and clicks the last row of the recent contacts,
 * confirms the MaterialDialog that appears, and waits until standIn.im holds a request from alice
 * to bob. bob first posts a message to alice so that a recent contact exists to pick. Each next
 * screen is built by hand from the intent that Robolectric recorded as started.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.activity.FriendActivity;
import com.nd.module_im.search_v2.activity.SelectContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * "add friend" on the friends screen opens the person chooser; the picked person, once confirmed, gets a
 * friend request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendSearchAddTest {

    private ImUiStandIn standIn;
    private String alice;
    private String bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = String.valueOf(standIn.addUser("alice"));
        bob = String.valueOf(standIn.addUser("bob"));
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void thePickedPersonGetsARequest() throws Exception {
        // bob wrote to alice, so he is among her recent contacts in the chooser
        standIn.im.socketServer().postAs(bob, standIn.im.conversationOf(alice, bob), "hi alice");
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        // The assertion fails if the menu item's click is not handled.
        assertTrue(shadowOf(friends).clickMenuItem(R.id.chat_menu_create));
        Intent next = shadowOf(friends).getNextStartedActivity();
        // The started intent must target the chooser. Any other screen fails here.
        assertEquals(SelectContactActivity.class.getName(), next.getComponent().getClassName());

        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, next).setup().get();
        final RecyclerView recent = (RecyclerView) select.findViewById(R.id.rv_recent_contact);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The condition needs more than one item. The row clicked below is the last one,
                // taken to be bob's conversation.
                return recent.getAdapter().getItemCount() > 1;
            }
        });
        RecyclerView.Adapter adapter = recent.getAdapter();
        int last = adapter.getItemCount() - 1;
        // A holder is created and bound by hand for the last position. It uses a fresh FrameLayout
        // as parent and that position's own view type, so the matching layout is inflated.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(select), adapter.getItemViewType(last));
        adapter.bindViewHolder(row, last);
        row.itemView.performClick();

        // the org's add policy is looked up: this org takes friends without approval, so the dialog only asks
        // to confirm
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Leaving out a dialog that has a progress bar keeps a loading dialog from being
                // taken for the confirmation.
                return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getProgressBar() == null;
            }
        });
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A null input field shows that the dialog only confirms and asks for no note.
        assertEquals(null, confirm.getInputEditText());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The request must be stored in standIn.im as coming from alice to bob.
                return standIn.im.requestsTo(bob).contains(alice);
            }
        });
    }
}
