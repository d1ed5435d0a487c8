package com.nd.android.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.schoollife.ForumStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import stubserver.ForumApi;

/** Paging of posts (by activity time) and replies (by thread id), and how a failed request reaches the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForumPostRulesTest {

    @Rule
    public final ForumStandIn standIn = new ForumStandIn();
    private ForumApi api;
    private String section;

    @Before
    public void setUp() throws Exception {
        api = standIn.forum;
        section = api.addSection(standIn.other, "campus", "c1", "");
    }

    @Test
    public void postPagesFollowTheLastActivityTime() throws Exception {
        for (int i = 0; i < 25; i++) {
            api.addPost(standIn.other, section, "post " + i, null);
        }
        ForumPostList first = ForumServiceFactory.INSTANCE.getForumPostService()
                .getSectionPostList(section, Long.MAX_VALUE, 20, true);
        long minActive = first.getItems().get(first.getItems().size() - 1).getActiveAt().getTime();
        ForumPostList second = ForumServiceFactory.INSTANCE.getForumPostService()
                .getSectionPostList(section, minActive, 20, true);
        assertEquals(20, first.getItems().size());
        assertEquals(5, second.getItems().size());
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < 20; i++) {
            ids.add(first.getItems().get(i).getId());
        }
        for (int i = 0; i < 5; i++) {
            assertTrue(ids.add(second.getItems().get(i).getId()));
        }
    }

    @Test
    public void replyPagesFollowTheThreadId() throws Exception {
        String post = api.addPost(standIn.other, section, "p", null);
        for (int i = 0; i < 12; i++) {
            api.replyAs(standIn.other, post, "r" + i);
        }
        ForumThreadList first = ForumServiceFactory.INSTANCE.getForumThreadService().getPostThreadList(post, 0, 10, true);
        long last = first.getItems().get(9).getThreadId();
        ForumThreadList second = ForumServiceFactory.INSTANCE.getForumThreadService().getPostThreadList(post, last, 10, true);
        assertEquals("r11", first.getItems().get(0).getContent());
        assertEquals(2, second.getItems().size());
        assertEquals("r0", second.getItems().get(1).getContent());
    }

    @Test
    public void failedRequestBecomesAnErrorBeanWithTheCode() throws Exception {
        api.failNextRequests(1);
        try {
            ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail("p1");
            fail("no error");
        } catch (DaoException e) {
            SquareErrorBean bean = CommunityUtils.getErrorBean(e);
            assertEquals(String.valueOf(e.getCode()), bean.getErrorCode());
            assertTrue(bean.getMsg() != null);
        }
    }
}
