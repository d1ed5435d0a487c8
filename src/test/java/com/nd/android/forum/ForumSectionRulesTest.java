package com.nd.android.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.smartcan.frame.exception.DaoException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

import stubserver.ForumApi;

/** Section rules of the forum SDK against the stand-in: paging, search, follow/unfollow and the owner's role. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForumSectionRulesTest {

    private HttpServer server;
    private ForumApi api;
    private IForumSectionService sections;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api = ForumApi.register(server, null);
        server.start();
        api.setCurrentUid(7);
        final String url = api.baseUrl(server.getAddress().getPort());
        ForumConfigManager.INSTANCE.setForumConfig(new IForumConfig() {
            @Override
            public String getForumUrl() {
                return url;
            }

            @Override
            public long getCurrentUid() {
                return 7;
            }
        });
        sections = ForumServiceFactory.INSTANCE.getForumSectionService();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void categoryListIsPagedByPageIndex() throws Exception {
        String cat = api.addCategory("sport");
        for (int i = 0; i < 25; i++) {
            api.addSection(1, "club" + i, cat, "");
        }
        ForumSectionList first = sections.getSectionListByCategoryId(cat, 0, 20, true);
        ForumSectionList second = sections.getSectionListByCategoryId(cat, 1, 20, true);
        assertEquals(20, first.getItems().size());
        assertEquals(5, second.getItems().size());
        assertEquals(25, second.getCount());
        assertEquals("club20", second.getItems().get(0).getName());
    }

    @Test
    public void searchByNameOrTag() throws Exception {
        api.addSection(1, "chess club", "c1", "games,board");
        api.addSection(1, "football", "c1", "sport");
        assertEquals("chess club", sections.searchSectionList(null, "chess", 0, 20, true).getItems().get(0).getName());
        assertEquals("football", sections.searchSectionList("sport", null, 0, 20, true).getItems().get(0).getName());
        assertTrue(sections.searchSectionList("spo", null, 0, 20, true).getItems().isEmpty());
    }

    @Test
    public void followThenUnfollowChangesMySections() throws Exception {
        String id = api.addSection(1, "music", "c1", "");
        ForumServiceFactory.INSTANCE.getForumSubscribeService().followSection(id);
        assertEquals(1, sections.getMyFollowSectionList(0, 20, true).getItems().size());
        assertEquals(3, sections.getSectionInfo(id).getRole());
        ForumServiceFactory.INSTANCE.getForumSubscribeService().unFollowSection(id);
        assertTrue(sections.getMyFollowSectionList(0, 20, true).getItems().isEmpty());
        assertFalse(api.isMember(id, 7));
    }

    @Test
    public void ownerCannotLeaveAndUnknownSectionFails() throws Exception {
        String mine = api.addSection(7, "mine", "c1", "");
        ForumSectionInfo info = sections.getMyManageSectionList(0, 20, true).getItems().get(0);
        assertEquals(mine, info.getId());
        try {
            ForumServiceFactory.INSTANCE.getForumSubscribeService().unFollowSection(mine);
            fail("owner left the section");
        } catch (DaoException expected) {
            assertTrue(api.isMember(mine, 7));
        }
        try {
            sections.getSectionInfo("nope");
            fail("unknown section returned");
        } catch (DaoException expected) {
        }
    }
}
