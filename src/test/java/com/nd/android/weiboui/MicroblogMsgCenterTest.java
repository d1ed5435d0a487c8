/*
 * Seeds activity for the first user: the second user posts an @mention of them, comments on their
 * post and praises it. It then opens the message centre as the first user and checks the tab
 * counters and the comment page. The seeding goes through the comment/interaction SDK while other
 * is signed in. standIn.me is signed back in before the page opens, so its requests run as the
 * recipient. Read state is checked both on screen and through the counter service.
 */
package com.nd.android.weiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weiboui.activity.MicroblogMsgCenterActivity;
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

/** The message centre (cmp://com.nd.social.weibo/weiboMessageBoxPage): @me, comments to me, praise to me. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroblogMsgCenterTest {

    @Rule
    public final WeiboStandIn standIn = new WeiboStandIn();

    @Test
    public void unreadCountsShowOnTheTabsAndAPageShownIsRead() throws Exception {
        long mine = standIn.weibo.addMicroblog(standIn.me, "my post");
        // Posted by other, with me's uid inside the <M ...> markup, so the @me page has an entry
        // to show.
        standIn.weibo.addMicroblog(standIn.other, "hi <M " + standIn.me + ">@me</M>");
        // The comment and the praise are created while other is signed in. objectUid names me as
        // the owner to be notified.
        standIn.signIn(standIn.other);
        CmtIrtPostComment comment = new CmtIrtPostComment();
        comment.setBizType("MICROBLOG");
        comment.setObjectType("OBJECT");
        comment.setObjectId(String.valueOf(mine));
        comment.setObjectUid(standIn.me);
        comment.setContent("nice");
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
        CmtIrtPostInterAction praise = new CmtIrtPostInterAction();
        praise.setBizType("MICROBLOG");
        praise.setObjectType("OBJECT");
        praise.setObjectId(String.valueOf(mine));
        praise.setObjectUid(standIn.me);
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise);
        standIn.signIn(standIn.me);

        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboMessageBoxPage");
        final MicroblogMsgCenterActivity activity = Robolectric.buildActivity(MicroblogMsgCenterActivity.class, started).setup().get();

        final TextView cmtCount = (TextView) activity.findViewById(R.id.tvTopCmtCnt);
        final TextView praiseCount = (TextView) activity.findViewById(R.id.tvTopPraiseCnt);
        // The counters arrive asynchronously, so the test waits on the comment tab; the praise tab
        // is then checked without a wait of its own.
        WeiboStandIn.waitUntil(() -> "1".equals(cmtCount.getText().toString()));
        assertEquals("1", praiseCount.getText().toString());

        // the @me page is shown first, so its count is already cleared; showing comments lists them and clears theirs
        assertEquals("", ((TextView) activity.findViewById(R.id.tvTopAtCnt)).getText().toString());
        // Clicking the comment tab header must move the pager to page 1.
        activity.findViewById(R.id.rlTopCmt).performClick();
        WeiboStandIn.waitUntil(() -> ((android.support.v4.view.ViewPager) activity.findViewById(R.id.message_pager)).getCurrentItem() == 1);
        // The comment row view exists only once that page's list has loaded.
        WeiboStandIn.waitUntil(() -> activity.findViewById(R.id.comment) != null);
        assertEquals("nice", ((TextView) activity.findViewById(R.id.comment)).getText().toString());
        // Showing the page clears both the tab's text and the server's unread comment count.
        assertEquals("", cmtCount.getText().toString());
        assertEquals(0, CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectUnreadCounter("MICROBLOG").getComment());
    }
}
