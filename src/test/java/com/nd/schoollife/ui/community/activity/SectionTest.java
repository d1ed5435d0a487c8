/*
 * Runs the forum's section screens under Robolectric against a ForumStandIn rule, which supplies
 * two user ids and a forum backend the tests fill with sections and categories. Pages are opened
 * by route strings through ForumStandIn.openPage, and each follow-on page is built by next() from
 * the intent the previous page started. Lists are read through wrapped(), which strips the
 * header/footer wrapper so that counts and row views cover section rows only. sectionList() and
 * waitFor poll because the data arrives asynchronously. The later tests cover the member menu's
 * result code and paging of 20 per page, where a failed load-more must not advance the page.
 */
package com.nd.schoollife.ui.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.schoollife.ForumStandIn;
import com.nd.schoollife.R;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.community.view.HotCommunityView;
import com.nd.schoollife.ui.square.view.widget.AllGroupView;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Sections - forum home (hot, my sections), search, categories, section home with follow, create a section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SectionTest {

    /**
     * Copied from the rule in setUp; sections added with ME as owner count as followed by the
     * current user, as the my-sections test relies on.
     */
    private long ME;
    private long OTHER;

    @Rule
    public final ForumStandIn standIn = new ForumStandIn();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Application context used to build intents directly, as in menuTap.
        app = RuntimeEnvironment.getApplication();
        ME = standIn.me;
        OTHER = standIn.other;
    }

    private <T extends Activity> T open(String page, Class<T> type) {
        return ForumStandIn.openPage(page, type);
    }

    @Test
    public void forumHomeShowsHotSectionsHottestFirst() throws Exception {
        // addSection returns the new section's id; only "cool" gets heat 50, so it must rank above
        // "quiet".
        String cool = standIn.forum.addSection(OTHER, "cool", "c1", "");
        standIn.forum.addSection(OTHER, "quiet", "c1", "");
        standIn.forum.setSectionHeat(cool, 50);
        // page=1 opens the hot tab; page=3 below opens the my-sections tab of the same activity.
        CommunitySquareActivity home = open("forumHotSectionList?page=1", CommunitySquareActivity.class);
        ListView list = sectionList(home, 2);
        // getView with a null convertView inflates a fresh view for row 0, the top-ranked section.
        assertEquals("cool", ((TextView) wrapped(list).getView(0, null, list).findViewById(R.id.tv_square_mygroup_name))
                .getText().toString());
    }

    @Test
    public void mySectionsTabListsFollowedSections() throws Exception {
        standIn.forum.addSection(OTHER, "not mine", "c1", "");
        standIn.forum.addSection(ME, "mine", "c1", "");
        CommunitySquareActivity home = open("forumHotSectionList?page=3", CommunitySquareActivity.class);
        // Only the ME-owned section is followed, so the list must hold exactly one row, "mine".
        ListView list = sectionList(home, 1);
        assertEquals("mine", ((TextView) wrapped(list).getView(0, null, list).findViewById(R.id.tv_square_mygroup_name))
                .getText().toString());
    }

    @Test
    public void searchFromTheForumHomeFindsByName() throws Exception {
        standIn.forum.addSection(OTHER, "chess club", "c1", "");
        standIn.forum.addSection(OTHER, "football", "c1", "");
        CommunitySquareActivity home = open("forumHotSectionList?page=1", CommunitySquareActivity.class);
        home.findViewById(R.id.btn_common_head_right).performClick();
        SearchCommunityActivity search = next(home, SearchCommunityActivity.class);
        EditText key = (EditText) search.findViewById(R.id.et_search_community);
        key.setText("chess");
        // Only the Enter key-up event is sent, and it must be enough to submit, since a result
        // page is expected next.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        SearchCommunityResultActivity result = next(search, SearchCommunityResultActivity.class);
        final ListView list = ((CustomPullToRefreshListView) result.findViewById(R.id.pull_list_view_result))
                .getRefreshableView();
        // Only "chess club" contains the key, so the wait is for exactly one result row.
        ForumStandIn.waitFor(() -> wrapped(list) != null && wrapped(list).getCount() == 1);
    }

    @Test
    public void categoryFromTheSearchPageListsItsSections() throws Exception {
        String sport = standIn.forum.addCategory("sport");
        standIn.forum.addCategory("music");
        standIn.forum.addSection(OTHER, "runners", sport, "");
        standIn.forum.addSection(OTHER, "swimmers", sport, "");
        // "choir" is in category "c2", not in sport, so it must not appear in the sport list.
        standIn.forum.addSection(OTHER, "choir", "c2", "");
        CommunitySquareActivity home = open("forumHotSectionList?page=1", CommunitySquareActivity.class);
        home.findViewById(R.id.btn_common_head_right).performClick();
        final SearchCommunityActivity search = next(home, SearchCommunityActivity.class);
        final GridView categories = (GridView) search.findViewById(R.id.gv_search_community_category);
        // Waits for the two added categories to reach the grid's adapter.
        ForumStandIn.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        // Row 0 has to be sport, since the page it opens must list sport's two sections.
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.tv_search_community_category)
                .performClick();
        CommunityCategoryActivity category = next(search, CommunityCategoryActivity.class);
        // The wait inside sectionList is the check: exactly runners and swimmers.
        sectionList(category, 2);
    }

    @Test
    public void followFromTheSectionHome() throws Exception {
        final String id = standIn.forum.addSection(OTHER, "music", "c1", "");
        // The route's sectionId query selects the section whose home page opens.
        CommunityHomeActivity home = open("forumSectionHomePage?sectionId=" + id, CommunityHomeActivity.class);
        // the section's info is shown first
        ForumStandIn.waitFor(() -> "music".equals(String.valueOf(
                ((TextView) home.findViewById(R.id.tv_common_head_title)).getText())));
        // The apply button joins the section; membership is checked on the backend rather than in
        // the UI.
        home.findViewById(R.id.btn_community_application).performClick();
        ForumStandIn.waitFor(() -> standIn.forum.isMember(id, ME));
    }

    @Test
    public void createSectionWithNameIntroAndCategory() throws Exception {
        standIn.forum.addCategory("sport");
        final CreateCommunityActivity page = open("forumCreateSection", CreateCommunityActivity.class);
        ((EditText) page.findViewById(R.id.et_create_community_community_name)).setText("runners");
        ((EditText) page.findViewById(R.id.ev_create_community_community_intro)).setText("we run");
        // The category list is filled asynchronously, so its visibility is awaited before the
        // group view is taken.
        ForumStandIn.waitFor(() -> page.findViewById(R.id.elv_community_type_group).isShown());
        android.widget.ExpandableListView groups = (android.widget.ExpandableListView) page
                .findViewById(R.id.elv_community_type_group);
        // Clicks the view the adapter builds for group 0, which selects the sole category added.
        groups.getExpandableListAdapter().getGroupView(0, false, null, groups).performClick();
        page.findViewById(R.id.btn_create_community_commit).performClick();
        // Creation is asynchronous; once the section exists, its stored intro is compared with
        // what was typed.
        ForumStandIn.waitFor(() -> standIn.forum.sectionNamed("runners") != null);
        assertEquals("we run", standIn.forum.sectionNamed("runners").get("intro"));
    }

    @Test
    public void memberMenuCancelsAdminOfAnAdminAndSetsAdminOfAMember() {
        // An admin's menu must answer CANCEL_ADMIN, and a plain member's menu must answer
        // SET_AMDIN.
        assertEquals(CommunityMenuActivity.CANCEL_ADMIN, menuTap(RoleAuthority.CommunityRole.ADMIN.val()));
        assertEquals(CommunityMenuActivity.SET_AMDIN, menuTap(RoleAuthority.CommunityRole.MENBER.val()));
    }

    private int menuTap(int role) {
        Intent it = new Intent(app, CommunityMenuActivity.class).putExtra("user_id", OTHER).putExtra("member_role", role);
        CommunityMenuActivity menu = Robolectric.buildActivity(CommunityMenuActivity.class, it).setup().get();
        // The first menu button takes the role-dependent action and finishes with RESULT_OK.
        menu.findViewById(R.id.btn_chage_img_from_camera).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        // A default of -1 makes a missing business code fail the comparison.
        return shadowOf(menu).getResultIntent().getIntExtra("POST_DETAIL_TO_MENU_BUSICODE", -1);
    }

    @Test
    public void hotSectionsLoadMoreAfterAFailedLoadMoreAsksTheSamePage() throws Exception {
        // 45 sections at 20 per page give 20, then 40, then 45 rows.
        for (int i = 0; i < 45; i++) {
            standIn.forum.addSection(OTHER, "s" + i, "c1", "");
        }
        // The hot list view is built directly on a bare activity and loads its first page on its
        // own.
        HotCommunityView hot = new HotCommunityView(Robolectric.buildActivity(Activity.class).setup().get());
        final CustomPullToRefreshListView view = (CustomPullToRefreshListView) hot.getHotView()
                .findViewById(R.id.lv_community_square);
        assertALoadMoreAfterAFailedOneShowsTheNextPage(view);
    }

    @Test
    public void mySectionsLoadMoreAfterAFailedLoadMoreAsksTheSamePage() throws Exception {
        for (int i = 0; i < 45; i++) {
            standIn.forum.addSection(ME, "s" + i, "c1", "");
        }
        AllGroupView mine = new AllGroupView(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        // initData starts the first load of the followed sections.
        mine.initData();
        final CustomPullToRefreshListView view = (CustomPullToRefreshListView) mine.findViewById(R.id.lv_group_all);
        assertALoadMoreAfterAFailedOneShowsTheNextPage(view);
    }

    /** A list of 45 sections shows 20; a failed load-more, then another, shows 40. */
    private void assertALoadMoreAfterAFailedOneShowsTheNextPage(final CustomPullToRefreshListView view) throws Exception {
        final ListView list = view.getRefreshableView();
        ForumStandIn.waitFor(() -> wrapped(list).getCount() == 20);
        // Makes the next single request fail, which is the first load-more call below.
        standIn.forum.failNextRequests(1);
        // This load-more fails; the wait lets the view leave its loading state before retrying.
        view.onLastItemVisible();
        ForumStandIn.waitFor(() -> !view.isLoadingMore());
        view.onLastItemVisible();
        ForumStandIn.waitFor(() -> !view.isLoadingMore());
        // 40 means the retry fetched page 2; had the failed attempt advanced the page, the retry
        // would fetch page 3 and give 20 + 5 = 25.
        assertEquals(40, wrapped(list).getCount());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the started intent, checks that it targets the expected class, and builds that
        // activity to setup.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static ListView sectionList(Activity home, final int expected) throws Exception {
        // The list view itself may appear only after loading, so its presence is awaited before it
        // is cast.
        ForumStandIn.waitFor(() -> home.findViewById(R.id.lv_community_square) != null);
        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_community_square)).getRefreshableView();
        ForumStandIn.waitFor(() -> wrapped(list) != null && wrapped(list).getCount() == expected);
        return list;
    }

    private static ListAdapter wrapped(ListView list) {
        ListAdapter a = list.getAdapter();
        // A ListView wraps its adapter in HeaderViewListAdapter when headers or footers are
        // present; unwrapping leaves only section rows, and otherwise the adapter is returned as
        // is, which may be null.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
