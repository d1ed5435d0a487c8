/*
 * Exercises the Me tab's task list end to end: opening a task from its row, answering the Jay
 * test, taking rewards from the status dialog and from the reward page, and the voting task's web
 * page. setUp gives every test one Jay test task with one question on a fresh StarStandIn, so the
 * list has one row unless a test adds more. Task states, gold and experience are checked on
 * standIn.star after the UI work, awaited with StarStandIn.waitFor. The static helpers open the Me
 * tab, find its task rows and wait for a label's text.
 */
package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.command.CmdRequest;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.command.SignCmd;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.view.itemView.MeTaskRewardItemView;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.widget.JayTestCorrectView;
import com.nd.sdp.star.view.widget.JayTestOptionView;
import com.nd.sdp.star.view.widget.JayTestWrongView;
import com.nd.social.component.voting.VotingDetailPageTest;
import com.nd.social.component.voting.WebViewActivity;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StarApi;

/** Tasks: the Me tab's task list, the tasks it opens (Jay test, wiki task, voting) and taking their rewards. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class TasksTest {
    // The id shared by setUp's addTask and every taskState lookup; the two must match.
    private static final long JAY_TEST_TASK = 6;
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        standIn.star.addTask(JAY_TEST_TASK, 6, "Jay test", 10, 5, null);
        // The tests treat option value 2 as the right answer and the first option child as a wrong
        // one.
        standIn.star.addJayTestQuestion(1, "Which album came first?", 3, 2, "Fantasy", 1, "Jay", 2);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static ActivityController<MainTabActivity> openMeTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("fragment", MainTabActivity.FragmentEnum.ME);
        // Returns the controller rather than the activity so a test can pause and resume the tab
        // later.
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup();
    }

    private static ViewGroup taskRows(MainTabActivity main) {
        // The rows sit inside the ll_me_task_list_view layout, so the list is looked up within it.
        return (ViewGroup) main.findViewById(R.id.ll_me_task_list_view).findViewById(R.id.me_tasks_list);
    }

    // Polls through StarStandIn.waitFor until the view's text equals text exactly, using the text
    // itself in the wait's description.
    private static void waitForText(final TextView view, final String text) throws Exception {
        StarStandIn.waitFor("text " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.contentEquals(view.getText());
            }
        });
    }

    @Test
    public void aTaskDoneFromTheMeTabGivesItsReward() throws Exception {
        ActivityController<MainTabActivity> controller = openMeTab();
        final MainTabActivity main = controller.get();
        // The task list loads after the tab opens; with only setUp's task there is exactly one
        // row.
        StarStandIn.waitFor("task rows", new Callable<Boolean>() {
            public Boolean call() {
                return taskRows(main).getChildCount() == 1;
            }
        });
        taskRows(main).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The Jay test row starts JayTestActivity; the intent's target is checked before the
        // activity is built from it.
        assertEquals(JayTestActivity.class.getName(), next.getComponent().getClassName());

        JayTestActivity test = Robolectric.buildActivity(JayTestActivity.class, next).setup().get();
        final ViewGroup options = (ViewGroup) test.findViewById(R.id.layout_content);
        // layout_content is filled after the question arrives, so the commit button's appearance
        // marks the question as shown.
        StarStandIn.waitFor("question", new Callable<Boolean>() {
            public Boolean call() {
                return options.findViewById(R.id.btn_commit) != null;
            }
        });
        ViewGroup optionList = (ViewGroup) options.findViewById(R.id.ll_el_question);
        // Scans every option and clicks only the one whose value is 2, so the test does not depend
        // on the display order.
        for (int i = 0; i < optionList.getChildCount(); i++) {
            JayTestOptionView option = (JayTestOptionView) optionList.getChildAt(i);
            if (option.getOptionValue() == 2) {
                option.performClick();
            }
        }
        // Commit opens a confirm dialog at once, so its positive button is pressed on the latest
        // dialog without waiting.
        options.findViewById(R.id.btn_commit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // A right answer replaces the first child of layout_content with JayTestCorrectView, after
        // which the task is done on the server.
        StarStandIn.waitFor("right answer", new Callable<Boolean>() {
            public Boolean call() {
                return options.getChildAt(0) instanceof JayTestCorrectView;
            }
        });
        assertEquals(StarApi.TASK_DONE, standIn.star.taskState(StarStandIn.ME, JAY_TEST_TASK));

        // Pausing and resuming the tab refreshes it, so the status label can turn into the
        // take-reward text now that the task is done.
        controller.pause().resume();
        TextView status = (TextView) main.findViewById(R.id.tv_task_status);
        waitForText(status, "领取奖励");
        status.performClick();
        // The status click opens a MaterialDialog of rewards; its ListView exists only once the
        // list has been set.
        StarStandIn.waitFor("reward list", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                        && ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView() != null;
            }
        });
        ListView rewards = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row is built straight from the adapter, so its button can be clicked without laying
        // out the dialog's list.
        View row = rewards.getAdapter().getView(0, null, rewards);
        row.findViewById(R.id.btn_task_get).performClick();
        StarStandIn.waitFor("reward taken", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.taskState(StarStandIn.ME, JAY_TEST_TASK) == StarApi.TASK_REWARDED;
            }
        });
        // 105 gold and at least 13 experience are the totals after the Jay test reward; experience
        // is checked only as a lower bound.
        assertEquals(105, standIn.star.gold(StarStandIn.ME));
        assertTrue(standIn.star.exp(StarStandIn.ME) >= 13);
    }

    @Test
    public void withNothingDoneTheStatusOnlyReminds() throws Exception {
        // With no task done the label keeps its reminder text and a click only shows a reminder
        // dialog.
        MainTabActivity main = openMeTab().get();
        TextView status = (TextView) main.findViewById(R.id.tv_task_status);
        waitForText(status, "做任务得奖励");
        status.performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        reminder.findViewById(R.id.tv_task_remain_ok).performClick();
        // The OK button dismisses the reminder without changing the task, which is still to do.
        assertFalse(reminder.isShowing());
        assertEquals(StarApi.TASK_TODO, standIn.star.taskState(StarStandIn.ME, JAY_TEST_TASK));
    }

    @Test
    public void aWrongAnswerLeavesTheTaskToDo() throws Exception {
        // Built without an intent, JayTestActivity still loads setUp's question.
        JayTestActivity test = Robolectric.buildActivity(JayTestActivity.class).setup().get();
        final ViewGroup content = (ViewGroup) test.findViewById(R.id.layout_content);
        StarStandIn.waitFor("question", new Callable<Boolean>() {
            public Boolean call() {
                return content.findViewById(R.id.btn_commit) != null;
            }
        });
        ((ViewGroup) content.findViewById(R.id.ll_el_question)).getChildAt(0).performClick();
        content.findViewById(R.id.btn_commit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StarStandIn.waitFor("wrong answer", new Callable<Boolean>() {
            public Boolean call() {
                return content.getChildAt(0) instanceof JayTestWrongView;
            }
        });
        TextView title = (TextView) test.findViewById(R.id.toolbar_title);
        // After one wrong answer the toolbar title shows the wrong-count string formatted with 1.
        assertEquals(test.getString(R.string.jay_test_wrong_count, 1), title.getText().toString());
        assertEquals(StarApi.TASK_TODO, standIn.star.taskState(StarStandIn.ME, JAY_TEST_TASK));
    }

    @Test
    public void leavingWithAnOptionPickedAsksFirst() throws Exception {
        JayTestActivity test = Robolectric.buildActivity(JayTestActivity.class).setup().get();
        final ViewGroup content = (ViewGroup) test.findViewById(R.id.layout_content);
        StarStandIn.waitFor("question", new Callable<Boolean>() {
            public Boolean call() {
                return content.findViewById(R.id.btn_commit) != null;
            }
        });
        ((ViewGroup) content.findViewById(R.id.ll_el_question)).getChildAt(0).performClick();
        // Back is sent to onKeyDown directly; with an option picked the activity asks first
        // instead of finishing.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(test.isFinishing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog finishes the activity without submitting, so the task stays to do.
        assertTrue(test.isFinishing());
        assertEquals(StarApi.TASK_TODO, standIn.star.taskState(StarStandIn.ME, JAY_TEST_TASK));
    }

    @Test
    public void theVotingTaskOpensItsVotingPageWhichTakesOneVote() throws Exception {
        // Logs in with another account whose uid is sent with the page's calls and must appear in
        // the vote log.
        long uid = standIn.login("13800000002", "secret2");
        String activityId = standIn.server.voting.addActivity("Best song", "First", "Second");
        // The voting task carries the activity id, which its row passes on to the voting page's
        // URL.
        standIn.star.addTask(3, 3, "Vote", 5, 0, activityId);
        final MainTabActivity main = openMeTab().get();
        StarStandIn.waitFor("task rows", new Callable<Boolean>() {
            public Boolean call() {
                // Two rows are expected, setUp's Jay test first and the voting task second, which
                // is why child 1 is clicked.
                return taskRows(main).getChildCount() == 2;
            }
        });
        taskRows(main).getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView web = (WebView) page.findViewById(com.nd.social.voting.R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("activity.html?activityId=" + activityId));

        // the page's calls, as voting.js makes them: the activity, a vote, a second vote
        JsHttpRequest http = (JsHttpRequest) shadowOf(web).getJavascriptInterface("JsHttpRequest");
        // VotingDetailPageTest.request sends a call through the page's JsHttpRequest interface and
        // returns the answer as a JSONObject; the activity comes back with its title and options
        // array.
        JSONObject activity = VotingDetailPageTest.request(web, http, "activities/" + activityId,
                new JSONObject().put("uid", uid), "GET");
        assertEquals("Best song", activity.getString("title"));
        // Votes for the second option, by its id, as the logged-in uid.
        JSONObject data = new JSONObject().put("option_id", activity.getJSONArray("options").getJSONObject(1)
                .getString("id")).put("uid", uid);
        String votes = "activities/" + activityId + "/votes";
        // The first vote answers through the ok callback and the same vote again through the fail
        // callback, so one uid gets one vote per activity and the log holds one entry.
        assertEquals("votingCb0Ok", VotingDetailPageTest.request(web, http, votes, data, "POST").getString("callback"));
        JSONObject again = VotingDetailPageTest.request(web, http, votes, data, "POST");
        assertEquals("votingCb0Fail", again.getString("callback"));
        assertEquals(1, standIn.server.voting.voteLogs().size());
        // Read through Number so either an Integer or a Long in the log compares with the long
        // uid.
        assertEquals(uid, ((Number) standIn.server.voting.voteLogs().get(0).get("uid")).longValue());
    }

    @Test
    public void aRewardIsTakenOnceAndOnlyForADoneTask() throws Exception {
        // Task 2 becomes done only after a sign, which lets the test try its reward before and
        // after.
        standIn.star.addTask(2, 2, "Sign", 5, 1, null);
        // Before signing the task is not done, so retrieving its reward is refused.
        expectRefused(MeInfoCmd.doRetrieveTaskReward(2, 20));
        SignCmd.sendSignRequest().execute();
        // The reward info's timestamp names the day the reward belongs to; 86400000 ms is 24 × 60
        // × 60 × 1000, one day, so the next call asks for yesterday's reward and is refused.
        long day = MeInfoCmd.getTaskRewardInfo().execute().getTimestamp();
        expectRefused(MeInfoCmd.doGetTaskReward(2, 20, day - 86400000L));
        // On the right day the first reward detail reports 5, the number given to addTask for this
        // task.
        assertEquals(5, MeInfoCmd.doGetTaskReward(2, 20, day).execute().getRewardDetail()[0].getRewardNums());
        // Once taken, retrieving the same reward again is refused.
        expectRefused(MeInfoCmd.doRetrieveTaskReward(2, 20));
        assertEquals(101, standIn.star.gold(StarStandIn.ME));
    }

    // Executes the request and fails the test unless it throws CmdException; any other exception
    // propagates and fails the test too.
    private static void expectRefused(CmdRequest<?> request) throws Exception {
        try {
            request.execute();
            fail("reward given");
        } catch (CmdException expected) {
            // refused by the server
        }
    }

    @Test
    public void theRewardPageTakesARewardFromItsRow() throws Exception {
        standIn.star.addTask(2, 2, "Sign", 5, 1, null);
        // Signing makes task 2 done before the reward page loads, so the page can list it as
        // takeable.
        SignCmd.sendSignRequest().execute();
        TaskRewardActivity page = Robolectric.buildActivity(TaskRewardActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.lv_me_task_list_lt_3);
        StarStandIn.waitFor("reward list", new Callable<Boolean>() {
            public Boolean call() {
                // The page fills its list after opening; setUp's Jay test task is not done, and
                // exactly one row is expected.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        // Rows are MeTaskRewardItemView, whose btn_task_get takes the reward.
        assertTrue(row instanceof MeTaskRewardItemView);
        row.findViewById(R.id.btn_task_get).performClick();
        StarStandIn.waitFor("reward taken", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.taskState(StarStandIn.ME, 2) == StarApi.TASK_REWARDED;
            }
        });
        final TextView exp = (TextView) page.findViewById(R.id.tv_me_task_exp);
        // The page's experience total reads 5 once the reward is taken.
        waitForText(exp, "5");
        // A freshly built row for the same position has its button disabled, so the reward can't
        // be taken twice from the page.
        View again = list.getAdapter().getView(0, null, list);
        assertFalse(again.findViewById(R.id.btn_task_get).isEnabled());
    }
}
