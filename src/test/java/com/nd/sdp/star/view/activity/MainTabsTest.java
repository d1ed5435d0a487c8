package com.nd.sdp.star.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.view.dialog.PushAdDialog;
import com.nd.sdp.star.view.fragment.JayFragmentPage;
import com.nd.sdp.star.view.fragment.StoreFragmentPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Main tabs: switching tab by the event other screens post, the push activity's dialog, and the double-back exit rule. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class MainTabsTest {
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        standIn.star.addProduct("p1", "poster", 12.5, "rmb", 1, 3);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The main tabs opened on a given tab (null: the default, Jay), as the screens that post SwitchMainTabEvent(MALL) do. */
    private static MainTabActivity open(MainTabActivity.FragmentEnum tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("fragment", tab);
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    private static boolean shows(MainTabActivity main, Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSwitchEventChangesTheTab() throws Exception {
        final MainTabActivity main = open(null);
        assertTrue(shows(main, JayFragmentPage.class));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.my_container)).getChildCount());
        EventBus.getDefault().post(new SwitchMainTabEvent(MainTabActivity.FragmentEnum.MALL));
        StarStandIn.waitFor("mall tab", new Callable<Boolean>() {
            public Boolean call() {
                return shows(main, StoreFragmentPage.class);
            }
        });
        assertTrue(((RadioButton) main.findViewById(R.id.mytab_bt_mall)).isChecked());
    }

    @Test
    public void thePushOfTheStandInShowsAndOpensItsPage() throws Exception {
        String url = standIn.server.baseUrl() + "activities/a1.html";
        standIn.star.setPush("a1", "3", null, url);
        MainTabActivity main = open(null);
        StarStandIn.waitFor("the push", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PushAdDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.app_push_goactivity).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AppPushWebviewActivity.class.getName(), page.getComponent().getClassName());
        AppPushWebviewActivity web = Robolectric.buildActivity(AppPushWebviewActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void oneBackPressDoesNotLeave() throws Exception {
        MainTabActivity main = open(MainTabActivity.FragmentEnum.MALL);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }
}
