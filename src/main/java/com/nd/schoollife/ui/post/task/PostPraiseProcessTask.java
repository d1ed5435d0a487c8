/*
 * Background task that praises a post or withdraws a praise through the comment/interaction
 * service, chosen by the inherited mCode. Both branches read params[0] as the object id and
 * params[1] as the object uid; praising also reads params[2] as the forum category. On success the
 * service result is returned and a ForumComponent praise or cancel event is raised. A DaoException
 * becomes an error bean from CommunityUtils, and any other exception is printed and yields null.
 */
package com.nd.schoollife.ui.post.task;

import android.content.Context;

import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Description : (帖子点赞处理)
 */
public class PostPraiseProcessTask extends BaseHttpAsyncTask {
    
    public static final int TASKCODE_DO_PRAISE = 6;
    public static final int TASKCODE_CANCEL_PRAISE = 7;

    /**
     * Constructor
     * @param ctx            上下文
     * @param code           TASKCODE
     * @param style          来源
     * @param callback       AsyncTaskCallback
     */
    public PostPraiseProcessTask(Context ctx,int code,CallStyle style,AsyncTaskCallback callback) {
        super(ctx, code, style, callback);
    }

    @Override
    protected Object doInBackground(String... params) {
        switch (mCode) {
            case TASKCODE_DO_PRAISE:
                try {
                    CmtIrtPostInterAction post = new CmtIrtPostInterAction();
                    // The uid is parsed before the service call, so a non-numeric params[1] such
                    // as "abc" throws NumberFormatException, the outer handler catches it, and
                    // nothing is sent.
                    long objectUdi = Long.parseLong(params[1]);
                    post.setObjectUid(objectUdi);
                    post.setObjectId(params[0]);
                    post.setForumCategory(params[2]);
                    post.setBizType("FORUM");
                    post.setObjectType("OBJECT");
                    try {
                        Object result = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(post);
                        // The event is raised only after praiseObject returns without throwing.
                        ForumComponent.triggerPraisePostEvent(params[0], objectUdi);
                        return result;
                    } catch (DaoException e) {
                        return CommunityUtils.getErrorBean(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case TASKCODE_CANCEL_PRAISE:
                try {
                    Object result = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject("FORUM", "OBJECT", params[0]);
                    // Here the uid is parsed after the service call, so a non-numeric params[1]
                    // leaves the cancellation sent but raises no event and returns null.
                    long objectUdi = Long.parseLong(params[1]);
                    ForumComponent.triggerCancelPraisePostEvent(params[0], objectUdi);
                    return result;
                } catch (DaoException e) {
                    return CommunityUtils.getErrorBean(e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
        }
        // Any other task code returns null without contacting the service.
        return null;
        
    }
    
}
