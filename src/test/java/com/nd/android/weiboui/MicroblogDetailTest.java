/*
 * Covers the detail page and the screens reached from it: comment listing, the praise toggle,
 * report, confirmed delete, state restore, the close on an unknown id, and replying to a comment.
 * Comments are seeded through the comment/interaction SDK while another user is signed in. The
 * screen's ThreeTypeAdapter is then read once its list has been built. Counters and unread counts
 * are checked through standIn.cmtIrt or the counter service, and every asynchronous step is
 * awaited with waitUntil.
 */
package com.nd.android.weiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicrologMoreActionActivity;
import com.nd.android.weiboui.adapter.ThreeTypeAdapter;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.dialog.DeleteTweetDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A microblog's detail page (cmp://com.nd.social.weibo/weiboDetailPage?id=): comments, praise, report, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroblogDetailTest {

    @Rule
    public final WeiboStandIn standIn = new WeiboStandIn();

    /**
     * Signs uid in so the comment is written by that user, posts it through the SDK, then signs
     * standIn.me back in so later screen requests run as me. The MICROBLOG biz type and the object
     * id are the same keys that counterOf and getObjectUnreadCounter are queried with later.
     */
    private void commentAs(long uid, String objectId, long owner, String text) throws Exception {
        standIn.signIn(uid);
        CmtIrtPostComment comment = new CmtIrtPostComment();
        comment.setBizType("MICROBLOG");
        comment.setObjectType("OBJECT");
        comment.setObjectId(objectId);
        comment.setObjectUid(owner);
        comment.setContent(text);
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
        standIn.signIn(standIn.me);
    }

    private MicroblogDetailActivity openDetail(long mid) {
        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboDetailPage?id=" + mid);
        return Robolectric.buildActivity(MicroblogDetailActivity.class, started).setup().get();
    }

    /**
     * Waits until both the list view and its adapter exist, then unwraps the real ThreeTypeAdapter
     * from the HeaderViewListAdapter the ListView puts around it. The cast fails if that wrapper
     * is absent.
     */
    private static ThreeTypeAdapter adapterOf(MicroblogDetailActivity activity) throws Exception {
        WeiboStandIn.waitUntil(() -> activity.findViewById(R.id.comment_list) != null
                && ((PullToRefreshListView) activity.findViewById(R.id.comment_list)).getRefreshableView().getAdapter() != null);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.comment_list);
        return (ThreeTypeAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void detailListsCommentsAndPraiseTogglesTheServerCounter() throws Exception {
        long mid = standIn.weibo.addMicroblog(7, "a microblog");
        commentAs(standIn.other, String.valueOf(mid), 7, "first comment");
        commentAs(standIn.other, String.valueOf(mid), 7, "second comment");

        MicroblogDetailActivity activity = openDetail(mid);
        final ThreeTypeAdapter adapter = adapterOf(activity);
        // With two comments seeded, "second comment" is expected at index 0, so replies are listed
        // newest first.
        WeiboStandIn.waitUntil(() -> adapter.mReplyList != null && adapter.mReplyList.size() == 2);
        assertEquals("second comment", adapter.mReplyList.get(0).getContent());

        activity.handleLikeClickEvent();
        // a toggle made while the first request runs sends none: wait until that request has ended
        WeiboStandIn.waitUntil(() -> ((Number) standIn.cmtIrt.counterOf("MICROBLOG", String.valueOf(mid)).get("praise")).intValue() == 1
                && ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(activity, "mLikeTask").getStatus() == AsyncTask.Status.FINISHED);
        // The second toggle runs only after mLikeTask has FINISHED, and it takes the praise
        // counter from 1 back to 0. The task is read by reflection because the activity does not
        // expose it.
        activity.handleLikeClickEvent();
        WeiboStandIn.waitUntil(() -> ((Number) standIn.cmtIrt.counterOf("MICROBLOG", String.valueOf(mid)).get("praise")).intValue() == 0);
    }

    @Test
    public void reportFromTheMoreActionsReachesTheServer() throws Exception {
        long mid = standIn.weibo.addMicroblog(7, "something to report");
        Intent more = new Intent(RuntimeEnvironment.getApplication(), MicrologMoreActionActivity.class);
        more.putExtra("tweet_id", String.valueOf(mid));
        MicrologMoreActionActivity activity = Robolectric.buildActivity(MicrologMoreActionActivity.class, more).setup().get();
        activity.findViewById(R.id.report).performClick();
        // The report must reach the server exactly once, and the screen must have finished itself
        // by then.
        WeiboStandIn.waitUntil(() -> standIn.weibo.reports().size() == 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmedDeleteRemovesTheMicroblog() throws Exception {
        // The microblog is owned by standIn.me, so the signed-in user is the one deleting their
        // own post.
        long mid = standIn.weibo.addMicroblog(standIn.me, "to be deleted");
        MicroblogDetailActivity activity = openDetail(mid);
        // Called only to wait for the page to load; the returned adapter is not used.
        adapterOf(activity);
        // The dialog is shown directly with the id as a String. Its positive button is the
        // confirmation.
        new DeleteTweetDialog(activity, String.valueOf(mid)).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getMicroblog answers null once the server no longer holds the id, which is what the loop
        // polls for.
        WeiboStandIn.waitUntil(() -> standIn.weibo.getMicroblog(mid) == null);
        assertNull(standIn.weibo.getMicroblog(mid));
    }

    @Test
    public void rotatedWhileLoadingByIdStillLoadsTheMicroblog() throws Exception {
        long mid = standIn.weibo.addMicroblog(7, "opened by id");
        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboDetailPage?id=" + mid);
        // turned before its detail has come back: the state saved holds the stub built from the id
        Bundle saved = new Bundle();
        // The first instance only goes through create and saves its state at once, with no looper
        // idling in between. The detail cannot have arrived yet, so the bundle holds only what was
        // built from the id.
        Robolectric.buildActivity(MicroblogDetailActivity.class, started).create().saveInstanceState(saved);
        // The second instance is set up from that bundle with the same intent. It must still fetch
        // the microblog and end with its content in the private mMicroblog field.
        MicroblogDetailActivity activity = Robolectric.buildActivity(MicroblogDetailActivity.class, started).setup(saved).get();
        adapterOf(activity);
        assertEquals("opened by id", ReflectionHelpers.<MicroblogInfoExt>getField(activity, "mMicroblog").getContent());
    }

    @Test
    public void unknownMicroblogClosesTheDetailPage() throws Exception {
        // This id was never added to this test's server, so the lookup finds nothing and the page
        // must finish itself.
        MicroblogDetailActivity activity = openDetail(424242);
        WeiboStandIn.waitUntil(() -> activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "ar")
    public void aReplyToACommentMentionsItsWriterUnderALocaleWithOtherDigits() throws Exception {
        long mid = standIn.weibo.addMicroblog(7, "a microblog");
        commentAs(standIn.other, String.valueOf(mid), 7, "ask me");
        MicroblogDetailActivity detail = openDetail(mid);
        final ThreeTypeAdapter adapter = adapterOf(detail);
        WeiboStandIn.waitUntil(() -> adapter.mReplyList != null && adapter.mReplyList.size() == 1);

        // the comment row's reply button opens the comment screen with the writer's mention in it
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.comment_list)).getRefreshableView();
        // getView builds the first comment row afresh with the list as parent. Clicking its
        // comment_me button starts MicroblogCommentActivity for a result.
        adapter.getView(0, null, list).findViewById(R.id.comment_me).performClick();
        Intent toComment = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        MicroblogCommentActivity comment = Robolectric.buildActivity(MicroblogCommentActivity.class, toComment).setup().get();
        ((EditText) comment.findViewById(R.id.content)).append("here");
        comment.findViewById(R.id.right_btn).performClick();
        // The comment screen finishes once it has set its result. That result is handed to the
        // detail page by hand, because the two activities were built separately.
        WeiboStandIn.waitUntil(comment::isFinishing);
        Shadows.shadowOf(detail).receiveResult(toComment, Shadows.shadowOf(comment).getResultCode(),
                Shadows.shadowOf(comment).getResultIntent());
        // The detail page starts PostTweetService with the reply, and the service again has to be
        // run by hand.
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PostTweetService.class, service).create().startCommand(0, 1);

        // A comment counter of 2 (the seeded comment plus the reply) shows the reply was stored on
        // the object.
        WeiboStandIn.waitUntil(() -> ((Number) standIn.cmtIrt.counterOf("MICROBLOG", String.valueOf(mid)).get("comment")).intValue() == 2);
        standIn.signIn(standIn.other);
        // Signed in as the commenter, an unread @-comment count of 1 shows the reply mentioned
        // them in a form the server recognised.
        assertEquals(1, CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectUnreadCounter("MICROBLOG").getAtComment());
    }
}
