/*
 * Walks from the personal data page to the IM settings entry and through the about-us pages, and
 * checks the opinion feedback rules, against local servers started by StarStandIn. openFrom is the
 * single step of the walk: it taps a row, checks which activity the tap started, and builds that
 * activity from the started intent so the next step can tap its rows. Common problems are seeded
 * on the server before the walk, and the feedback the server received is read back at the end.
 */
package com.nd.sdp.star.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.sdp.star.R;
import com.nd.sdp.star.StarStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The settings pages under personal data: about us (version, and the rows to product introduction, common
 * problems from the server, opinion feedback sent to the server, contact us) and the IM settings entry; an empty
 * opinion is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    private StarStandIn standIn;
    /**
     * The signed-in fan's id, compared with the user_id stored with the feedback.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        uid = standIn.login("13800000003", "abc12345");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * The tap must start the activity synchronously, since there is no wait;
     * getNextStartedActivity removes the intent, so two calls on the same page each see their own
     * tap.
     */
    private static <T extends Activity> T openFrom(Activity from, int row, Class<T> page) {
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    @Test
    public void aboutUsLeadsToEachPage() throws Exception {
        standIn.star.addQuestion("How do I sign in?", "Tap sign on the Me tab.");
        standIn.star.addQuestion("Who answers the phone?", "Call 400-123-4567 on workdays.");
        MePersonalDataActivity personal = Robolectric.buildActivity(MePersonalDataActivity.class).setup().get();
        // The rows gain click listeners only once the profile is shown, so the walk waits for that
        // before tapping anything.
        StarStandIn.waitFor("profile", () -> personal.findViewById(R.id.rlAboutUs).hasOnClickListeners());
        // The IM settings row is only checked to open ComCfgActivity; that page is not used
        // further.
        openFrom(personal, R.id.rlImCommonSetting, ComCfgActivity.class);
        AboutUsActivity about = openFrom(personal, R.id.rlAboutUs, AboutUsActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.version_code)).getText().toString());

        openFrom(about, R.id.rlProduct, ProductIntroduceActivity.class);
        openFrom(about, R.id.rlContact, ContactUsActivity.class);

        CommonProblemsActivity problems = openFrom(about, R.id.rlQuestion, CommonProblemsActivity.class);
        final ListView list = (ListView) problems.findViewById(R.id.lv_question);
        // The adapter stays null until the questions arrive from the server, hence the wait before
        // counting them.
        StarStandIn.waitFor("questions", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is the second question seeded, so the list keeps the server's order.
        android.view.View second = list.getAdapter().getView(1, null, list);
        assertEquals("Who answers the phone?", ((TextView) second.findViewById(R.id.tv_problems)).getText().toString());
        TextView answer = (TextView) second.findViewById(R.id.tv_answer);
        // The answer text is linkified: the phone number inside it becomes a tel: URLSpan, and its
        // first span is checked.
        URLSpan[] links = ((android.text.Spanned) answer.getText()).getSpans(0, answer.length(), URLSpan.class);
        assertEquals("tel:400-123-4567", links[0].getURL());

        final OpinionFeedbackActivity opinion = openFrom(about, R.id.rlView, OpinionFeedbackActivity.class);
        ((EditText) opinion.findViewById(R.id.et_opinion)).setText("More concerts please");
        opinion.findViewById(R.id.btn_opinion_commit).performClick();
        // The feedback page finishes only after sending, so its finishing state marks that the
        // server has the opinion.
        StarStandIn.waitFor("feedback sent", opinion::isFinishing);
        List<Map<String, Object>> received = standIn.star.feedback();
        assertEquals(1, received.size());
        assertEquals("More concerts please", received.get(0).get("view"));
        // Compared through Number, so whatever boxed integer type the stored value has, it matches
        // the long uid.
        assertEquals(uid, ((Number) received.get(0).get("user_id")).longValue());
    }

    @Test
    public void anEmptyOpinionIsNotSent() throws Exception {
        OpinionFeedbackActivity opinion = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();
        ((EditText) opinion.findViewById(R.id.et_opinion)).setText("   ");
        opinion.findViewById(R.id.btn_opinion_commit).performClick();
        assertEquals(opinion.getString(R.string.opinion_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(opinion.isFinishing());
        assertTrue(standIn.star.feedback().isEmpty());
    }
}
