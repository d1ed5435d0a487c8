/*
 * Opens the contact_choose page the way another module would, through AppFactory.goPageForResult
 * with a host Activity and request code 7. It then checks that the chooser lists a recent chat and
 * returns the picked uid. A message that bob posts first gives alice the recent conversation the
 * list shows. Picking the last bound row must finish the chooser with RESULT_OK and bob's uid
 * under "uid".
 */
package com.nd.module_im.search_v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** The contact chooser other modules open (page contact_choose) lists recent chats and returns the picked uid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SelectContactActivityTest {

    private ImUiStandIn standIn;
    private long alice;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void thePickedRecentContactGoesBackToTheCaller() throws Exception {
        // Looks up the id of the conversation between the two uids; posting into it as bob puts
        // that conversation among alice's recent chats.
        String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "hi alice");
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener supplies the caller whose shadow records the launch, and the request code
        // that must come back unchanged.
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), new ICallBackListener() {
            public Activity getActivityContext() {
                return caller;
            }

            public int getRequestCode() {
                return 7;
            }
        });
        // Null if the page was not started for result, which the next assert catches.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(7, started.requestCode);
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, started.intent).setup().get();
        final RecyclerView recent = (RecyclerView) select.findViewById(R.id.rv_recent_contact);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count must exceed 1 because the header with the section hint takes the first
                // position.
                return recent.getAdapter().getItemCount() > 1;
            }
        });
        // the rows follow the header with the section hint; bind the last one, bob's, and pick it
        RecyclerView.Adapter adapter = recent.getAdapter();
        // Example: one header plus bob's row gives a count of 2, so the last index is 1, which is
        // bob's row.
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(select), adapter.getItemViewType(last));
        adapter.bindViewHolder(row, last);
        // The click acts on the bound holder's view, and the chooser must finish at once with the
        // result set.
        row.itemView.performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(String.valueOf(bob), shadowOf(select).getResultIntent().getStringExtra("uid"));
    }
}
