/*
 * Drives the app under Robolectric by synthetic touches, from the start screen through login to
 * the main tabs and the push dialog, checking every visible clickable control along the way. The
 * test method sets up the flow. tap checks a screen and then touches one control on it. next waits
 * for the activity that screen started and builds it. assertControlsUsable walks the view tree
 * through checkTree, which uses scrolls, under and within to judge placement and overlap. The main
 * looper is idled before checks and after touches, so posted work has run before views are
 * measured or hit. StarStandIn is always stopped in the finally block.
 */
package com.nd.sdp.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.activity.StartShowActivity;
import com.nd.sdp.star.view.activity.login.LoginUserActivity;
import com.nd.sdp.star.view.activity.login.RegUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * On a phone of 360 x 740 dp, from the start by touch: the registration screen's login link, the login form, each of
 * the main tabs and the push dialog they open. Every control shown on the way has a size, lies on the screen (or in
 * something that scrolls) and is the view a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class ScreenWalkTest {
    // The same number is added as the user's mobile and typed into the login field, so login uses
    // the account added at the start.
    private static final String MOBILE = "13800000001";

    @Test
    public void everyControlFromTheStartToTheTabsIsShownAndReachedByATouch() throws Exception {
        StarStandIn standIn = new StarStandIn().initApp();
        try {
            standIn.server.uc.addUser("fan1", MOBILE, "abc12345");
            standIn.star.addProduct("p1", "poster", 12.5, "rmb", 1, 3);
            standIn.star.setPush("a1", "3", null, standIn.server.baseUrl() + "activities/a1.html");
            // StartShowActivity must finish itself during setup; the walk then builds
            // RegUserActivity directly.
            assertTrue(Robolectric.buildActivity(StartShowActivity.class).setup().get().isFinishing());

            Activity reg = Robolectric.buildActivity(RegUserActivity.class).setup().get();
            // tap returns the screen it touched, so next watches reg for the activity its login
            // link starts.
            Activity login = next(tap(reg, R.id.goto_login), LoginUserActivity.class);
            ((EditText) login.findViewById(R.id.login_mobile)).setText(MOBILE);
            ((EditText) login.findViewById(R.id.login_password)).setText("abc12345");
            final MainTabActivity main = (MainTabActivity) next(tap(login, R.id.btnLogin), MainTabActivity.class);
            // The test polls until the latest dialog is showing before reading its window, so
            // getWindow is never called on a missing dialog.
            StarStandIn.waitFor("the push", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
                }
            });
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertControlsUsable(dialog);
            // The close control is touched through the dialog's own decor view, not the
            // activity's. It is closed before the tabs are tapped.
            touch(dialog, dialog.findViewById(R.id.app_push_close));
            for (int tab : new int[]{R.id.mytab_bt_mall, R.id.mytab_bt_me, R.id.mytab_bt_bar, R.id.mytab_bt_friend, R.id.mytab_bt_jay}) {
                tap(main, tab);
                // A tab passes if it is selected or checked. The cast runs only when isSelected is
                // false, so a tab that is neither selected nor Checkable fails with a
                // ClassCastException.
                assertTrue(main.findViewById(tab).isSelected() || ((android.widget.Checkable) main.findViewById(tab)).isChecked());
            }
        } finally {
            standIn.stop();
        }
    }

    /** Checks the screen's controls, then touches the one given at its centre. */
    private static Activity tap(Activity screen, int id) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        assertControlsUsable(root);
        touch(root, screen.findViewById(id));
        return screen;
    }

    private static void touch(View root, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre is in window coordinates. For example, a 200 x 80 px control at (40, 600) is
        // touched at (140, 640).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a click. Both are sent from the
        // root, so normal hit testing and interception decide which view gets them.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static Activity next(final Activity from, Class<? extends Activity> expected) throws Exception {
        // A one-element array lets the anonymous Callable pass the intent out, since captured
        // locals must be final.
        final Intent[] started = new Intent[1];
        StarStandIn.waitFor("the next screen", new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent from the shadow's queue, so it is kept
                // from the first poll that returns one.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The new activity is built with the captured intent, so its extras reach it.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Every shown clickable view: not 0 px, on the window unless it scrolls into it, and first under its centre. */
    private static void assertControlsUsable(View root) {
        ShadowLooper.idleMainLooper();
        checkTree(root, root);
    }

    private static void checkTree(View root, View v) {
        // isShown is false when v or any ancestor is not visible, so hidden subtrees are skipped
        // whole.
        if (!v.isShown()) {
            return;
        }
        if (v.isClickable()) {
            // The id's entry name is added to assertion messages only when the view has an id.
            String name = v.getClass().getSimpleName() + (v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId()));
            assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // A control inside a scrolling container may lie outside the window, so only its size
            // is checked.
            if (!scrolls(v)) {
                assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                        && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
                View top = under(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
                // The check passes when the hit view is the control itself, a descendant of it or
                // an ancestor of it, or when nothing clickable is there.
                assertTrue(name + " is covered by " + top, top == null || within(top, v) || within(v, top));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                checkTree(root, ((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static boolean scrolls(View v) {
        // The loop climbs until the parent is no longer a View, which is the view root.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            String name = p.getClass().getName();
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || name.contains("RecyclerView") || name.contains("ViewPager")) {
                return true;
            }
        }
        return false;
    }

    private static boolean within(View inner, View outer) {
        // Returns true when outer is inner itself or one of its ancestors.
        for (View x = inner; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x == outer) {
                return true;
            }
        }
        return false;
    }

    /** The topmost shown clickable view at a window point, as a touch would find it. */
    private static View under(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Bounds are half-open: a point on the right or bottom edge is outside.
        if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried last to first because, in default drawing order, later children
            // draw over earlier ones.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = under(((ViewGroup) v).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // Returns null when neither this view nor any child under the point is clickable.
        return v.isClickable() ? v : null;
    }
}
