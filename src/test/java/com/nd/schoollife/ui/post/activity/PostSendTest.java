/*
 * Drives the post-send screen under Robolectric against the forum held by ForumStandIn. Each test
 * opens the page with the section made in setUp, fills in the content field or leaves it empty,
 * then clicks the title bar's right button. A send that goes through shows up as a started
 * PostAndThreadSendService intent; the test runs that service itself and waits until the forum
 * records the post. A refused send starts no service and leaves a toast, which is compared with
 * the app's string resource. The posting interval is a static on ForumComponent, so the tests that
 * depend on it set it before opening the page.
 */
package com.nd.schoollife.ui.post.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.nd.forum.ForumComponent;
import com.nd.schoollife.ForumStandIn;
import com.nd.schoollife.R;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.sdp.star.util.NDConstants;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Bar tab opens forumPostSendPage; a post with text and a picture reaches the forum service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PostSendTest {

    /**
     * Copied from the rule in setUp; it is both the section owner and the author whose posts are
     * read back.
     */
    private long ME;

    @Rule
    public final ForumStandIn standIn = new ForumStandIn();
    private Application app;
    private String section;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ME = standIn.me;
        // The section is created by ME under NDConstants.LONG_TEAM_OR_COMMUNITY_ID, and its id
        // goes into the page's query string.
        section = standIn.forum.addSection(NDConstants.LONG_TEAM_OR_COMMUNITY_ID, ME, "campus");
    }

    private PostSendActivity openSendPage() {
        // The page is reached by its route name, with the section passed as the sectionId query
        // parameter.
        return ForumStandIn.openPage("forumPostSendPage?sectionId=" + section, PostSendActivity.class);
    }

    @Test
    public void textAndPictureAreSent() throws Exception {
        // An interval of 0 means no earlier success time saved by another test can block this
        // send.
        ForumComponent.PROPERTY_CREATE_POST_SPACING_INTERVAL = 0;
        PostSendActivity page = openSendPage();
        ((EditText) page.findViewById(R.id.set_post_send_content)).setText("hello forum");
        Intent picked = new Intent();
        ArrayList<String> images = new ArrayList<String>();
        images.add(picture());
        picked.putStringArrayListExtra("SELECTED_IMG", images);
        // Hands the page the picture as the album picker would return it: request code
        // ALBUM_PICKED_WITH_DATA, RESULT_OK, and the file paths under SELECTED_IMG.
        page.onActivityResult(PostSendActivity.ALBUM_PICKED_WITH_DATA, Activity.RESULT_OK, picked);
        page.findViewById(R.id.btn_common_head_right).performClick();

        // The click only records the service start in the shadow application; nothing runs until
        // the test builds the service from this intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PostAndThreadSendService.class.getName(), service.getComponent().getClassName());
        // create() and then startCommand(0, 1) deliver the recorded intent with flags 0 and start
        // id 1; the upload finishes on other threads, hence the waitFor below.
        Robolectric.buildService(PostAndThreadSendService.class, service).create().startCommand(0, 1);
        ForumStandIn.waitFor(() -> !standIn.forum.postsOf(ME).isEmpty());
        Map<String, Object> post = standIn.forum.postsOf(ME).get(0);
        assertEquals("hello forum", post.get("article"));
        assertFalse(String.valueOf(post.get("image_list")).isEmpty());
    }

    @Test
    public void emptyPostIsRefusedWithoutSending() {
        PostSendActivity page = openSendPage();
        page.findViewById(R.id.btn_common_head_right).performClick();
        // No started service means the empty-content check stopped the send before it reached the
        // service.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.forum_post_content_not_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondTextPostWithinTheIntervalIsRefused() {
        // 15 * 1000 = 15000 ms. Saving a success time just before means the next send falls inside
        // that 15 s window.
        ForumComponent.PROPERTY_CREATE_POST_SPACING_INTERVAL = 15 * 1000;
        PostUtils.saveCreatePostSuccessTime(app);
        PostSendActivity page = openSendPage();
        ((EditText) page.findViewById(R.id.set_post_send_content)).setText("again");
        page.findViewById(R.id.btn_common_head_right).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.forum_create_post_intervaltime_too_short), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes an 8x8 ARGB bitmap as a quality-90 JPEG into the app's cache directory and returns
     * its absolute path, so the send path gets a real file to read.
     */
    private String picture() throws Exception {
        File f = new File(app.getCacheDir(), "pic.jpg");
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(f);
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f.getAbsolutePath();
    }
}
