package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.view.commonView.GlobalLoadingGridView;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.fragment.JayMeCdFragmentPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Honours and collections: my honours screen (medals and collected goods, as the Me tab opens it), a good's
 * detail, and the owner's upload of words to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class})
public class HonorTest {
    private StarStandIn standIn;
    private long me;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        me = standIn.login("13800000011", "abc12345");
        standIn.star.addMedal(me, "first flower", "sent a flower");
        standIn.star.addMedal(me, "signer", "signed seven days");
        standIn.star.addCollection(me, "cd1", 1);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void collectedGoodIsShownAndTheOwnerUploadsToIt() throws Exception {
        final MyHonorActivity honors = Robolectric.buildActivity(MyHonorActivity.class).setup().get();
        StarStandIn.waitFor("medals and collections", new Callable<Boolean>() {
            public Boolean call() {
                GridView medals = (GridView) honors.findViewById(R.id.collection_mymedal);
                GridView goods = (GridView) honors.findViewById(R.id.myhornor_baby_gridview);
                return medals.getAdapter().getCount() == 2 && goods.getAdapter() != null && goods.getAdapter().getCount() == 1;
            }
        });

        honors.findViewById(R.id.honor_more_medal).performClick();
        Intent medalsIntent = shadowOf(honors).getNextStartedActivity();
        assertEquals(HonorActivity.class.getName(), medalsIntent.getComponent().getClassName());
        final HonorActivity medals = Robolectric.buildActivity(HonorActivity.class, medalsIntent).setup().get();
        StarStandIn.waitFor("all medals", new Callable<Boolean>() {
            public Boolean call() {
                GridView grid = ((GlobalLoadingGridView) medals.findViewById(R.id.lv_commodity)).getRefreshableView();
                return grid.getAdapter().getCount() == 2;
            }
        });

        honors.findViewById(R.id.honor_more_baby).performClick();
        Intent waresIntent = shadowOf(honors).getNextStartedActivity();
        assertEquals(WareTabActivity.class.getName(), waresIntent.getComponent().getClassName());
        final WareTabActivity wares = Robolectric.buildActivity(WareTabActivity.class, waresIntent).setup().get();
        StarStandIn.waitFor("the CD tab's goods", new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : wares.getSupportFragmentManager().getFragments()) {
                    if (f instanceof JayMeCdFragmentPage && f.getView() != null) {
                        ListView list = ((GlobalLoadingListView) f.getView().findViewById(R.id.lv_ranking)).getRefreshableView();
                        return list.getAdapter() != null
                                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
                    }
                }
                return false;
            }
        });

        GridView goods = (GridView) honors.findViewById(R.id.myhornor_baby_gridview);
        goods.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(honors).getNextStartedActivity();
        assertEquals(CollectionDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        final CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, detailIntent).setup().get();
        StarStandIn.waitFor("the good's detail", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.collection_detail_edit_tv)).isShown();
            }
        });

        detail.findViewById(R.id.collection_detail_edit_tv).performClick();
        Intent uploadIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreUploadViewActivity.class.getName(), uploadIntent.getComponent().getClassName());
        final StoreUploadViewActivity upload = Robolectric.buildActivity(StoreUploadViewActivity.class, uploadIntent).setup().get();
        ((EditText) upload.findViewById(R.id.et_store_upload_desc)).setText("bought it at the first concert");
        upload.findViewById(R.id.btn_store_upload_commit).performClick();
        StarStandIn.waitFor("the upload", new Callable<Boolean>() {
            public Boolean call() {
                return upload.isFinishing();
            }
        });
        assertEquals("bought it at the first concert", standIn.star.collectedItem(me, "cd1").get("upload_desc"));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void anEmptyUploadIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreUploadViewActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("good_id", "cd1");
        StoreUploadViewActivity upload = Robolectric.buildActivity(StoreUploadViewActivity.class, intent).setup().get();
        upload.findViewById(R.id.btn_store_upload_commit).performClick();
        assertEquals(upload.getString(R.string.store_upload_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertEquals(1, standIn.star.collectedItem(me, "cd1").get("status"));
    }

    @Test
    public void rankDetailShowsMyLevel() throws Exception {
        standIn.star.addUser(me, "rank fan", 230, 0, 0);
        final RankDetailActivity rank = Robolectric.buildActivity(RankDetailActivity.class).setup().get();
        StarStandIn.waitFor("my level", new Callable<Boolean>() {
            public Boolean call() {
                return "Lv.3".contentEquals(((TextView) rank.findViewById(R.id.rank_me_value)).getText());
            }
        });
        assertEquals("rank fan", ((TextView) rank.findViewById(R.id.rank_me_name)).getText().toString());
    }
}
