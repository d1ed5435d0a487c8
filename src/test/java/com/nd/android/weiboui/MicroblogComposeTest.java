package com.nd.android.weiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.weibo.WeiboComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Writing a microblog (cmp://com.nd.social.weibo/weiboCompose): the text goes out through PostTweetService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroblogComposeTest {

    private final WeiboStandIn standIn = new WeiboStandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start(100);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private MicroblogComposeActivity openCompose() {
        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboCompose");
        return Robolectric.buildActivity(MicroblogComposeActivity.class, started).setup().get();
    }

    @Test
    public void sentTextWithTopicIsPostedAsTheSignedInUser() throws Exception {
        MicroblogComposeActivity activity = openCompose();
        ((EditText) activity.findViewById(R.id.content)).setText("hello #sun# from the test");
        activity.findViewById(R.id.right_btn).performClick();

        // the screen hands the post to the background service
        final Intent[] service = new Intent[1];
        WeiboStandIn.waitUntil(() -> (service[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(PostTweetService.class.getName(), service[0].getComponent().getClassName());
        Robolectric.buildService(PostTweetService.class, service[0]).create().startCommand(0, 1);

        WeiboStandIn.waitUntil(() -> standIn.weibo.microblogCount() == 1);
        Map<String, Object> posted = standIn.weibo.getMicroblog(1000);
        assertEquals(100L, ((Number) posted.get("uid")).longValue());
        assertEquals("hello #sun# from the test", posted.get("content"));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        MicroblogComposeActivity activity = openCompose();
        ((EditText) activity.findViewById(R.id.content)).setText("   ");
        activity.findViewById(R.id.right_btn).performClick();
        Thread.sleep(300);
        WeiboStandIn.waitUntil(() -> true);
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, standIn.weibo.microblogCount());
    }
}
