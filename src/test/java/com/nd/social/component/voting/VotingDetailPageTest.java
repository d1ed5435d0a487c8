/*
 * Opens the voting component's pages through AppFactory as a host activity would, and drives the
 * detail page's JavaScript bridges from Java. A StubServer serves both the user-centre and the
 * voting routes. setUp signs "ann" in through the callback login and pumps the looper until it
 * reports success. It also routes plain HTTP through the server with system proxy properties,
 * which tearDown clears. request imitates the page script by calling JsHttpRequest.execute,
 * watching the WebView for the javascript: callback URL it loads, and decoding the answer from it.
 */
package com.nd.social.component.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.sdp.star.social.SocialComponent;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The voting detail page as the main app's task list opens it (votingDetailPage?activityId=): the
 * page's calls through its bridges (JsHttpRequest to the voting stand-in, JsSaveSp, JsCallJava) are
 * made as activity.html's script makes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VotingDetailPageTest {

    private StubServer server;
    private String activityId;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        Application app = RuntimeEnvironment.getApplication();
        new AppDelegate(app);
        // AppFactory is initialised with a default configuration before any goPage or getComponent
        // call.
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        // the service's fixed host (${VotingUrl}, bound by the voting component) reaches the stand-in through the proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The uid is checked three times: against the page URL's suffix, the bridge's current uid,
        // and the stored vote log.
        uid = server.uc.addUser("ann", "13800000002", "secret2");
        // Creates an activity with a title and two options; the returned id goes into the page
        // address and the request paths.
        activityId = server.voting.addActivity("Best song", "First", "Second");
        final boolean[] done = new boolean[1];
        UCManager.getInstance().login("ann", "secret2", new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser user) {
                done[0] = true;
            }

            @Override
            public void onFailed(AccountException e) {
                // Throwing from the callback turns a failed login into a setup failure.
                throw new AssertionError(e);
            }

            @Override
            public void onCanceled() {
            }
        });
        // Up to 500 rounds of idle(), about 10 seconds of waiting at most.
        for (int i = 0; i < 500 && !done[0]; i++) {
            idle();
        }
        assertTrue(done[0]);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        // Both steps are needed: advancing the looper delivers results posted to the main thread,
        // and sleeping gives background threads real time to finish their work.
        Thread.sleep(10);
    }

    private WebViewActivity openDetailPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(host, "cmp://com.nd.social.voting/votingDetailPage?activityId=" + activityId);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }

    /** Calls window.JsHttpRequest.execute as voting.js does and returns what reached the named callback. */
    public static JSONObject request(WebView webView, JsHttpRequest http, String path, JSONObject data, String method)
            throws Exception {
        ShadowWebView web = shadowOf(webView);
        // The parameter is a three-element JSON array: an object with the URL (the ${VotingUrl}
        // placeholder plus the path), then the request data, then an object with the method.
        String param = new JSONArray().put(new JSONObject().put("url", "${VotingUrl}" + path)).put(data)
                .put(new JSONObject().put("method", method)).toString();
        // Both callback names start with votingCb0, so the loop below recognises either the
        // success or the failure answer.
        http.execute(param, "votingCb0Ok", "votingCb0Fail");
        for (int i = 0; i < 500; i++) {
            idle();
            String url = web.getLastLoadedUrl();
            if (url.startsWith("javascript:votingCb0")) {
                // The view is moved to about:blank after each answer, so a later request cannot
                // mistake this old callback URL for its own.
                webView.loadUrl("about:blank");
                // the answer comes as JSON.parse("...") of a string literal, which the page reads as JSON does
                String arg = url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'));
                // For example, javascript:votingCb0Ok(JSON.parse("{\"a\":1}")) gives the argument
                // JSON.parse("{\"a\":1}"). Stripping the prefix and the closing parenthesis leaves
                // the literal "{\"a\":1}". Parsing that inside [ ] as a JSON array yields the
                // string {"a":1}.
                String json = new JSONArray("[" + arg.substring("JSON.parse(".length(), arg.length() - 1) + "]").getString(0);
                // The returned object also gets a "callback" key holding the function name, for
                // example votingCb0Ok, so the test can tell success from failure.
                return new JSONObject(json).put("callback", url.substring("javascript:".length(), url.indexOf('(')));
            }
        }
        throw new AssertionError("no callback");
    }

    @Test
    public void aVoteReachesTheServiceAndTheMainApp() throws Exception {
        WebViewActivity page = openDetailPage();
        WebView webView = (WebView) page.findViewById(com.nd.social.voting.R.id.webView);
        ShadowWebView web = shadowOf(webView);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/webapp_voting/app/mobile/activity.html?activityId=" + activityId));
        // the signed-in user's token and mac key stay out of the page's address
        assertTrue(url, url.endsWith("&uid=" + uid));
        assertFalse(url, url.contains("access_token=") || url.contains("mac_key="));
        // The real asset is read to confirm that its script calls voting.loadActivity(), the flow
        // whose requests the test reproduces.
        InputStream in = page.getAssets().open("webapp_voting/app/mobile/activity.html");
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("voting.loadActivity()"));

        JsHttpRequest http = (JsHttpRequest) web.getJavascriptInterface("JsHttpRequest");
        assertEquals(uid, http.getCurrentUid());
        JSONObject activity = request(webView, http, "activities/" + activityId, new JSONObject().put("uid", uid), "GET");
        assertEquals("Best song", activity.getString("title"));
        // Takes the id of the option at index 1 of the returned options array.
        String optionId = activity.getJSONArray("options").getJSONObject(1).getString("id");

        JSONObject vote = request(webView, http, "activities/" + activityId + "/votes",
                new JSONObject().put("option_id", optionId).put("uid", uid), "POST");
        assertEquals("votingCb0Ok", vote.getString("callback"));
        String voteLogId = vote.getString("vote_log_id");
        // The first stored vote log must carry the id returned to the page and the signed-in uid.
        Map<String, Object> log = server.voting.voteLogs().get(0);
        assertEquals(voteLogId, log.get("vote_log_id"));
        assertEquals(uid, ((Number) log.get("uid")).longValue());

        ((JsSaveSp) web.getJavascriptInterface("JsSaveSp")).setItem("voting_voted_" + activityId, optionId);
        // Writes and reads back the voted option under the key voting_voted_ plus the activity id,
        // through the same JsSaveSp bridge.
        assertEquals(optionId, ((JsSaveSp) web.getJavascriptInterface("JsSaveSp")).getItem("voting_voted_" + activityId));

        // The log is cleared so that only messages produced after the voted event are counted.
        ShadowLog.clear();
        ((WebViewActivity.JsCallJava) web.getJavascriptInterface("JsCallJava")).onVotingVotedEvent(voteLogId);
        boolean reached = false;
        // Up to 300 rounds of idle(), scanning the SocialComponent log tag for a message that ends
        // with the vote log id.
        for (int i = 0; i < 300 && !reached; i++) {
            idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SocialComponent")) {
                reached |= item.msg.endsWith(voteLogId);
            }
        }
        assertTrue("on_voting_voted_event did not reach " + SocialComponent.class.getName(), reached);
    }

    @Test
    public void theHomePageShowsItsConfiguredTitle() {
        // The title property is set on the component before the home page opens, so the page
        // header must show "Votes".
        AppFactory.instance().getComponent("com.nd.social.voting").setProperty("title", "Votes");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(host, "cmp://com.nd.social.voting/votingHomePage");
        Intent next = shadowOf(host).getNextStartedActivity();
        IndexActivity page = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        TextView title = (TextView) page.findViewById(com.nd.social.voting.R.id.header_text_title);
        assertEquals("Votes", title.getText().toString());
    }
}
