package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.Button;

import com.nd.sdp.star.R;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.command.SignCmd;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.exception.ErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Sign-in calendar: signing today through the screen, and the once-a-day rule. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarTest {
    private StarStandIn standIn;
    private String today;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void signTodayMarksTheDayAndGivesExperience() throws Exception {
        SignCalendarActivity activity = Robolectric.buildActivity(SignCalendarActivity.class).setup().get();
        Button sign = (Button) activity.findViewById(R.id.sign_calendar_sign_button);
        sign.performClick();
        StarStandIn.waitFor("sign", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.isSigned(StarStandIn.ME, today);
            }
        });
        assertEquals(5, standIn.star.exp(StarStandIn.ME));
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
            SignCmd.sendSignRequest().execute();
            fail("signed twice in one day");
        } catch (CmdException e) {
            assertEquals(ErrorCode.TASK_SIGN_TODAY_SIGNED, e.getErrorCode());
        }
        assertEquals("experience counted once", 5, standIn.star.exp(StarStandIn.ME));
    }

    @Test
    public void repairSignNeedsACardAndAPastDayOfTheMonth() throws Exception {
        String past = today.substring(0, 8) + "01";
        if (past.equals(today)) {
            standIn.star.setToday(today.substring(0, 8) + "02");
        }
        assertFalse(SignCmd.doRepairSign(past).execute().isSuccess());
        standIn.star.setRepairCards(StarStandIn.ME, 1);
        assertTrue(SignCmd.isAuthorityRepairSign().execute().isSuccess());
        assertTrue(SignCmd.doRepairSign(past).execute().isSuccess());
        assertTrue(standIn.star.isSigned(StarStandIn.ME, past));
        assertFalse("the card is used up", SignCmd.isAuthorityRepairSign().execute().isSuccess());
    }
}
