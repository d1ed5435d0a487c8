/*
 * Tests the wallpaper screens under Robolectric: the Me tab's wallpaper row opens
 * MyWallPaperListActivity, a grid cell opens MyWallPaperOperateActivity on that picture, and its
 * buttons preview or set the wallpaper. Wallpapers are added to StarStandIn's star server before
 * the list opens. The list arrives over HTTP and the pictures load through Universal Image Loader
 * on other threads, so each step that depends on that work waits with StarStandIn.waitFor.
 * ShadowPlainWallpaperManager holds the bitmap last set as wallpaper. openSecondPicture and
 * swipeToNext are the shared paths into and across the picture pager.
 */
package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.command.MyWallPaperCmd;
import com.nd.sdp.star.view.adapter.MyWallPaperPagerAdapter;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Wallpapers: the list from the Me tab's menu, the picture pager, and setting one as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class, ShadowPlainWallpaperManager.class})
public class WallpaperTest {
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        // The wallpaper shadow is read and reset through static methods, so its bitmap outlives
        // any one activity and is cleared before every test.
        ShadowPlainWallpaperManager.reset();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    // Starts MainTabActivity on the Me fragment, taps the wallpaper row and builds the activity
    // that tap started; the list's own request is not awaited here.
    private static MyWallPaperListActivity openListFromMeTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("fragment", MainTabActivity.FragmentEnum.ME);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        main.findViewById(R.id.my_wall_paper).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWallPaperListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyWallPaperListActivity.class, next).setup().get();
    }

    @Test
    public void anEmptyListKeepsTheGridHidden() throws Exception {
        MyWallPaperListActivity list = openListFromMeTab();
        // With no wallpapers added, emptiness shows only as a toast, so the wait watches the
        // latest toast text; String.valueOf turns a missing toast into the text "null", so the
        // comparison never throws.
        StarStandIn.waitFor("empty list", new Callable<Boolean>() {
            public Boolean call() {
                return RuntimeEnvironment.getApplication().getString(R.string.wall_paper_list_none)
                        .equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        // The grid stays gone when the list is empty.
        assertEquals(View.GONE, list.findViewById(R.id.grid_wall_papers).getVisibility());
    }

    @Test
    public void aPictureNotYetLoadedIsNotSet() throws Exception {
        standIn.star.addWallPaper("w1", 480, 800);
        MyWallPaperListActivity list = openListFromMeTab();
        // The URL names the big picture, which no screen has loaded yet, so setWallPaper returns
        // -1 and nothing reaches the wallpaper shadow.
        int result = MyWallPaperCmd.setWallPaper("w1", standIn.server.baseUrl() + "star/wallpaper/w1-big.png", list)
                .execute();
        assertEquals(-1, result);
        assertNull(ShadowPlainWallpaperManager.wallpaper());
    }

    /** The picture screen opened from the list's second wallpaper, once its original picture is loaded. */
    private static MyWallPaperOperateActivity openSecondPicture() throws Exception {
        // Uses a list expected to hold exactly two wallpapers.
        return openSecondPicture(openListFromMeTab(), 2);
    }

    /** The same from a list shown with {@code count} wallpapers. */
    private static MyWallPaperOperateActivity openSecondPicture(MyWallPaperListActivity list, final int count) throws Exception {
        // The adapter only appears once the list request returns, so the wait checks both that it
        // exists and that it holds exactly count items.
        final GridView grid = (GridView) list.findViewById(R.id.grid_wall_papers);
        StarStandIn.waitFor("wallpaper list", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
            }
        });
        // Position 1 is the second cell; the intent it starts must carry the full URL list and
        // preview index 1.
        shadowOf(grid).performItemClick(1);
        Intent next = shadowOf(list).getNextStartedActivity();
        final ArrayList<String> urls = next.getStringArrayListExtra("KEY_URL_LIST");
        assertEquals(1, next.getIntExtra("KEY_PREVIEW_INDEX", -1));

        MyWallPaperOperateActivity operate = Robolectric.buildActivity(MyWallPaperOperateActivity.class, next).setup().get();
        final ViewPager pager = (ViewPager) operate.findViewById(R.id.wall_paper_pager);
        // the loader caches the picture on its own thread before it hands it to the shown page
        StarStandIn.waitFor("original picture", new Callable<Boolean>() {
            public Boolean call() {
                // Both checks are needed: the cache lookup ties the wait to the second URL, and
                // the adapter flag says the current page has received that picture.
                return !MemoryCacheUtils.findCachedBitmapsForImageUri(urls.get(1), ImageLoader.getInstance().getMemoryCache())
                        .isEmpty()
                        && ((MyWallPaperPagerAdapter) pager.getAdapter()).getItemPhotoLoadComplete(pager.getCurrentItem());
            }
        });
        return operate;
    }

    @Test
    public void pickingAWallpaperFromTheMeTabSetsIt() throws Exception {
        // w1 is tall (480x800) and w2 wide (800x480); the second cell opens w2.
        standIn.star.addWallPaper("w1", 480, 800);
        standIn.star.addWallPaper("w2", 800, 480);
        MyWallPaperOperateActivity operate = openSecondPicture();
        operate.findViewById(R.id.tv_wall_paper_setting).performClick();
        StarStandIn.waitFor("wallpaper set", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowPlainWallpaperManager.wallpaper() != null;
            }
        });
        Bitmap set = ShadowPlainWallpaperManager.wallpaper();
        android.graphics.Point screen = new android.graphics.Point();
        // getRealSize gives the whole display, including decorations, which is the size the set
        // bitmap is compared with.
        operate.getWindowManager().getDefaultDisplay().getRealSize(screen);
        // the wide picture is scaled to the screen's height and its sides cut to the screen's width
        assertEquals(screen.y, set.getHeight());
        // The width is allowed a tolerance of one fiftieth of the screen width, for example 21.6
        // pixels on a 1080-pixel screen, to absorb rounding in the scale and cut.
        assertEquals(screen.x, set.getWidth(), screen.x / 50f);
    }

    @Test
    public void previewHidesTheBarsUntilThePictureIsTapped() throws Exception {
        standIn.star.addWallPaper("w1", 480, 800);
        standIn.star.addWallPaper("w2", 800, 480);
        MyWallPaperOperateActivity operate = openSecondPicture();
        // Preview hides both control bars at once and shows a mask on the current page.
        operate.findViewById(R.id.tv_wall_paper_preview).performClick();
        assertEquals(View.GONE, operate.findViewById(R.id.rl_top_control).getVisibility());
        assertEquals(View.GONE, operate.findViewById(R.id.rl_bottom_control).getVisibility());
        ViewPager pager = (ViewPager) operate.findViewById(R.id.wall_paper_pager);
        View mask = null;
        // The pager also holds neighbouring pages as children, so the loop picks the one whose
        // mask is visible; if several were, the last one wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View m = pager.getChildAt(i).findViewById(R.id.rl_mask_layout);
            if (m != null && m.getVisibility() == View.VISIBLE) {
                mask = m;
            }
        }
        assertNotNull("the shown picture is masked", mask);
        // Tapping the mask brings the top bar back and hides the mask again.
        mask.performClick();
        assertEquals(View.VISIBLE, operate.findViewById(R.id.rl_top_control).getVisibility());
        assertEquals(View.GONE, mask.getVisibility());
    }

    /** Swipes the picture screen to the next page and waits for that page's original picture. */
    private static void swipeToNext(MyWallPaperOperateActivity operate) throws Exception {
        final ViewPager pager = (ViewPager) operate.findViewById(R.id.wall_paper_pager);
        // Target index, computed before the drag so it can be checked afterwards.
        final int next = pager.getCurrentItem() + 1;
        pager.beginFakeDrag();
        // A fake drag to the left by one full pager width moves to the next page once released.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        assertEquals(next, pager.getCurrentItem());
        StarStandIn.waitFor("next picture", new Callable<Boolean>() {
            public Boolean call() {
                // Waits on the adapter's load flag for the new position only, not on the memory
                // cache.
                return ((MyWallPaperPagerAdapter) pager.getAdapter()).getItemPhotoLoadComplete(next);
            }
        });
    }

    @Test
    public void swipingToTheNextPictureLoadsItAndBackLeaves() throws Exception {
        standIn.star.addWallPaper("w1", 480, 800);
        standIn.star.addWallPaper("w2", 800, 480);
        MyWallPaperOperateActivity operate = openSecondPicture();
        swipeToNext(operate);
        operate.findViewById(R.id.btn_back).performClick();
        assertTrue(operate.isFinishing());
    }

    @Test
    public void aPictureSeenBeforeIsMaskedInPreview() throws Exception {
        standIn.star.addWallPaper("w1", 480, 800);
        standIn.star.addWallPaper("w2", 800, 480);
        standIn.star.addWallPaper("w3", 480, 800);
        // the first visit sees the second, third and first pictures and is left without the back control
        MyWallPaperListActivity list = openListFromMeTab();
        // Opens from the same list with three wallpapers expected, so the grid must show all three
        // before the second is tapped.
        MyWallPaperOperateActivity first = openSecondPicture(list, 3);
        swipeToNext(first);
        swipeToNext(first);
        // A second grid click on the same list opens a new picture screen; the first one is not
        // closed.
        MyWallPaperOperateActivity operate = openSecondPicture(list, 3);
        // Preview is turned on before swiping, so the pages reached by the swipes are shown in
        // preview.
        operate.findViewById(R.id.tv_wall_paper_preview).performClick();
        swipeToNext(operate);
        swipeToNext(operate);
        ViewPager pager = (ViewPager) operate.findViewById(R.id.wall_paper_pager);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset; the
            // others lie to either side of it.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        // The page reached by the two swipes must show its mask.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_mask_layout).getVisibility());
    }
}
