/*
 * Drives the sign-in calendar through real activities and checks the results on standIn.star,
 * whose records the assertions read. Each test builds a fresh StarStandIn in setUp and stops it in
 * tearDown. Steps that finish off the click's own call are awaited with StarStandIn.waitFor
 * polling a Callable, and the month reward's single state label is read by waitForRewardState. The
 * last two tests send SignCmd requests directly to check a refused second sign and the repair card
 * rule.
 */
package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.command.SignCmd;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.exception.ErrorCode;
import com.nd.sdp.star.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Sign-in calendar: signing today from the Me tab and taking the month's reward, and the once-a-day rule. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class SignCalendarTest {
    private StarStandIn standIn;
    private String today;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        // Formatted as yyyy-MM-dd with Locale.US, the same form passed to isSigned and used by the
        // repair test's substring; it is fixed once per test.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void signingFromTheMeTabMakesTheMonthRewardTakeable() throws Exception {
        standIn.star.addSignReward(1, 1, 3, 7);
        Intent tabs = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        tabs.putExtra("fragment", MainTabActivity.FragmentEnum.ME);
        // setup() takes the activity through create, start and resume, so the Me fragment named in
        // the extra is shown before the click.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
        main.findViewById(R.id.me_signing).performClick();
        // The click only records an intent on the shadow; the calendar activity is then built from
        // that intent by hand.
        SignCalendarActivity activity = Robolectric.buildActivity(SignCalendarActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // This container holds the month reward's state label; waitForRewardState expects it to
        // have exactly one TextView child.
        final ViewGroup states = (ViewGroup) activity.findViewById(R.id.sign_calendar_line_3_1);
        // The calendar fills the label after opening, so the first state must be waited for before
        // the sign button is pressed.
        waitForRewardState(states, "进行中");

        activity.findViewById(R.id.sign_calendar_sign_button).performClick();
        // Signing changes the label to the takeable state; the wait covers the request and refresh
        // that follow the click.
        waitForRewardState(states, "领取");
        assertTrue(standIn.star.isSigned(StarStandIn.ME, today));
        // Signing alone gives 5 experience; the later assertion of 8 shows the month reward adds 3
        // more.
        assertEquals(5, standIn.star.exp(StarStandIn.ME));

        ((ViewGroup) activity.findViewById(R.id.sign_calendar_line_2_3)).getChildAt(0)
                .findViewById(R.id.sign_calendar_line_2_img).performClick();
        // The image click opens the reward's detail as a MaterialDialog, which must be the latest
        // dialog and showing before its positive button is pressed.
        StarStandIn.waitFor("the reward's detail", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForRewardState(states, "已领取");
        // 107 gold and 8 experience are the totals after both the sign and the month reward were
        // taken.
        assertEquals(107, standIn.star.gold(StarStandIn.ME));
        assertEquals(8, standIn.star.exp(StarStandIn.ME));
    }

    // Polls until the container has exactly one child whose text equals state; contentEquals
    // compares with any CharSequence, so styled text still matches. A child that is not a TextView
    // makes the cast fail.
    private static void waitForRewardState(final ViewGroup states, final String state) throws Exception {
        StarStandIn.waitFor("reward " + state, new Callable<Boolean>() {
            public Boolean call() {
                return states.getChildCount() == 1 && state.contentEquals(((TextView) states.getChildAt(0)).getText());
            }
        });
    }

    @Test
    public void aSecondSignTheSameDayIsRefused() throws Exception {
        SignCalendarActivity activity = Robolectric.buildActivity(SignCalendarActivity.class).setup().get();
        activity.findViewById(R.id.sign_calendar_sign_button).performClick();
        StarStandIn.waitFor("first sign", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.isSigned(StarStandIn.ME, today);
            }
        });
        try {
            // The second sign is sent straight as a command; the refusal must surface as a
            // CmdException carrying TASK_SIGN_TODAY_SIGNED, and returning normally fails the test.
            SignCmd.sendSignRequest().execute();
            fail("signed twice in one day");
        } catch (CmdException e) {
            assertEquals(ErrorCode.TASK_SIGN_TODAY_SIGNED, e.getErrorCode());
        }
        // Experience is still the 5 from the first sign, so the refused request added nothing.
        assertEquals("experience counted once", 5, standIn.star.exp(StarStandIn.ME));
    }

    @Test
    public void repairSignNeedsACardAndAPastDayOfTheMonth() throws Exception {
        // substring(0, 8) keeps the year, the month and both hyphens of yyyy-MM-dd, so past is the
        // first day of the current month.
        String past = today.substring(0, 8) + "01";
        // On the first of the month past would equal today, so the star's day is moved to the
        // second to keep past in the past.
        if (past.equals(today)) {
            standIn.star.setToday(today.substring(0, 8) + "02");
        }
        // Without a repair card the repair is refused through isSuccess being false rather than an
        // exception, unlike the double sign.
        assertFalse(SignCmd.doRepairSign(past).execute().isSuccess());
        standIn.star.setRepairCards(StarStandIn.ME, 1);
        assertTrue(SignCmd.isAuthorityRepairSign().execute().isSuccess());
        assertTrue(SignCmd.doRepairSign(past).execute().isSuccess());
        assertTrue(standIn.star.isSigned(StarStandIn.ME, past));
        // One card allows one repair: once it is used, isAuthorityRepairSign reports no authority
        // again.
        assertFalse("the card is used up", SignCmd.isAuthorityRepairSign().execute().isSuccess());
    }
}
