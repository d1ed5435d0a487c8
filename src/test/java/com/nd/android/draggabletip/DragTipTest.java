package com.nd.android.draggabletip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;
import java.util.concurrent.Callable;

/** The unread badge of a conversation row: dragged far away it pops and the conversation is read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DragTipTest {

    private static final String REFRESH = "IM_INTENT_REFRESH_RECENT_CONTACT";

    private ImUiStandIn standIn;
    private String convid;
    private View badge;
    private int x0;
    private int y0;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        final String me = "alice";
        long alice = standIn.addUser(me);
        long bob = standIn.addUser("bob");
        standIn.login(me);
        convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "hi " + me);

        PageWrapper page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.im/chat_list"));
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), page.getClassName());
        RecentContactActivity activity = Robolectric.buildActivity(RecentContactActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_recent_contact);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (ImUiStandIn.textOf(list.getChildAt(i)).contains("hi " + me) && unread() == 1) {
                        badge = list.getChildAt(i).findViewById(R.id.fl_avatar);
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals(View.VISIBLE, badge.getVisibility());
        // the finger starts on the centre of the count, where the drag circle sits
        View count = badge.findViewById(R.id.tvUnreadCount);
        int[] at = new int[2];
        count.getLocationInWindow(at);
        x0 = at[0] + count.getWidth() / 2;
        y0 = at[1] + count.getHeight() / 2;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private int unread() {
        return ConversationUtils.getConversationFromCache(convid).getUnreadMessageAmount();
    }

    /** The finger goes down on the badge, moves by dx in steps, and lifts. */
    private void drag(int dx) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, 0);
        for (int x = 20; x <= dx; x += 20) {
            touch(t, MotionEvent.ACTION_MOVE, x);
        }
        touch(t, MotionEvent.ACTION_UP, dx);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private void touch(long downTime, int action, int dx) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x0 + dx, y0, 0);
        badge.dispatchTouchEvent(e);
        e.recycle();
    }

    private List<Intent> refreshes() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        sent.removeIf(i -> !REFRESH.equals(i.getAction()));
        return sent;
    }

    @Test
    public void aBadgeLetGoNearbySnapsBackAndOneDraggedAwayPopsAndMarksTheConversationRead() throws Exception {
        drag(40);
        assertEquals(View.VISIBLE, badge.findViewById(R.id.tvUnreadCount).getVisibility());
        assertTrue(refreshes().isEmpty());
        assertEquals(1, unread());

        // out of range but let go near where it started: back again, with no snap animation
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, 0);
        touch(t, MotionEvent.ACTION_MOVE, 400);
        touch(t, MotionEvent.ACTION_MOVE, 420);
        touch(t, MotionEvent.ACTION_MOVE, 10);
        touch(t, MotionEvent.ACTION_UP, 10);
        assertEquals(View.VISIBLE, badge.findViewById(R.id.tvUnreadCount).getVisibility());
        assertTrue(refreshes().isEmpty());
        assertEquals(1, unread());

        // dragged away and let go there: the badge pops and the conversation is read
        drag(400);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unread() == 0;
            }
        });
        assertEquals(1, refreshes().size());
    }
}
