/*
 * Opens a post detail page the way a push ad does and checks its actions against the forum and
 * comment/praise APIs. setUp seeds a section, a post by OTHER that contains a link, and one reply
 * from each user, then builds PostDetailActivity through ForumStandIn.openPage. Each test first
 * waits for both replies to be listed, then acts through menu results, text spans or the comment
 * bar, and waits for the server to record the effect.
 */
package com.nd.schoollife.ui.post.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.commonResource.activity.WebViewActivity;

import com.nd.schoollife.ForumStandIn;
import com.nd.schoollife.R;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import utils.ContentUtils;

/** A push ad opens forumPostDetailPage: replies, a link, a new reply with an emotion, praise and report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PostDetailTest {

    private long ME;
    private long OTHER;

    @Rule
    public final ForumStandIn standIn = new ForumStandIn();
    private Application app;
    /**
     * The post id serves both as the forum key for threads and as the object id of its praise
     * counter.
     */
    private String post;
    private PostDetailActivity page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ME = standIn.me;
        OTHER = standIn.other;
        String section = standIn.forum.addSection(OTHER, "campus", "c1", "");
        post = standIn.forum.addPost(OTHER, section, "the post http://news.example/today", null);
        standIn.forum.replyAs(OTHER, post, "reply one");
        standIn.forum.replyAs(ME, post, "reply two");
        // Built once in setUp, so every test starts on the same page and must call loaded() before
        // acting on it.
        page = ForumStandIn.openPage("forumPostDetailPage?postId=" + post, PostDetailActivity.class);
    }

    @Test
    public void repliesAreListed() throws Exception {
        loaded();
    }

    /** The post and its two replies are shown. */
    private void loaded() throws Exception {
        final ListView list = ((CustomPullToRefreshListView) page.findViewById(R.id.post_detail_reply_listview))
                .getRefreshableView();
        // The two replies added in setUp, counted in the data adapter without headers.
        ForumStandIn.waitFor(() -> wrapped(list) != null && wrapped(list).getCount() == 2);
    }

    @Test
    public void aLinkInThePostShowsAndOpensTheWebPage() throws Exception {
        loaded();
        TextView content = (TextView) page.findViewById(R.id.ptv_content);
        // The content is filled asynchronously, so the code waits until the link text is present
        // before reading spans.
        ForumStandIn.waitFor(() -> content.getText().toString().contains("http://news.example/today"));
        Spanned text = (Spanned) content.getText();
        // Exactly one image span marks the link inside the post text.
        assertEquals(1, text.getSpans(0, text.length(), ContentUtils.UrlImageSpan.class).length);
        // Clicking the link's click span with the content view must start the web page on the
        // detail page's shadow.
        text.getSpans(0, text.length(), ContentUtils.URLImageClickSpan.class)[0].onClick(content);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity webPage = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = (WebView) webPage.findViewById(com.nd.commonResource.R.id.wvContent);
        // startsWith lets the loaded URL carry something after the link.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://news.example/today"));
    }

    @Test
    public void praiseFromTheMenuCountsOnTheService() throws Exception {
        loaded();
        // Delivers the menu page's result directly, with the code this test uses for praise.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("POST_DETAIL_TO_MENU_BUSICODE", 1));
        ForumStandIn.waitFor(() -> {
            // counterOf returns null until the object has been counted at all.
            Map<String, Object> c = standIn.cmtIrt.counterOf("FORUM", post);
            return c != null && ((Number) c.get("praise")).intValue() == 1;
        });
    }

    @Test
    public void praiseCanBeRetriedAfterAFailedPraise() throws Exception {
        loaded();
        // Lets a second pass while the looper idles, so the single failure set below falls on the
        // praise and not on a request still pending from loading.
        final long quiet = System.currentTimeMillis() + 1000;
        ForumStandIn.waitFor(() -> System.currentTimeMillis() > quiet);
        // Only the next request to the comment/praise API fails; later ones succeed.
        standIn.cmtIrt.failNextRequests(1);
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("POST_DETAIL_TO_MENU_BUSICODE", 1));
        ForumStandIn.waitFor(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                // A missing success extra defaults to true, so only a broadcast that reports
                // failure ends the wait.
                if ("com.nd.schoollife.praisechange".equals(i.getAction())
                        && !i.getBooleanExtra("BOOL_PRAISE_IS_SUCCESS", true)) {
                    return true;
                }
            }
            return false;
        });
        // The retry must succeed, and a count of exactly 1 shows that the failed attempt was not
        // counted.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("POST_DETAIL_TO_MENU_BUSICODE", 1));
        ForumStandIn.waitFor(() -> {
            Map<String, Object> c = standIn.cmtIrt.counterOf("FORUM", post);
            return c != null && ((Number) c.get("praise")).intValue() == 1;
        });
    }

    @Test
    public void replyFromTheDetailPageIsSent() throws Exception {
        loaded();
        page.findViewById(R.id.btn_comment).performClick();
        // The comment bar's editor exists only after the comment button has been clicked.
        ForumStandIn.waitFor(() -> page.findViewById(R.id.set_common_comment_content) != null);
        EditText editor = (EditText) page.findViewById(R.id.set_common_comment_content);
        editor.setText("my reply [smiley:1006]");
        // The bracketed emotion tag must become exactly one EmotionSpan in the editor.
        assertEquals(1, editor.getText().getSpans(0, editor.length(), EmotionSpan.class).length);
        page.findViewById(R.id.btn_common_comment_send).performClick();
        // Sending starts PostAndThreadSendService rather than posting directly, so the test runs
        // the service itself with start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PostAndThreadSendService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PostAndThreadSendService.class, service).create().startCommand(0, 1);
        // The two seeded replies plus the new one make 3 threads, and the new one is at index 2
        // with its tag text kept.
        ForumStandIn.waitFor(() -> standIn.forum.threadsOf(post).size() == 3);
        assertEquals("my reply [smiley:1006]", standIn.forum.threadsOf(post).get(2).get("article"));
    }

    @Test
    public void reportFromTheMenuIsFiled() throws Exception {
        loaded();
        // The menu result code used here is the one this test relies on to file a report.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("POST_DETAIL_TO_MENU_BUSICODE", 5));
        ForumStandIn.waitFor(() -> !standIn.forum.reports().isEmpty());
        // The first report's post_info must name the post that was opened.
        assertEquals(post, ((Map<?, ?>) standIn.forum.reports().get(0).get("post_info")).get("id"));
    }

    /**
     * Unwraps the header adapter so that the count covers only the replies.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
