/*
 * Opens the IM settings page through the app factory, as the app does, then checks two things:
 * flipping its switches writes to CommonConfig, and two of its rows start their sub-pages. The
 * page is built from the intent goPage starts on a plain activity, after that intent's target
 * class is checked. The switch steps run in a fixed order. Notice is turned on first, then sound
 * is set off and on, with getSilent read after each change.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.singleton.CommonConfig;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Job: the IM settings page (cmp://com.nd.social.im/setting) stores the notice switches and opens its sub-pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ComCfgActivityTest {

    /**
     * Started and stopped around the test. Only the logged-in user alice is needed here.
     */
    private ImUiStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theSwitchesAreStoredAndSoundFollowsTheNotice() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/setting");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ComCfgActivity.class.getName(), intent.getComponent().getClassName());
        ComCfgActivity settings = Robolectric.buildActivity(ComCfgActivity.class, intent).setup().get();

        SwitchCompat notify = (SwitchCompat) settings.findViewById(R.id.sw_cfg_new_msg_notify);
        SwitchCompat sound = (SwitchCompat) settings.findViewById(R.id.sw_cfg_sound);
        notify.setChecked(true);
        sound.setChecked(false);
        // With notice on and sound off, getSilent reads 0. Turning sound on makes it NOTICE_SOUND.
        assertEquals(0, CommonConfig.getInstance().getSilent());
        sound.setChecked(true);
        assertEquals(CommonConfig.NOTICE_SOUND, CommonConfig.getInstance().getSilent());

        // Turning notice off stores DO_NOT_NOTICE_NEW_MESSAGE and disables the sound switch.
        // Turning notice on again re-enables it.
        notify.setChecked(false);
        assertEquals(CommonConfig.DO_NOT_NOTICE_NEW_MESSAGE, CommonConfig.getInstance().getNewMsgNotify());
        assertFalse(sound.isEnabled());
        notify.setChecked(true);
        assertTrue(sound.isEnabled());

        // Each row click starts its sub-page. Only the target class of the next started intent is
        // checked; those pages are not built.
        settings.findViewById(R.id.rl_cfg_font_size).performClick();
        assertEquals(FontSizeSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_cfg_quick_reply).performClick();
        assertEquals(QuickReplyAcitivty.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
