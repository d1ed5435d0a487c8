package com.nd.sdp.star.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.activity.BackpackActivity;
import com.nd.android.backpacksystem.adapter.ItemGridAdapter;
import com.nd.android.mycontact.OrgTreeActivity;
import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.view.activity.setting.ProductIntroduceActivity;
import com.nd.sdp.star.view.commonView.NoNetworkView;
import com.nd.sdp.star.view.dialog.PushAdDialog;
import com.nd.sdp.star.view.fragment.JayFragmentPage;
import com.nd.sdp.star.view.fragment.StoreFragmentPage;
import com.nd.sdp.star.view.itemView.TitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.BackpackApi;

/**
 * Main tabs: switching tab by the event other screens post, the push activity's dialog, the double-back exit rule, the
 * no-network banner, a sub screen's title bar, and the Me tab's bag sending an item to a user picked from the
 * organisation tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class MainTabsTest {
    // The fixture of the running test; a new one is built per test, so data added by one test does
    // not reach the next.
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        // The product is added in setUp, so it is in place before any test opens a screen that
        // loads products.
        standIn.star.addProduct("p1", "poster", 12.5, "rmb", 1, 3);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The main tabs opened on a given tab (null: the default, Jay), as the screens that post SwitchMainTabEvent(MALL) do. */
    private static MainTabActivity open(MainTabActivity.FragmentEnum tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        // A null tab still puts the extra; the activity then shows its default page, which the
        // first test checks is the Jay page.
        intent.putExtra("fragment", tab);
        // setup() runs create, start, resume and visible, so views and fragments exist by the time
        // the activity is returned.
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    // True only if some fragment of the given class is both held by the support manager and
    // visible, so a tab page that is attached but hidden counts as not shown.
    private static boolean shows(MainTabActivity main, Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSwitchEventChangesTheTab() throws Exception {
        final MainTabActivity main = open(null);
        assertTrue(shows(main, JayFragmentPage.class));
        // The tab container must hold exactly one child view while the default tab is shown.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.my_container)).getChildCount());
        // Posted on the default bus, the one the activity listens on; the page switch may land
        // after this call returns, hence the wait rather than an immediate check.
        EventBus.getDefault().post(new SwitchMainTabEvent(MainTabActivity.FragmentEnum.MALL));
        StarStandIn.waitFor("mall tab", new Callable<Boolean>() {
            public Boolean call() {
                return shows(main, StoreFragmentPage.class);
            }
        });
        // Checks that the radio button follows the event, not only the fragment.
        assertTrue(((RadioButton) main.findViewById(R.id.mytab_bt_mall)).isChecked());
    }

    @Test
    public void thePushOfTheStandInShowsAndOpensItsPage() throws Exception {
        String url = standIn.server.baseUrl() + "activities/a1.html";
        standIn.star.setPush("a1", "3", null, url);
        MainTabActivity main = open(null);
        StarStandIn.waitFor("the push", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PushAdDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The dialog's go button must start the push web page; getNextStartedActivity takes that
        // intent off the shadow's queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_push_goactivity).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AppPushWebviewActivity.class.getName(), page.getComponent().getClassName());
        // The captured intent is replayed, so the web activity gets the same extras the dialog put
        // in.
        AppPushWebviewActivity web = Robolectric.buildActivity(AppPushWebviewActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void oneBackPressDoesNotLeave() throws Exception {
        MainTabActivity main = open(MainTabActivity.FragmentEnum.MALL);
        // Only one back key-down is sent; under the double-back rule the activity must stay open
        // after it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aLostConnectionShowsTheBannerThatOpensNoNetwork() {
        MainTabActivity main = open(MainTabActivity.FragmentEnum.MALL);
        TitleView title = (TitleView) main.findViewById(R.id.view_title);
        // The banner is taken as the title view's first child, so the cast fails if that order
        // changes in the layout.
        NoNetworkView banner = (NoNetworkView) title.getChildAt(0);
        assertFalse(banner.isShown());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast acts as a lost connection; idling
        // the main looper delivers the broadcast to the receiver before the banner is checked.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(banner.isShown());
        ((ViewGroup) banner).getChildAt(0).performClick();
        // The click goes to the banner's first child, its tappable part, which must start
        // NoNetworkActivity.
        assertEquals(NoNetworkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubScreenShowsItsTitleAndGoesBack() {
        // Built with no intent; the test checks the centre title text, that the left image has a
        // drawable, and that tapping the left area finishes the page.
        ProductIntroduceActivity page = Robolectric.buildActivity(ProductIntroduceActivity.class).setup().get();
        TitleView title = (TitleView) page.findViewById(R.id.view_title);
        assertEquals(page.getString(R.string.product_introduce_title),
                ((TextView) title.getView(R.id.title_view_center_text)).getText().toString());
        assertTrue(((ImageView) title.getView(R.id.title_view_left_image)).getDrawable() != null);
        title.getView(R.id.title_view_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theMeTabsBagSendsAnItemToAUserPickedFromTheOrganisation() throws Exception {
        // The friend and the logged-in user are put in the same organisation node, so the picker's
        // one department holds them both.
        long friend = standIn.server.uc.addUser("friend", "13800000003", "secret3");
        standIn.server.uc.setOrgNodes(friend, 300, 31, "Fans");
        long me = standIn.login("13800000002", "secret2");
        standIn.server.uc.setOrgNodes(me, 300, 31, "Fans");
        // Five cakes are given; sending two later leaves three, which the last checks assert.
        standIn.server.backpack.giveTo(me, BackpackApi.TYPE_CAKE, 5);

        MainTabActivity main = open(MainTabActivity.FragmentEnum.ME);
        main.findViewById(R.id.me_backpack).performClick();
        BackpackActivity bag = Robolectric.buildActivity(BackpackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final GridView grid = ((PullToRefreshGridView) bag.findViewById(
                com.nd.android.backpacksystem.R.id.bp_ptr_listview)).getRefreshableView();
        // Waits until the adapter shows more than one cell but reports exactly one real item, the
        // cake stack, before tapping position 0.
        StarStandIn.waitFor("the bag", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1
                && ((ItemGridAdapter) grid.getAdapter()).getRealCount() == 1);
        // The listener is called directly with a null view and position 0; this opens the item
        // dialog that holds the send-gift button.
        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(com.nd.android.backpacksystem.R.id.btnSendGift).performClick();

        // the organisation picker lists the department, then its users
        OrgTreeActivity picker = Robolectric.buildActivity(OrgTreeActivity.class,
                shadowOf(bag).getNextStartedActivity()).setup().get();
        // The picker's list is taken as the first child of its content view.
        final ListView rows = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The first level lists a single row, the department name with a marker in front of it.
        StarStandIn.waitFor("departments",
                () -> rows.getCount() == 1 && "\u25B8 Fans".equals(rows.getItemAtPosition(0)));
        rows.performItemClick(null, 0, 0);
        // Opening the department replaces the rows with its two users, the friend first; tapping
        // that row picks the friend.
        StarStandIn.waitFor("users", () -> rows.getCount() == 2 && "friend".equals(rows.getItemAtPosition(0)));
        rows.performItemClick(null, 0, 0);
        // Picking a user finishes the picker, so the send dialog is again the latest dialog.
        assertTrue(picker.isFinishing());

        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(com.nd.android.backpacksystem.R.id.etSendCount)).setText("2");
        send.findViewById(com.nd.android.backpacksystem.R.id.btnSend).performClick();
        // Trace: 5 given minus 2 sent leaves 3 for me and 2 for the friend; the friend's first log
        // entry must name me as source_uid.
        StarStandIn.waitFor("the gift", () -> standIn.server.backpack.amountOf(friend, BackpackApi.TYPE_CAKE) == 2);
        assertEquals(3, standIn.server.backpack.amountOf(me, BackpackApi.TYPE_CAKE));
        // The stored id goes through Number, so its boxed type does not matter for the comparison.
        assertEquals(me, ((Number) standIn.server.backpack.logsOf(friend).get(0).get("source_uid")).longValue());
    }
}
