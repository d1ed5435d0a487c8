/*
 * Runs microblog publish, repost and comment requests in the background, driven by a PostParam
 * carried in the starting Intent. onHandleIntent reads the postType and starts one of three
 * WbAsyncTask subclasses. In doInBackground each task calls the matching service through
 * MicroblogManager.INSTANCE and stamps the result with the current user. In onPostExecute it shows
 * notifications and sends refresh broadcasts through BroadcastHelper. A failure is carried from
 * the background step to the result step in mDaoException, which ErrMsgHelper turns into the text
 * shown to the user.
 */
package com.nd.android.weiboui.business;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.NotificationMng;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTweetService extends IntentService {

    /**
     * Display duration passed to every showNotifyDuration call in this service.
     */
    private static final int DURATION = 3000;
    private static final String TAG = "PostTweetService";

    public PostTweetService() {
        super("PostTweetService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, a missing postParam extra (only logged) and a postType outside 0–2 all
        // end without any task, notification or broadcast.
        if (intent != null) {
            PostParam postParam = (PostParam) intent.getSerializableExtra("postParam");
            if (postParam != null) {
                int postType = postParam.getPostType();
                // 0: publish, 1: repost, 2: comment
                switch (postType) {
                    case 0:
                        // Each request goes to its own task instead of running inline; the task's
                        // result step does all the user-facing reporting.
                        WbAsyncTask.executeOnExecutor(new PublishTask(postParam));
                        break;
                    case 1:
                        WbAsyncTask.executeOnExecutor(new RepostTask(postParam));
                        break;
                    case 2:
                        WbAsyncTask.executeOnExecutor(new CommentPostTask(postParam));
                        break;
                }
            } else {
                Log.e(TAG, "PostParam is null");
            }
        }
    }

    private class PublishTask extends WbAsyncTask<Void, Void, MicroblogInfoExt> {

        private PostParam postParam = null;

        public PublishTask(PostParam postParam) {
            super(PostTweetService.this);
            this.postParam = postParam;
        }

        @Override
        protected MicroblogInfoExt doInBackground(Void... params) {
            return publishSquare();
        }

        /**
         * The optional addition JSON is parsed only when its string is non-empty; otherwise null
         * is sent. The server call and the local insert share one try block. A DaoException from
         * insertNewData still returns the created result, so the user sees success, while one from
         * createSquareMicroblog leaves result null. A JSONException also returns null, but it
         * leaves mDaoException unset.
         */
        protected MicroblogInfoExt publishSquare() {
            MicroblogInfoExt result = null;
            JSONObject additionJson = null;
            try {
                if (!TextUtils.isEmpty(postParam.getAdditionJson())) {
                    additionJson = new JSONObject(postParam.getAdditionJson());
                }
                result = MicroblogManager.INSTANCE.getMicroBlogService().createSquareMicroblog(postParam.getContent(),
                                                                                               postParam.getLocalImgPathList(),
                                                                                               additionJson);
                if (result != null) {
                    // The current user is attached before the item is cached, so both the stored
                    // row and the refresh broadcast carry the author.
                    result.setUser(UserExt.getCurMicroblogUser());
                    new MicroBlogInfoDao(mContext).insertNewData(result);
                }
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(MicroblogInfoExt result) {
            handlePublishResult(result);
        }

        /**
         * Called from the overridden onPostExecute, so super.onPostExecute has to be invoked here
         * to keep the base task's own result handling.
         */
        protected void handlePublishResult(MicroblogInfoExt result) {
            super.onPostExecute(result);
            long localCreateAt = postParam.getLocalCreateAt();
            String localBroadcastAction = postParam.getBroadcastActionStr();
            String noticationStr;

            if (result != null) {
                noticationStr = getString(R.string.weibo_send_weibo_success);
            } else {
                // A null result means failure; the message is derived from whatever mDaoException
                // holds at this point.
                noticationStr = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
            }

            NotificationMng.showNotifyDuration(mContext, noticationStr, null, DURATION);
            // Sent on both outcomes, so result may be null here. It carries the local creation
            // time and the broadcast action string supplied in postParam.
            BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, result, localCreateAt, localBroadcastAction);
            OptimizeUtil.log("发布微博", mBeginTime);
        }
    }

    private class RepostTask extends WbAsyncTask<Void, Void, MicroblogInfoExt> {
        PostParam postParam = null;
        String microblogId = null;

        public RepostTask(PostParam postParam) {
            super(PostTweetService.this);
            this.postParam = postParam;
            // The target id is kept in a field because sendRepost and the broadcasts in
            // handleRepostResult both need it.
            microblogId = this.postParam.getMicroblogId();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an in-progress repost notice on the bar before the background call; a timed
            // success or error notification follows in handleRepostResult.
            NotificationMng.showNotifyOnBar(mContext, getResources().getString(R.string.weibo_transpond_weibo), null);
        }

        @Override
        protected MicroblogInfoExt doInBackground(Void... params) {
            return sendRepost();
        }

        @Override
        protected void onPostExecute(MicroblogInfoExt result) {
            handleRepostResult(result);
        }

        protected MicroblogInfoExt sendRepost() {
            MicroblogInfoExt result = null;
            try {
                // The last argument is postParam.isComposeMore(), the same flag that later picks
                // the broadcast variant and the log label. As in publishing, a DaoException from
                // the local insert still returns the non-null result.
                result = MicroblogManager.INSTANCE.getMicroBlogService()
                                                  .repostMicroblog(postParam.getMicroblogUserId(),
                                                                   microblogId,
                                                                   postParam.getContent(),
                                                                   postParam.isComposeMore());
                if (result != null) {
                    result.setUser(UserExt.getCurMicroblogUser());
                    new MicroBlogInfoDao(mContext).insertNewData(result);
                }
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            }
            return result;
        }

        protected void handleRepostResult(MicroblogInfoExt result) {
            super.onPostExecute(result);

            if (result != null) {
                NotificationMng.showNotifyDuration(mContext,
                                                   getResources().getString(R.string.weibo_transpond_weibo_success),
                                                   null,
                                                   DURATION);
                // 通知个人中心刷转发数
                BroadcastHelper.sendRefreshForwardBroadcast(mContext, result);

                // 通知列表中刷新已转发成功
                if (postParam.isComposeMore()) {
                    // With composeMore set, the comment-and-forward refresh is sent instead of the
                    // forward-only refresh.
                    BroadcastHelper.sendRefreshMicroblogCommentForwardBroadcast(mContext, microblogId);
                } else {
                    BroadcastHelper.sendRefreshMicroblogForwardBroadcast(mContext, microblogId, -1);
                }

            } else {
                NotificationMng.showNotifyDuration(mContext,
                                                   ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException),
                                                   null,
                                                   DURATION);
            }

            // Checked independently of the outcome, so when the caller asked for it a null result
            // is broadcast together with the local creation time.
            if (postParam.isNeedForwardBroadcast()) {
                // 通知详情页刷转发列表
                BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext,
                                                                   result,
                                                                   postParam.getLocalCreateAt(),
                                                                   postParam.getBroadcastActionStr());
            }

            OptimizeUtil.log(postParam.isComposeMore() ? "转发并评论微博" : "转发微博", mBeginTime);
        }
    }

    private class CommentPostTask extends WbAsyncTask<Void, Void, MicroblogCommentExt> {

        private PostParam postParam;
        private String microblogId;

        public CommentPostTask(PostParam postParam) {
            super(PostTweetService.this);
            this.postParam = postParam;
            microblogId = this.postParam.getMicroblogId();
        }

        @Override
        protected MicroblogCommentExt doInBackground(Void... params) {
            return postComment();
        }

        @Override
        protected void onPostExecute(MicroblogCommentExt result) {
            handleCommentResult(result);
        }

        /**
         * Unlike publish and repost, the created comment is not written to MicroBlogInfoDao; it is
         * only stamped with the current user. No notification is shown for comments, so their
         * outcome reaches the UI only through broadcasts.
         */
        protected MicroblogCommentExt postComment() {
            MicroblogCommentExt result = null;
            try {
                result = MicroblogManager.INSTANCE.getMicroblogCommentService()
                                                  .createMicroComment(postParam.getMicroblogUserId(),
                                                                      microblogId,
                                                                      postParam.getContent(),
                                                                      postParam.isComposeMore());

                if (result != null) {
                    result.setUser(UserExt.getCurMicroblogUser());
                }
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            }
            return result;
        }

        protected void handleCommentResult(MicroblogCommentExt result) {
            super.onPostExecute(result);
            // Sent before the success check, so with isNeedCommentBroadcast set a failed post
            // broadcasts a null comment together with its local creation time.
            if (postParam.isNeedCommentBroadcast()) {
                BroadcastHelper.sendRefreshLocalMicroblogCommentBroadcast(PostTweetService.this,
                                                                          result,
                                                                          postParam.getLocalCreateAt());
            }
            // Refresh broadcasts for the target microblog go out only after a successful post;
            // composeMore selects the comment-and-forward variant.
            if (result != null) {
                if (postParam.isComposeMore()) {
                    BroadcastHelper.sendRefreshMicroblogCommentForwardBroadcast(PostTweetService.this, microblogId);
                } else {
                    BroadcastHelper.sendRefreshMicroblogCommentBroadcast(PostTweetService.this, microblogId, -1);
                }
            }

            OptimizeUtil.log(postParam.isComposeMore() ? "评论并转发微博" : "评论微博", mBeginTime);
        }
    }
}
