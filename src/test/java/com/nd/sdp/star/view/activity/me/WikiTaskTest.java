/*
 * Tests the wiki task flow under Robolectric against StarStandIn's star and content servers. setUp
 * mounts external storage, starts the content service's transfer core, points CsManager's upload
 * and download base URLs at the content server, and seeds one wiki task and one question.
 * openFromMeTab follows the Me tab's only task row into JayBaikeTaskActivity and waits for the
 * question's upload widget. The tests then answer the crop request, submit, and read back what the
 * star and content servers stored. The last test drives JayBaikeH5BrowserActivity's WebViewClient
 * directly, for its title URL and its error page.
 */
package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.itemView.TitleView;
import com.nd.sdp.star.view.widget.JayBaikeUploadImage;
import com.nd.contentService.ContentService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.StarApi;

/** The wiki: a picture task answered with a photo uploaded to the content service, and the wiki pages. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class WikiTaskTest {
    // Id of the seeded wiki task; the same id is used to read the task's state after the answer.
    private static final long WIKI_TASK = 5;
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        // Storage is mounted because the crop output is expected on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the weibo and forum components start the content service's transfer core when the app starts
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), RuntimeEnvironment.getApplication());
        // Upload and download base URLs both point at the content server on StarStandIn's port, so
        // the uploaded photo can be found there by path.
        CsManager.setContentBaseUrl(standIn.server.content.baseUrl(standIn.server.port()));
        CsManager.setContentDownBaseUrl(standIn.server.content.baseUrl(standIn.server.port()));
        standIn.star.addTask(WIKI_TASK, 5, "Wiki", 8, 2, null);
        standIn.star.addWikiQuestion(11, 3, "Rainbow", "Show us the album", "Skip", "Upload");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The wiki task screen as the Me tab's task row opens it, once its question is shown. */
    private JayBaikeTaskActivity openFromMeTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("fragment", MainTabActivity.FragmentEnum.ME);
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        final ViewGroup rows = (ViewGroup) main.findViewById(R.id.me_tasks_list);
        StarStandIn.waitFor("task rows", new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one row is expected, the seeded task.
                return rows.getChildCount() == 1;
            }
        });
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JayBaikeTaskActivity.class.getName(), next.getComponent().getClassName());
        JayBaikeTaskActivity task = Robolectric.buildActivity(JayBaikeTaskActivity.class, next).setup().get();
        final ViewGroup content = (ViewGroup) task.findViewById(R.id.layout_content);
        StarStandIn.waitFor("question", new Callable<Boolean>() {
            public Boolean call() {
                // The first content child becoming a JayBaikeUploadImage marks the question as
                // loaded.
                return content.getChildCount() > 0 && content.getChildAt(0) instanceof JayBaikeUploadImage;
            }
        });
        return task;
    }

    @Test
    public void aPhotoAnswerIsUploadedAndDoesTheTask() throws Exception {
        final JayBaikeTaskActivity task = openFromMeTab();
        // pick a photo from the gallery: the crop writes it where the request names, then answers
        task.findViewById(R.id.iv_default).performClick();
        // The dialog's second item starts the crop request read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_item).performClick();
        Intent crop = shadowOf(task).getNextStartedActivity();
        // EXTRA_OUTPUT names the file the app reads back, so the test writes a 40x30 PNG there
        // before answering.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        // An empty result intent is enough because the picture is taken from the output path.
        shadowOf(task).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ((EditText) task.findViewById(R.id.et_input)).setText("my copy");

        // btn_right submits; the screen only finishes once the answer has been sent.
        task.findViewById(R.id.btn_right).performClick();
        StarStandIn.waitFor("answer", new Callable<Boolean>() {
            public Boolean call() {
                return task.isFinishing();
            }
        });
        List<Map<String, Object>> answers = standIn.star.wikiAnswers(StarStandIn.ME);
        assertEquals(1, answers.size());
        @SuppressWarnings("unchecked")
        Map<String, Object> answer = (Map<String, Object>) answers.get(0).get("predia_answer");
        assertEquals("my copy", answer.get("collect_desc"));
        // pathOf turns the stored image URL into a path on the content server, which must hold the
        // uploaded file.
        String path = standIn.server.content.pathOf(String.valueOf(answer.get("img_url")));
        assertNotNull("the photo is stored", standIn.server.content.fileAt(path));
        // The upload lies under /predia/ followed by the user's id.
        assertTrue(path, path.startsWith("/predia/" + StarStandIn.ME + "/"));
        // Answering marks the task done on the star server.
        assertEquals(StarApi.TASK_DONE, standIn.star.taskState(StarStandIn.ME, WIKI_TASK));
    }

    @Test
    public void theCropIsToldToSaveThePictureOnTheSharedStorage() throws Exception {
        JayBaikeTaskActivity task = openFromMeTab();
        task.findViewById(R.id.iv_default).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_item).performClick();
        Uri out = shadowOf(task).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output path must start with the external storage directory's path.
        assertTrue(out.getPath(), out.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
    }

    @Test
    public void withoutAPhotoNothingIsSent() throws Exception {
        JayBaikeTaskActivity task = openFromMeTab();
        task.findViewById(R.id.btn_right).performClick();
        // With no photo, submitting only shows a toast: the screen stays open and no answer
        // reaches the server.
        assertEquals(task.getString(R.string.jay_baike_supply_photo_first), ShadowToast.getTextOfLatestToast());
        assertFalse(task.isFinishing());
        assertTrue(standIn.star.wikiAnswers(StarStandIn.ME).isEmpty());
    }

    @Test
    public void theWikiPageTakesItsTitleFromThePageAndShowsWhenItFails() throws Exception {
        String url = "http://pedia.example/home/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JayBaikeH5BrowserActivity.class)
                .putExtra(JayBaikeH5BrowserActivity.KEY_URL, url);
        JayBaikeH5BrowserActivity page = Robolectric.buildActivity(JayBaikeH5BrowserActivity.class, intent).setup().get();
        // The WebView is the second child of the root layout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.root)).getChildAt(1);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        TextView title = (TextView) ((TitleView) page.findViewById(R.id.auto_adjust_on_status_bar_translucent))
                .getView(R.id.title_view_center_text);

        assertTrue(client.shouldOverrideUrlLoading(web, "js://jayme?title=Rainbow%20lyrics"));
        assertEquals("Rainbow lyrics", title.getText().toString());
        // A host lookup error brings up the 404 layout and switches the title to the no-network
        // text.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_jay_baike_404).getVisibility());
        assertEquals(page.getText(R.string.no_network_web_title).toString(), title.getText().toString());
    }
}
