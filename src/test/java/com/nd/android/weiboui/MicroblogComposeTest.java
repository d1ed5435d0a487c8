package com.nd.android.weiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.contentService.ContentService;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.weibo.WeiboComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import java.util.Map;

/** Writing a microblog (cmp://com.nd.social.weibo/weiboCompose): the text goes out through PostTweetService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroblogComposeTest {

    @Rule
    public final WeiboStandIn standIn = new WeiboStandIn();

    /**
     * The intent comes from AppFactory page routing rather than being built by hand, so the screen
     * gets whatever that routing puts in it. setup() runs create, start and resume.
     */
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
        // The started service is polled rather than read once, so looper work queued by the click
        // runs first. The one-element array carries the intent out of the lambda, which can only
        // capture effectively final locals.
        WeiboStandIn.waitUntil(() -> (service[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(PostTweetService.class.getName(), service[0].getComponent().getClassName());
        // The recorded intent is replayed into a real PostTweetService instance with no flags and
        // start id 1. Only this step makes the post reach the server.
        Robolectric.buildService(PostTweetService.class, service[0]).create().startCommand(0, 1);

        WeiboStandIn.waitUntil(() -> standIn.weibo.microblogCount() == 1);
        Map<String, Object> posted = standIn.weibo.getMicroblog(1000);
        // The map gives uid back as some Number type, so it is widened with longValue before being
        // compared with the signed-in user's id.
        assertEquals(standIn.me, ((Number) posted.get("uid")).longValue());
        // The #sun# topic must arrive verbatim in content, so the screen must send topic markers
        // unchanged.
        assertEquals("hello #sun# from the test", posted.get("content"));
    }

    @Test
    public void pictureFromTheAlbumIsUploadedAndPostedWithTheText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted for the picture path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both the upload and download base URLs point at the server's content family on the
        // test's port.
        CsManager.setContentBaseUrl(standIn.server.content.baseUrl(standIn.server.port()));
        CsManager.setContentDownBaseUrl(standIn.server.content.baseUrl(standIn.server.port()));
        // ContentService is initialised only after its base URLs are set. Its handler is on the
        // main looper, which waitUntil keeps idling.
        ContentService.instance.initDentry(new Handler(Looper.getMainLooper()), app);
        File picture = new File(app.getCacheDir(), "sea.jpg");
        // A real 64x48 JPEG is written to the cache dir so the upload has an actual file. The
        // stream is closed before the screen sees the path.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        MicroblogComposeActivity activity = openCompose();
        ((EditText) activity.findViewById(R.id.content)).setText("look at the sea");
        // photo button, then "from the album"; the album answers with the picked file
        activity.findViewById(R.id.photo).performClick();
        // The chooser is the newest AlertDialog. Index 1 is zero-based, so the click picks its
        // second item.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(choice).clickOnItem(1);
        Intent album = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture.getAbsolutePath());
        // Answers the album request as if one picture had been picked. The path list goes under
        // RESULT_SELECTED_IMG with RESULT_OK, and receiveResult matches it to the original request
        // intent.
        Shadows.shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("RESULT_SELECTED_IMG", picked));

        activity.findViewById(R.id.right_btn).performClick();
        final Intent[] service = new Intent[1];
        // Unlike the text-only test, the service class is not checked here; only that some service
        // was started.
        WeiboStandIn.waitUntil(() -> (service[0] = Shadows.shadowOf(app).getNextStartedService()) != null);
        Robolectric.buildService(PostTweetService.class, service[0]).create().startCommand(0, 1);

        WeiboStandIn.waitUntil(() -> standIn.weibo.microblogCount() == 1);
        Map<String, Object> posted = standIn.weibo.getMicroblog(1000);
        assertEquals("look at the sea", posted.get("content"));
        // The test does not check image_list against any value, only that it is present. It also
        // requires the file to exist under /weibo/<uid>/sea.jpg on the content server, so the
        // upload must keep the original file name.
        String fileId = (String) posted.get("image_list");
        assertNotNull(fileId);
        assertNotNull(standIn.server.content.fileAt("/weibo/" + standIn.me + "/sea.jpg"));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        MicroblogComposeActivity activity = openCompose();
        ((EditText) activity.findViewById(R.id.content)).setText("   ");
        activity.findViewById(R.id.right_btn).performClick();
        // An outcome of "nothing happens" cannot be awaited. The test gives background work 300
        // ms, then a waitUntil whose condition is always true idles the main looper exactly once
        // to run anything that was posted.
        Thread.sleep(300);
        WeiboStandIn.waitUntil(() -> true);
        // getNextStartedService answers null when no service was started.
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, standIn.weibo.microblogCount());
    }
}
