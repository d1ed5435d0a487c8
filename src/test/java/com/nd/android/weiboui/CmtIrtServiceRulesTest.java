/*
 * Runs the comment and interaction services from CmtIrtServiceFactory against the server held by
 * WeiboStandIn, which the JUnit rule sets up around each test. comment posts a MICROBLOG comment
 * on an object owned by standIn.other, and praiseOf builds the matching praise request. The tests
 * read lists and counters back through the same factory. They cover paging from the last comment
 * id, one praise per user with its cancellation, unread counts cleared by reading, and server
 * errors surfacing as DaoException.
 */
package com.nd.android.weiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Rules of the comment/interaction SDK the screens rest on: paging, counters, unread, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmtIrtServiceRulesTest {

    /**
     * A new instance per test object, and JUnit applies it around each test.
     */
    @Rule
    public final WeiboStandIn standIn = new WeiboStandIn();

    /**
     * The owner is standIn.other, so the comment counts as addressed to that user, which the
     * unread test relies on.
     */
    private void comment(String objectId, String text) throws DaoException {
        CmtIrtPostComment c = new CmtIrtPostComment();
        c.setBizType("MICROBLOG");
        c.setObjectType("OBJECT");
        c.setObjectId(objectId);
        c.setObjectUid(standIn.other);
        c.setContent(text);
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(c);
    }

    /**
     * The same target fields as comment, without content; it only builds the request, and the
     * caller sends it.
     */
    private CmtIrtPostInterAction praiseOf(String objectId) {
        CmtIrtPostInterAction p = new CmtIrtPostInterAction();
        p.setBizType("MICROBLOG");
        p.setObjectType("OBJECT");
        p.setObjectId(objectId);
        p.setObjectUid(standIn.other);
        return p;
    }

    @Test
    public void commentsPageOlderThanTheLastCommentShown() throws Exception {
        for (int i = 0; i < 25; i++) {
            comment("1", "c" + i);
        }
        // Long.MAX_VALUE as the starting id means begin with the newest comment; 20 is the page
        // size.
        CmtIrtCommentList first = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                .getCommentList("MICROBLOG", "1", Long.MAX_VALUE, 20, true);
        assertEquals(20, first.getItems().size());
        // getCount is the total of 25, while the items hold only the first page of 20, newest
        // first.
        assertEquals(25, first.getCount());
        assertEquals("c24", first.getItems().get(0).getContent());
        // The id of the last comment shown is the start of the next page, which brings the
        // remaining 5 and ends with c0.
        long last = first.getItems().get(19).getCmtId();
        CmtIrtCommentList second = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                .getCommentList("MICROBLOG", "1", last, 20, true);
        assertEquals(5, second.getItems().size());
        assertEquals("c0", second.getItems().get(4).getContent());
    }

    @Test
    public void praiseCountsOnceAndCancelTakesItBack() throws Exception {
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praiseOf("5"));
        try {
            CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praiseOf("5"));
            // A second praise of the same object by the same user must be refused.
            fail("a second praise must be refused");
        } catch (DaoException expected) {
            // refused by the server
        }
        CmtIrtObjectCounterList counters = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService()
                .getObjectCounterList("MICROBLOG", "OBJECT", Arrays.asList("5", "6"));
        // Counters come back in the order of the requested ids: object 5 has one praise, made by
        // this user, and object 6 has none.
        assertEquals(1, counters.getItems().get(0).getPraise());
        assertTrue(counters.getItems().get(0).isPraised());
        assertEquals(0, counters.getItems().get(1).getPraise());

        // Cancelling brings the count back to 0 and clears the praised flag.
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject("MICROBLOG", "OBJECT", "5");
        assertEquals(0, CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService()
                .getObjectCounter("MICROBLOG", "OBJECT", "5").getPraise());
        assertFalse(CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService()
                .getObjectCounter("MICROBLOG", "OBJECT", "5").isPraised());
    }

    @Test
    public void readingCommentsToMeClearsTheUnreadCount() throws Exception {
        comment("9", "to the other");
        // After switching to the owner, the earlier comment shows as one unread.
        standIn.signIn(standIn.other);
        assertEquals(1, CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectUnreadCounter("MICROBLOG").getComment());
        // Fetching the reply-to-me list is what marks those comments as read.
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getReplyMeCommentList("MICROBLOG", Long.MAX_VALUE, 20, true);
        assertEquals(0, CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectUnreadCounter("MICROBLOG").getComment());
    }

    @Test(expected = DaoException.class)
    public void aServerErrorBecomesADaoException() throws Exception {
        // Only the next request fails, so the single getCommentList call must throw.
        standIn.cmtIrt.failNextRequests(1);
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("MICROBLOG", "1", Long.MAX_VALUE, 20, true);
    }
}
