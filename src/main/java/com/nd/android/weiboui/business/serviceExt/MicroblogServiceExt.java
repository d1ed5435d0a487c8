/*
 * Adapts the microblog service for the UI layer: each method calls the service from
 * MicroblogServiceFactory and passes the result through ObjectExtProxy with the caller's
 * ObjectExtOption or a new default one. @-me lists and repost comments go through the interaction
 * and comment services instead. Publishing is the one multi-step path: images are uploaded one at
 * a time, their file ids are joined into the image list and described in the addition JSON, and
 * only then is the post created. The batch getMicroblogList is what MicroblogInteractionServiceExt
 * uses to attach source microblogs to interaction pages.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.com.MicroblogUploadCom;
import com.nd.android.weiboui.utils.common.FileUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroblogServiceExt {

    private static final String TAG = "MicroblogServiceExt";

    // 删除微博信息
    public MicroblogInfoExt deleteMicroblog(String microblogId) throws DaoException {
        MicroblogServiceFactory.INSTANCE.getMicroblogService().deleteMicroblog(microblogId);
        // Nothing is read back from the service; once the delete returns without throwing, the
        // caller gets a new, empty, non-null MicroblogInfoExt.
        return new MicroblogInfoExt();
    }

    // 创建微广场微博信息
    public MicroblogInfoExt createSquareMicroblog(String content, ArrayList<String> mImgPaths, JSONObject addition) throws DaoException {

        // The post is always sent with category "text". For each path, uploadImage returns an
        // array read as file id, width and height. A null array or an empty file id aborts the
        // whole publish with null before anything is created.
        MicroblogPublishInfo postMicroblogInfo = new MicroblogPublishInfo();
        postMicroblogInfo.setContent(content);
        postMicroblogInfo.setCategory("text");

        if (mImgPaths != null && mImgPaths.size() != 0) {
            // i counts the ids already appended, so commas go only between ids: uploads giving "a"
            // and "b" produce the image list "a,b".
            int i = 0;
            StringBuilder imgs = new StringBuilder();

            JSONObject sizeJson = new JSONObject();
            // addition is created when absent, so that a post with images always carries each file
            // id's extension name plus the "imageSize" object. Without images, a null addition
            // stays null and none is sent.
            if (addition == null) {
                addition = new JSONObject();
            }
            for (String path : mImgPaths) {
                MicroblogUploadCom upLoadCom = new MicroblogUploadCom();
                String[] result = upLoadCom.uploadImage(path);
                String fileId;

                if(result == null) {
                    Log.e(TAG, "createSquareMicroblog uploadImage result is null");
                    return  null;
                }
                fileId = result[0];
                if (!TextUtils.isEmpty(fileId)) {
                    if (i > 0) {
                        imgs.append(",");
                    }
                    imgs.append(fileId);
                    try {
                        addition.put(fileId, FileUtils.getFileExtensionName(path));
                        // Width and height are parsed with Integer.valueOf and stored only when
                        // both are present. An image without them is still listed and keyed to its
                        // extension, but has no entry in imageSize.
                        if (result[1] != null && result[2] != null) {
                            JSONObject size = new JSONObject();
                            size.put("width", Integer.valueOf(result[1]));
                            size.put("height", Integer.valueOf(result[2]));
                            sizeJson.put(fileId, size);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    i++;
                } else {
                    Log.e(TAG, "createSquareMicroblog fileId is empty,path:" + path);
                    return  null;
                }

            }
            postMicroblogInfo.setImageList(imgs.toString());

            // 图片尺寸json格式为:’imageSize’={
            //            fileid:{
            //                ‘width’: 640
            //                ‘height’: 480
            //            }
            //}
            try {
                addition.put("imageSize", sizeJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (addition != null) {
            postMicroblogInfo.setAddition(addition.toString());
        }


        MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().createSquareMicroblog(postMicroblogInfo);

        return ObjectExtProxy.extendMicroBlogInfo(microblogInfo, ObjectExtOption.buildDefaultOption());
    }

    // 转发微博
    public MicroblogInfoExt repostMicroblog(long ownerId, String microblogId, String content, boolean isComment) throws DaoException {
        MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().repostMicroblog(microblogId, content);

        // When asked and the repost returned a result, the same content is also posted as a
        // comment on the original microblog, with ownerId as the object uid. A DaoException from
        // the comment propagates even though the repost has already been made.
        if (microblogInfo != null && isComment) {
            CmtIrtPostComment postComment = new CmtIrtPostComment();
            postComment.setContent(content);
            postComment.setObjectUid(ownerId);
            postComment.setObjectId(microblogId);
            postComment.setBizType("MICROBLOG");
            postComment.setObjectType("OBJECT");
            CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(postComment);
        }

        return ObjectExtProxy.extendMicroBlogInfo(microblogInfo, ObjectExtOption.buildDefaultOption());
    }

    // 获取微博详情
    public MicroblogInfoExt getMicroblogDetail(String microblogId, ObjectExtOption option) throws DaoException {
        MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetail(microblogId);

        return ObjectExtProxy.extendMicroBlogInfo(microblogInfo, option);
    }

    // 获取@我相关的微博列表
    public MicroblogInfoExtList getAtMeMicroblogList(long maxId, int size, ObjectExtOption option) throws DaoException {
        List<String> objectTypes = new ArrayList<String>();
        objectTypes.add("OBJECT");

        // @-me posts come from the interaction service, not the microblog service, and
        // ObjectExtProxy.extendAtMeMicroblogList turns them into microblogs.
        CmtIrtInterActionList cmtIrtInterActionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getAtMeObjectList("MICROBLOG", objectTypes, maxId, size, false);

        return ObjectExtProxy.extendAtMeMicroblogList(cmtIrtInterActionList, option);
    }

    // 获取微博转发列表
    public MicroblogInfoExtList getMicroblogRepostList(String microblogId, long maxId, int size) throws DaoException {
        MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogRepostList(microblogId, maxId, size, true);
        return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, ObjectExtOption.buildDefaultOption());
    }

    /**
     * 根据微博ID列表批量获取微博详情。
     */
    public MicroblogInfoExtList getMicroblogList(List<String> idList, ObjectExtOption option) throws DaoException {
        // MicroblogInteractionServiceExt calls this with its queued ids and its own option, whose
        // id list it has already cleared.
        MicroblogDetailList microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetailList(idList);
        return ObjectExtProxy.extendMicroblogInfoList(microblogInfo, option);
    }

    // 增加微博话题访问量
    public MicroblogGlanceInfo addTopicGlance(String microblogId) throws DaoException {
        // Passes the microblog id to addMicroblogGlance and returns the service's result without
        // extending it.
        MicroblogGlanceInfo glanceInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().addMicroblogGlance(microblogId);

        return glanceInfo;
    }

    /**
     * page, size and isNeedCount pass straight through, and the topic page is returned as the
     * service gives it.
     */
    public MicroblogTopicList getHotTopicList(int page, int size, boolean isNeedCount) throws DaoException {
        MicroblogTopicList microblogTopicList = MicroblogServiceFactory.INSTANCE.getMicroblogService().getHotTopicList(page, size, isNeedCount);
        return microblogTopicList;
    }


}
