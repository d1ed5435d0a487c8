/*
 * Exercises the honour screens: medals, collected goods split into type tabs, a good's detail and
 * its owner's upload, the refusal of an empty upload, the rank detail and the hall of fame. setUp
 * signs in, seeds two medals and four collections, marks external storage as mounted and points
 * the content service's upload and download URLs at the local server. Each test walks the screens
 * by taking the intent the previous screen started and building the next activity from it, polling
 * with StarStandIn.waitFor while data loads. Results are checked both on screen and in the
 * server's stored state through standIn.star.
 */
package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.view.commonView.GlobalLoadingGridView;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.fragment.JayMeCdFragmentPage;
import com.nd.sdp.star.view.fragment.JayMeConcertFragmentPage;
import com.nd.sdp.star.view.fragment.JayMeOtherFragmentPage;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.StarApi;

/**
 * Honours and collections: my honours screen (medals and collected goods, as the Me tab opens it), a good's
 * detail, and the owner's upload of words to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class HonorTest {
    private StarStandIn standIn;
    // The uid that login returns; it owns the seeded medals and collections and names the item
    // that upload assertions read back.
    private long me;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        me = standIn.login("13800000011", "abc12345");
        standIn.star.addMedal(me, "first flower", "sent a flower");
        standIn.star.addMedal(me, "signer", "signed seven days");
        // The last argument sorts goods into the ware tabs: type 1 and type 2 each hold one good,
        // and type 3 holds two. This gives the counts 1, 1 and 3 (two goods plus the plus entry)
        // that the ware tab waits expect, and 4 goods on the honours screen.
        standIn.star.addCollection(me, "cd1", 1);
        standIn.star.addCollection(me, "ticket1", 2);
        standIn.star.addCollection(me, "other1", 3);
        standIn.star.addCollection(me, "other2", 3);
        // Code that checks whether external storage is available sees it as mounted throughout the
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the weibo and forum components start the content service's transfer core when the app starts
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), RuntimeEnvironment.getApplication());
        // Both the upload and the download base URLs go to the local content server, so the photo
        // in the upload test reaches it.
        CsManager.setContentBaseUrl(standIn.server.content.baseUrl(standIn.server.port()));
        CsManager.setContentDownBaseUrl(standIn.server.content.baseUrl(standIn.server.port()));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The Me tab, on which the honours and the rank detail open. */
    private static MainTabActivity meTab() {
        // The fragment extra makes MainTabActivity open on its Me tab, where the honours and rank
        // entries are.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("fragment", MainTabActivity.FragmentEnum.ME);
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    /** The goods a ware tab shows in its grid (-1 while it shows none). */
    private static int wares(WareTabActivity wares, Class<?> tab) {
        // Only the first fragment of the requested class that already has a view decides the
        // result; a tab not yet created gives -1, so a wait built on this keeps polling.
        for (Fragment f : wares.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                GridView grid = (GridView) f.getView().findViewById(R.id.gv_commodity);
                // isShown is false while the grid is hidden or detached, which also gives -1, so a
                // count is returned only for a grid actually on screen.
                return grid != null && grid.isShown() ? grid.getAdapter().getCount() : -1;
            }
        }
        return -1;
    }

    @Test
    public void collectedGoodIsShownAndTheOwnerUploadsToIt() throws Exception {
        MainTabActivity main = meTab();
        // The honours screen's intent is read straight after the click with no wait, so the click
        // must start the activity synchronously.
        main.findViewById(R.id.store_start_btn).performClick();
        final MyHonorActivity honors = Robolectric.buildActivity(MyHonorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StarStandIn.waitFor("medals and collections", new Callable<Boolean>() {
            public Boolean call() {
                GridView medals = (GridView) honors.findViewById(R.id.collection_mymedal);
                GridView goods = (GridView) honors.findViewById(R.id.myhornor_baby_gridview);
                // Waits for both seeded medals and all four goods; the goods adapter is
                // null-checked because it can be absent before the goods load.
                return medals.getAdapter().getCount() == 2 && goods.getAdapter() != null && goods.getAdapter().getCount() == 4;
            }
        });

        honors.findViewById(R.id.honor_more_medal).performClick();
        Intent medalsIntent = shadowOf(honors).getNextStartedActivity();
        assertEquals(HonorActivity.class.getName(), medalsIntent.getComponent().getClassName());
        final HonorActivity medals = Robolectric.buildActivity(HonorActivity.class, medalsIntent).setup().get();
        StarStandIn.waitFor("all medals", new Callable<Boolean>() {
            public Boolean call() {
                // The medal list is a GlobalLoadingGridView whose inner GridView, reached through
                // getRefreshableView, holds the adapter.
                GridView grid = ((GlobalLoadingGridView) medals.findViewById(R.id.lv_commodity)).getRefreshableView();
                return grid.getAdapter().getCount() == 2;
            }
        });

        honors.findViewById(R.id.honor_more_baby).performClick();
        Intent waresIntent = shadowOf(honors).getNextStartedActivity();
        assertEquals(WareTabActivity.class.getName(), waresIntent.getComponent().getClassName());
        final WareTabActivity wares = Robolectric.buildActivity(WareTabActivity.class, waresIntent).setup().get();
        StarStandIn.waitFor("the CD and concert tabs' goods", new Callable<Boolean>() {
            public Boolean call() {
                // One good each for type 1 (CD tab) and type 2 (concert tab), matching the seeded
                // cd1 and ticket1.
                return wares(wares, JayMeCdFragmentPage.class) == 1 && wares(wares, JayMeConcertFragmentPage.class) == 1;
            }
        });
        ((ViewPager) wares.findViewById(R.id.pager)).setCurrentItem(2);
        // With the pager on its third page, the other tab shows the two type-3 goods plus one
        // entry for uploading one's own, making 3.
        StarStandIn.waitFor("the other tab's goods and its plus (an upload of one's own)", new Callable<Boolean>() {
            public Boolean call() {
                return wares(wares, JayMeOtherFragmentPage.class) == 3;
            }
        });

        GridView goods = (GridView) honors.findViewById(R.id.myhornor_baby_gridview);
        // The item click needs no view; position 0 opens the detail of the first good in the grid.
        goods.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(honors).getNextStartedActivity();
        assertEquals(CollectionDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        final CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, detailIntent).setup().get();
        StarStandIn.waitFor("the good's detail", new Callable<Boolean>() {
            public Boolean call() {
                // The detail has loaded once its edit entry is shown, and that entry is what leads
                // to the upload screen.
                return ((TextView) detail.findViewById(R.id.collection_detail_edit_tv)).isShown();
            }
        });

        detail.findViewById(R.id.collection_detail_edit_tv).performClick();
        Intent uploadIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreUploadViewActivity.class.getName(), uploadIntent.getComponent().getClassName());
        final StoreUploadViewActivity upload = Robolectric.buildActivity(StoreUploadViewActivity.class, uploadIntent).setup().get();
        // a photo from the gallery: the crop writes it where the request names, then it goes to the content service
        upload.findViewById(R.id.btn_store_upload_add_pic).performClick();
        // The add-picture click starts an intent naming an output Uri in EXTRA_OUTPUT; no real
        // crop screen runs, so the test writes the file there itself.
        Intent crop = shadowOf(upload).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40 by 30 PNG made with desktop ImageIO, which works here because Robolectric runs on
        // the JVM.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        // The result carries an empty data intent, so the screen has to take the photo from the
        // output Uri it named.
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent());
        final ViewGroup pictures = (ViewGroup) upload.findViewById(R.id.ll_store_upload_pics);
        StarStandIn.waitFor("the uploaded photo", new Callable<Boolean>() {
            public Boolean call() {
                // The upload counts as done once one thumbnail is added to the pictures row.
                return pictures.getChildCount() == 1;
            }
        });
        ((EditText) upload.findViewById(R.id.et_store_upload_desc)).setText("bought it at the first concert");
        // Commit sends the typed words and the uploaded photo for the good.
        upload.findViewById(R.id.btn_store_upload_commit).performClick();
        StarStandIn.waitFor("the upload", new Callable<Boolean>() {
            public Boolean call() {
                // The screen finishing is the test's signal that the commit has completed.
                return upload.isFinishing();
            }
        });
        // The server's record for cd1 must hold the typed words under upload_desc.
        assertEquals("bought it at the first concert", standIn.star.collectedItem(me, "cd1").get("upload_desc"));
        // upload_picture is read as a list, which must hold exactly the one photo.
        List<?> uploaded = (List<?>) standIn.star.collectedItem(me, "cd1").get("upload_picture");
        assertEquals(1, uploaded.size());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void anEmptyUploadIsNotSent() throws Exception {
        // The intent is built directly, with the type and good_id of the seeded cd1 item, instead
        // of walking the screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreUploadViewActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("good_id", "cd1");
        StoreUploadViewActivity upload = Robolectric.buildActivity(StoreUploadViewActivity.class, intent).setup().get();
        upload.findViewById(R.id.btn_store_upload_commit).performClick();
        // With no photo and no words, commit shows the empty-upload toast and sends nothing.
        assertEquals(upload.getString(R.string.store_upload_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        // The good's stored status must still read 1 after the refused commit.
        assertEquals(1, standIn.star.collectedItem(me, "cd1").get("status"));
    }

    @Test
    public void rankDetailShowsMyLevelInItsTier() throws Exception {
        // With the third argument at 630, the rank screen is expected to show Lv.7 and the second
        // tier's honour.
        standIn.star.addUser(me, "rank fan", 630, 0, 0);
        // The reward must make the cup on the Me tab visible; the wait below relies on that before
        // the rank line is opened.
        standIn.star.addRankReward(me, 2);
        final MainTabActivity main = meTab();
        StarStandIn.waitFor("the ranking reward's cup", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.show_rank_award).getVisibility() == View.VISIBLE;
            }
        });
        main.findViewById(R.id.ll_me_rank_line).performClick();
        final RankDetailActivity rank = Robolectric.buildActivity(RankDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StarStandIn.waitFor("my level and tier", new Callable<Boolean>() {
            public Boolean call() {
                // getText returns a CharSequence, so contentEquals compares it without converting
                // it to a String.
                return "Lv.7".contentEquals(((TextView) rank.findViewById(R.id.rank_me_value)).getText())
                        && StarApi.TIER_HONORS[1].contentEquals(((TextView) rank.findViewById(R.id.rank_my_head_honor)).getText());
            }
        });
        assertEquals("rank fan", ((TextView) rank.findViewById(R.id.rank_me_name)).getText().toString());
        // The second tier's row shows that tier's honour and level from StarApi's tables, and its
        // bar must be 60 high.
        View secondTier = rank.findViewById(R.id.rank_level_2);
        assertEquals(StarApi.TIER_HONORS[1], ((TextView) secondTier.findViewById(R.id.rank__fans)).getText().toString());
        assertEquals("Lv." + StarApi.TIER_LEVELS[1], ((TextView) secondTier.findViewById(R.id.rank_fans_lv)).getText().toString());
        assertEquals(60, secondTier.findViewById(R.id.rank_histogram_lv).getLayoutParams().height);
    }

    @Test
    public void hallOfFameSeatsTheFamousFans() throws Exception {
        // Two fans are seeded; the assertions expect only one of them seated, which leaves
        // HALL_SEATS - 1 seats free.
        standIn.star.addUser(20002, "famous fan", 900, 0, 0);
        standIn.star.addUser(20003, "new fan", 10, 0, 0);
        final HallOfFameActivity hall = Robolectric.buildActivity(HallOfFameActivity.class).setup().get();
        StarStandIn.waitFor("the seats", new Callable<Boolean>() {
            public Boolean call() {
                // The expected text is the app's own format string filled with the free-seat
                // count, so the comparison follows any change to the resource.
                return hall.getString(R.string.hall_of_fame_left_seats, StarApi.HALL_SEATS - 1)
                        .contentEquals(((TextView) hall.findViewById(R.id.tv_hall_of_fame_left_seats)).getText());
            }
        });
        // Exactly one fan is listed.
        assertEquals(1, ((ListView) hall.findViewById(R.id.lv_hall_of_fame)).getAdapter().getCount());
    }
}
