package com.nd.sdp.star.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.nd.sdp.star.R;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.view.fragment.StoreFragmentPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Main tabs: switching tab by the event other screens post, and the double-back exit rule. */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void theMallEventSwitchesToTheMallTab() throws Exception {
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        EventBus.getDefault().post(new SwitchMainTabEvent(MainTabActivity.FragmentEnum.MALL));
        StarStandIn.waitFor("mall tab", new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof StoreFragmentPage && f.isVisible()) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue(((RadioButton) main.findViewById(R.id.mytab_bt_mall)).isChecked());
    }

    @Test
    public void oneBackPressDoesNotLeave() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }
}
