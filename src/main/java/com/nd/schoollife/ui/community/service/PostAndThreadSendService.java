/*
 * Sends a forum post, or a thread that carries a post id, in the background and reports its
 * progress through local broadcasts. Callers start it with startPostSendService or
 * startThreadSendService, which pack the content, image paths and ids into extras. onHandleIntent
 * unpacks them and runs a PostSendTask or a ThreadSendTask, chosen by the send type. Each task
 * broadcasts a sending status, uploads the local images, builds an addition JSON of image
 * extensions and sizes, and calls the forum service. It then broadcasts success with the created
 * object as Gson JSON, or failure followed by a toast. Every broadcast uses one action and carries
 * status 0 for success, 1 for sending and 2 for failure.
 */
package com.nd.schoollife.ui.community.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.schoollife.R;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.google.gson.Gson;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.ui.ForumUploadCom;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAndThreadSendService extends IntentService {
    /**
     * The class name is passed to IntentService as the name of its worker thread.
     */
    private static final String TAG = PostAndThreadSendService.class.getName();
    public PostAndThreadSendService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != intent) {
            // A missing type reads as -1, which is SendType.NONE; it matches neither branch, so
            // the intent is ignored.
            int type = intent.getIntExtra("service_send_type", -1);
            String communityID = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
            String mPostId = intent.getStringExtra("INT_POST_ID");
            ArrayList<String> uploadImgPaths = intent.getStringArrayListExtra("service_image_list");
            String strArticle = intent.getStringExtra("service_content");

            // The community and post ids may be null here; PostSendTask replaces an empty post id
            // with a time-based one.
            if (type == SendType.POST) {

                PostSendTask mPostSendTask = new PostSendTask(getApplicationContext(), communityID, strArticle, uploadImgPaths,mPostId);
                mPostSendTask.execute();
            } else if (type == SendType.THREAD) {
                // The thread id extra is read only on the THREAD path.
                String taskId = intent.getStringExtra("INT_THREAD_ID");
                ThreadSendTask sendThreadTask = new ThreadSendTask(getApplicationContext(), taskId, mPostId, strArticle, communityID, uploadImgPaths);
                sendThreadTask.execute();
            }
        }
    }

    /**
     * Queues a post send; IntentService handles queued intents one at a time on its worker thread,
     * which creates and starts the task.
     */
    public static void startPostSendService(final Context applicationCtx, final String communityID,
                                            final String content, final ArrayList<String> uploadImgPaths, final String mPostId) {

        Intent intent = new Intent(applicationCtx, PostAndThreadSendService.class);
        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
        intent.putExtra("service_send_type", SendType.POST);
        intent.putExtra("service_image_list", uploadImgPaths);
        intent.putExtra("service_content", content);
        intent.putExtra("INT_POST_ID", mPostId);
        applicationCtx.startService(intent);
    }

    /**
     * Same extras as the post variant plus INT_THREAD_ID. The argument order here (taskId,
     * communityID, content, paths, postId) differs from the ThreadSendTask constructor, so match
     * the extras by key and not by position.
     */
    public static void startThreadSendService(final Context applicationCtx, final String taskId,
                                              final String communityID, final String content,
                                              final ArrayList<String> uploadImgPaths,
                                              final String mPostId) {

        Intent intent = new Intent(applicationCtx, PostAndThreadSendService.class);
        intent.putExtra("INT_THREAD_ID", taskId);
        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
        intent.putExtra("service_send_type", SendType.THREAD);
        intent.putExtra("service_image_list", uploadImgPaths);
        intent.putExtra("service_content", content);
        intent.putExtra("INT_POST_ID", mPostId);
        applicationCtx.startService(intent);
    }

    /**
     * Status 1 carries the content and image paths so listeners can show a pending item before the
     * server replies; setPackage and LocalBroadcastManager keep the broadcast inside this app.
     */
    public static void sendingPostBroadCast(final Context ctx, final String communityID,
                                               final String postId, final String content, final ArrayList<String> uploadImgList) {
        Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("service_send_status", 1);
        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
        intent.putExtra("INT_POST_ID", postId);
        intent.putExtra("service_send_type", SendType.POST);
        intent.putExtra("service_image_list", uploadImgList);
        intent.putExtra("service_content", content);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * The failure broadcast carries only the community and post ids, so receivers have to match it
     * to the pending item by those ids.
     */
    public static void failedPostBroadCast(final Context ctx, String communityID, String mPostId) {
        Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("service_send_status", 2);
        intent.putExtra("service_send_type", SendType.POST);
        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
        intent.putExtra("INT_POST_ID", mPostId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * INT_POST_ID is the task's local id, which lets receivers swap the pending item for the
     * created post serialised under service_forum_post.
     */
    public static void successPostBroadCast(final Context ctx, final String communityID,
                                            final String postId, final ForumPostInfo forumPostInfo) {
        Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("service_send_status", 0);
        intent.putExtra("service_send_type", SendType.POST);
        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
        intent.putExtra("INT_POST_ID", postId);
        Gson gson = new Gson();
        // Object to JSON in String
        String str = gson.toJson(forumPostInfo);
        intent.putExtra("service_forum_post", str);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void sendingThreadBroadCast(final Context ctx, final String taskId, final String communityID,
                                              final String postId, final String content, final ArrayList<String> uploadImgList) {
        Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("service_send_status", 1);
        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
        intent.putExtra("INT_THREAD_ID", taskId);
        intent.putExtra("INT_POST_ID", postId);
        intent.putExtra("service_send_type", SendType.THREAD);
        intent.putExtra("service_image_list", uploadImgList);
        intent.putExtra("service_content", content);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void failedThreadBroadCast(final Context ctx, String taskId, String mPostId) {
        Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("service_send_status", 2);
        intent.putExtra("service_send_type", SendType.THREAD);
        intent.putExtra("INT_THREAD_ID", taskId);
        intent.putExtra("INT_POST_ID", mPostId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * Nothing is sent for a null thread. INT_POST_ID comes from the created thread, not from the
     * id the task was started with.
     */
    public static void successThreadBroadCast(final Context ctx, String taskId, final ForumThreadInfo forumThreadInfo) {
        if(null != forumThreadInfo) {
            Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
            intent.setPackage(ctx.getPackageName());
            intent.putExtra("service_send_status", 0);
            intent.putExtra("service_send_type", SendType.THREAD);
            intent.putExtra("INT_THREAD_ID", taskId);
            intent.putExtra("INT_POST_ID", forumThreadInfo.getPostId());
            Gson gson = new Gson();
            // Object to JSON in String
            String str = gson.toJson(forumThreadInfo);
            intent.putExtra("service_forum_thread", str);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        }
    }

    /**
     * 发表Post任务类
     */
    private static class PostSendTask extends NdTinyHttpAsyncTask<Void, Void, Void> {
        private Context mContext;
        private String communityID;
        private String content;
        /**
         * createdPost is set only when the server call succeeds; otherwise sendError may hold the
         * reason. Both are written by createPost2 and read in onPostExecute.
         */
        private ForumPostInfo createdPost;
        private ArrayList<String> mUploadImgPaths;
        private SquareErrorBean sendError;
        private String mPostId;
        public PostSendTask(Context ctx, String communityID,
                            String article, ArrayList<String> uploadImgPaths, String mPostId) {
            mContext = ctx;
            this.communityID = communityID;
            this.content = article;
            mUploadImgPaths = uploadImgPaths;
            // An empty id is replaced with the current time in milliseconds as a string, so the
            // sending, success and failure broadcasts for this send all share one key.
            if (TextUtils.isEmpty(mPostId)) {
                this.mPostId = String.valueOf(System.currentTimeMillis());
            } else {
                this.mPostId = mPostId;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Broadcast to render sending UI
            sendingPostBroadCast(mContext, communityID, mPostId, content, mUploadImgPaths);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // doInBackground reports its outcome through createdPost and sendError, not through
            // its return value.
            createPost2();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // On success the send time is saved through PostUtils before the success broadcast.
            // Otherwise the failure broadcast goes out and a toast is built from sendError and the
            // post-failure string.
            if (null != createdPost) {
                PostUtils.saveCreatePostSuccessTime(mContext);
                successPostBroadCast(mContext, communityID, mPostId, createdPost);
            } else {
                failedPostBroadCast(mContext, communityID, mPostId);
                CommunityUtils.showErrorShortToast(mContext, sendError, mContext.getString(R.string.forum_send_post_fail));
            }
            // Cleared after its last use so the finished task no longer holds the context.
            mContext = null;
        }

        /**
         * For paths "a.gif" and "b.png" that upload as ids "x1" and "x2", imgIdList becomes
         * "x1,x2". The addition becomes
         * {"x1":"gif","x2":"jpg","imageSize":{"x1":{"width":..,"height":..},"x2":{..}}}.
         */
        private void createPost2() {

            StringBuilder imgIdList = new StringBuilder();

            JSONObject addition = new JSONObject();
            JSONObject imgSize = new JSONObject();
            // A null or empty path list skips uploading, so the post goes out with image list ""
            // and addition "{}" with no imageSize key.
            if (null != mUploadImgPaths && mUploadImgPaths.size() > 0) {
                ForumUploadCom upload = new ForumUploadCom();

                // 上传图片
                for (int i = 0; i < mUploadImgPaths.size(); i++) {
                    String listItem = mUploadImgPaths.get(i);
                    try {
                        ForumImageInfo info = upload.uploadImage(listItem);
                        // A null or invalid upload result aborts the whole send with the
                        // required-argument message. Images uploaded before it are not removed,
                        // and no post is created.
                        if (null != info && info.isValid()) {
                            try {
                                // The extension is chosen from the local path through
                                // PostUtils.isGifPicture; every non-GIF image is labelled jpg.
                                if (PostUtils.isGifPicture(listItem)) {
                                    info.setExt("gif");
                                } else{
                                    info.setExt("jpg");
                                }
                                addition.put(info.getId(), info.getExt());

                                JSONObject imgInfo = new JSONObject();
                                imgInfo.put("width", info.getWidth());
                                imgInfo.put("height", info.getHeight());
                                imgSize.put(info.getId(), imgInfo);
                            } catch (JSONException exp) {
                                exp.printStackTrace();
                            }
                            // Ids are comma-joined in path order; because any failed image returns
                            // early, the index matches the joined position.
                            if (i == 0) {
                                imgIdList.append(info.getId());
                            } else {
                                imgIdList.append(",").append(info.getId());
                            }
                        } else {
                            SquareErrorBean bean = new SquareErrorBean();
                            bean.setMsg(mContext.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                            sendError = bean;
                            return;
                        }
                    } catch (DaoException e) {
                        sendError = CommunityUtils.getErrorBean(e);
                        return;
                    }
                }
                try {
                    // imageSize is added only when at least one image was uploaded.
                    addition.put("imageSize", imgSize);
                } catch (JSONException exp) {
                    exp.printStackTrace();
                }
            }

            ForumPostParam postParam = new ForumPostParam();
            postParam.setForumId(communityID);
            postParam.setContent(content);
            postParam.setImageList(imgIdList.toString());
            // 设置随便给帖子设置一个标题
            postParam.setTitle(mContext.getString(R.string.forum_default_post_title));
            postParam.setAddition(addition.toString());

            try {
                // If createPost throws, createdPost stays null and onPostExecute takes the failure
                // branch; a null return does the same, with sendError left unset.
                createdPost = ForumServiceFactory.INSTANCE.getForumPostService().createPost(postParam);
            } catch (DaoException e) {
                sendError = CommunityUtils.getErrorBean(e);
            }

        }
    }

    /**
     * 发表Thread任务类
     *
     */
    private static class ThreadSendTask extends NdTinyHttpAsyncTask<Void, Void, Void> {

        private Context context;
        private String content;
        private ForumThreadInfo createdThread;
        private SquareErrorBean sendError;
        // 图片路径列表
        private ArrayList<String> imagePaths;

        // 社区ID
        private String forumId;
        /**
         * threadId is the local key used in every broadcast for this send; postId is passed to the
         * server unchanged and is never generated here.
         */
        private String threadId;
        private String postId;

        public ThreadSendTask(Context ctx, String taskId, String mPostId, String article, String communityID,
                              ArrayList<String> uploadImgList) {
            context = ctx;
            this.content = article;
            this.forumId = communityID;
            imagePaths = uploadImgList;
            postId = mPostId;
            // As with posts, an empty task id becomes the current time in milliseconds.
            if (TextUtils.isEmpty(taskId)) {
                threadId = String.valueOf(System.currentTimeMillis());
            } else {
                threadId = taskId;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            sendingThreadBroadCast(context, threadId, forumId, postId, content, imagePaths);
        }

        @Override
        protected Void doInBackground(Void... params) {
            createThread2();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Unlike the post task, a successful thread saves no send time.
            if (null != createdThread) {
                successThreadBroadCast(context, threadId, createdThread);
            } else {
                failedThreadBroadCast(context, threadId, postId);
                CommunityUtils.showErrorShortToast(context, sendError, context.getString(R.string.forum_send_thread_fail));
            }
            // Cleared after its last use so the finished task no longer holds the context.
            context = null;
        }

        /**
         * Differs from createPost2: a null list skips uploading, but an empty list still yields
         * image list "" and "imageSize":{}. The addition always carries sectionId, the category is
         * fixed to "TEXT", and no title is set.
         */
        private void createThread2() {
            try {

                ForumThreadParam forumThreadParam = new ForumThreadParam();

                StringBuilder imgsCommentParams = new StringBuilder();
                JSONObject addition = new JSONObject();
                JSONObject imgInfoObj = new JSONObject();
                if (null != imagePaths) {
                    // 图片上传
                    ForumUploadCom uploadCom = new ForumUploadCom();
                    for (int i = 0; i < imagePaths.size(); i++) {
                        String localImgPath = imagePaths.get(i);
                        ForumImageInfo imageInfo = uploadCom.uploadImage(localImgPath);
                        // A null or invalid upload result aborts with the required-argument
                        // message, as in the post task.
                        if (null != imageInfo && imageInfo.isValid()) {
                            try {
                                if (PostUtils.isGifPicture(localImgPath)) {
                                    imageInfo.setExt("gif");
                                } else{
                                    imageInfo.setExt("jpg");
                                }
                                addition.put(imageInfo.getId(), imageInfo.getExt());

                                JSONObject imgInfo = new JSONObject();
                                imgInfo.put("width", imageInfo.getWidth());
                                imgInfo.put("height", imageInfo.getHeight());
                                imgInfoObj.put(imageInfo.getId(), imgInfo);
                            } catch (JSONException exp) {
                                exp.printStackTrace();
                            }
                            // A comma follows every id except the one at the last index; three
                            // images with ids p, q and r give "p,q,r".
                            imgsCommentParams.append(imageInfo.getId());
                            if (i < imagePaths.size() - 1) {
                                imgsCommentParams.append(",");
                            }
                        } else {
                            SquareErrorBean bean = new SquareErrorBean();
                            bean.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                            sendError = bean;
                            return;
                        }
                    }
                    try {
                        addition.put("imageSize", imgInfoObj);
                    } catch (JSONException exp) {
                        exp.printStackTrace();
                    }
                    forumThreadParam.setImageList(imgsCommentParams.toString());
                }
                forumThreadParam.setContent(content);
                forumThreadParam.setPostId(postId);
                try {
                    // sectionId holds the community id and is added whether or not there are
                    // images.
                    addition.put("sectionId", forumId);
                } catch (JSONException exp) {
                    exp.printStackTrace();
                }

                forumThreadParam.setAddition(addition.toString());
                forumThreadParam.setCategory("TEXT");
                // A DaoException from an image upload or from createThread lands in the outer
                // catch and leaves createdThread null.
                createdThread = ForumServiceFactory.INSTANCE.getForumThreadService().createThread(forumThreadParam);
            } catch (DaoException e) {
                sendError = CommunityUtils.getErrorBean(e);
            }
        }
    }

    /**
     * These values travel as the service_send_type extra in both the start intents and the
     * broadcasts; NONE is what onHandleIntent reads when the extra is absent.
     */
    public static class SendType {
        public static final int THREAD = 1;
        public static final int POST = 0;
        public static final int NONE = -1;
    }
}
