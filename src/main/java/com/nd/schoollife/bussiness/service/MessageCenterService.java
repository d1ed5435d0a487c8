/*
 * Assembles the forum message-center pages (praises, replies, replies to threads, @-mentions) and
 * the unread counts from the comment/interaction service and the forum service. Each list method
 * fetches one page of records and copies each into a UI bean with its user taken from UserCache.
 * It gathers the referenced IDs, then makes a batch call for the matching posts or threads and
 * attaches each result to its bean by a nested ID search. The list methods return null when the
 * first call yields no list and let DaoException propagate. getUnreadInfo catches it instead.
 */
package com.nd.schoollife.bussiness.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.counter.ForumUnreadCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;
import com.nd.schoollife.ui.square.bean.MessageAtMe;
import com.nd.schoollife.ui.square.bean.MessagePraiseMe;
import com.nd.schoollife.ui.square.bean.MessageReplyMe;
import com.nd.schoollife.ui.square.bean.MessageReplyMeThread;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public enum MessageCenterService {


    /**
     * This is the only constant, and the enum has no fields, so calls share nothing beyond the
     * services they call.
     */
    INSTANCE;


    /**
     * @brief 获取我得到的赞
     *
     * @param next 下一页的起始序号
     * @return 我得到的赞列表
     */
    public ArrayList<MessagePraiseMe> getPraiseMe(long next,int pageSize) throws DaoException {
        // The list stays null unless the service returns a list with non-null items, so callers
        // must check for null. A page with no items yields an empty list and makes no post
        // request.
        ArrayList<MessagePraiseMe> list = null;
        ArrayList<String> objectTypeList = new ArrayList<String>();
        objectTypeList.add("OBJECT");
        // Only "OBJECT" praises in the "FORUM" scope are asked for. next and pageSize pass
        // straight through, so paging follows the service's own rules.
        CmtIrtInterActionList dbList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getPraiseMeObjectList("FORUM",objectTypeList,next,pageSize,false);

        if (dbList!=null&& dbList.getItems()!=null){

            List<CmtIrtInterAction> dbItems = dbList.getItems();

            list = new ArrayList<MessagePraiseMe>();
            List<String> postIdList = new ArrayList<String>();
            int count = dbItems.size();
            for (int i = 0 ; i <count ; ++i){
                CmtIrtInterAction item = dbItems.get(i);
                // One object ID is collected per interaction, in page order and with duplicates
                // kept, for the single batch post lookup below.
                postIdList.add(item.getObjectId());
                MessagePraiseMe itemBean = new MessagePraiseMe();
                itemBean.setIrtId(item.getIrtId());
                itemBean.setUid(item.getUid());
                itemBean.setObjectId(item.getObjectId());
                itemBean.setOpTime(item.getOpTime());
                itemBean.setUser(UserCache.getUserFromCache(itemBean.getUid()));
                list.add(itemBean);
            }

            if (postIdList.size()>0){
                /**
                 * 获取最新信息
                 */
                ForumPostList postList = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetailList(postIdList);
                if (postList!=null&&postList.getItems()!=null){
                    List<ForumPostInfo> postItems = postList.getItems();
                    count = list.size();
                    // Each bean takes the first post whose ID equals its object ID. With n beans
                    // and m posts this costs up to n×m comparisons, e.g. 20×20 = 400. Beans with
                    // no match are left without post info, and so are all beans if the lookup
                    // returns null or null items.
                    for (int i=0;i<count;i++){
                        MessagePraiseMe item = list.get(i);
                        int postCount = postItems.size();
                        for (int j=0;j<postCount;j++){
                            ForumPostInfo postItem = postItems.get(j);
                            if (postItem.getId().equals(item.getObjectId())){
                                item.setPostInfo(postItem);
                                break;
                            }
                        }
                    }
                }

            }
        }
        return list;
    }


    /**
     * @brief 获取回复我的评论
     * @param next 下一页起点序号
     * @return 回复我的列表
     */
    public ArrayList<MessageReplyMe> getReplyMe(long next,int pageSize) throws DaoException {
        ArrayList<MessageReplyMe> list = null;
        // This fetches one page of reply comments in the "FORUM" scope. Unlike the praise and @
        // lists, the records here are comments rather than interactions.
        CmtIrtCommentList dbList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getReplyMeCommentList("FORUM",next,pageSize,false);
        if (dbList!=null&&dbList.getItems()!=null){

            list = new ArrayList<MessageReplyMe>();
            List<CmtIrtComment> dbItems = dbList.getItems();
            List<String> threadIdList = new ArrayList<String>();
            int count = dbItems.size();
            for (int i=0;i< count; ++i){
                CmtIrtComment item = dbItems.get(i);
                MessageReplyMe itemBean = new MessageReplyMe();
                // The comment ID fills the irtId slot, so for replies this field holds a comment
                // ID.
                itemBean.setIrtId(item.getCmtId());
                itemBean.setUid(item.getUid());
                itemBean.setObjectId(item.getObjectId());
                // Each comment's object ID is treated as a thread ID and collected for one batch
                // thread lookup.
                threadIdList.add(itemBean.getObjectId());

                itemBean.setOpTime(item.getOpTime());
                // The whole comment is kept on the bean next to the copied fields, so the UI can
                // read its content.
                itemBean.setComment(item);
                itemBean.setUser(UserCache.getUserFromCache(itemBean.getUid()));
                list.add(itemBean);
            }

            if (threadIdList.size()>0){
                // A single request covers every thread on the page. Each bean then takes the first
                // thread whose ID equals its object ID, and beans with no match get no thread
                // info.
                ForumThreadList threadList = ForumServiceFactory.INSTANCE.getForumThreadService().getThreadList(threadIdList);
                if (threadList!=null&&threadList.getItems()!=null){

                    List<ForumThreadInfo> threadItems = threadList.getItems();


                    int listCount = list.size();
                    for (int i=0;i<listCount;i++){
                        MessageReplyMe itemAdded = list.get(i);
                        int ThreadCount = threadItems.size();
                        for (int j=0;j<ThreadCount;j++){
                            ForumThreadInfo threadInfo = threadItems.get(j);
                            if (threadInfo.getId().equals(itemAdded.getObjectId())){
                                itemAdded.setThreadInfo(threadInfo);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return list;
    }



    /**
     * @brief 获取评论我的主题
     *
     * @param  next 下一页起点序号
     * @return 评论我的主题列表
     */
    public ArrayList<MessageReplyMeThread> getReplyMeThread(long next,int pageSize) throws DaoException {
        ArrayList<MessageReplyMeThread> list = null;
        // Here the records come from the forum thread service. Each one is a thread, and its post
        // ID leads to the parent post.
        ForumThreadList dbList = ForumServiceFactory.INSTANCE.getForumThreadService().getPostReplyMeThreadList(next,pageSize,false);
        if (dbList!=null&&dbList.getItems()!=null){
            list = new ArrayList<MessageReplyMeThread>();
            // This raw cast requires the service to return an ArrayList. Any other List type would
            // throw ClassCastException.
            ArrayList<ForumThreadInfo> dbItems = (ArrayList) dbList.getItems();
            List<String> postIdList = new ArrayList<String>();
            int count = dbItems.size();
            for (int i = 0;i <count;++i){
                MessageReplyMeThread itemBean = new MessageReplyMeThread();
                ForumThreadInfo item = dbItems.get(i);
                itemBean.setThreadInfo(item);
                // The user is looked up by the thread's own uid, because this bean has no separate
                // uid field.
                itemBean.setUser(UserCache.getUserFromCache(item.getUid()));
                // Several threads under one post add the same post ID more than once, and the
                // batch call receives the duplicates as they are.
                postIdList.add(item.getPostId());
                list.add(itemBean);
            }
            if (postIdList.size()>0){
                ForumPostList postList = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetailList(postIdList);
                if (postList!=null&&postList.getItems()!=null){
                    List<ForumPostInfo> postItems = postList.getItems();
                    count = list.size();
                    for (int i=0;i<count;i++){
                        MessageReplyMeThread item = list.get(i);
                        int postCount = postItems.size();
                        for (int j = 0;j<postCount;j++){
                            ForumPostInfo postItem = postItems.get(j);
                            // Matching goes through the thread info stored in the first loop, so
                            // each bean is compared by its thread's post ID.
                            if (postItem.getId().equals(item.getThreadInfo().getPostId())){
                                item.setPostInfo(postItem);
                                break;
                            }
                        }
                    }

                }
            }


        }

        return list;
    }


    /**
     * 获取@我的内容
     * @param next 下一页起点序号
     * @return @我的内容列表
     */
    public ArrayList<MessageAtMe> getAtMe(long next,int pageSize) throws DaoException{
        ArrayList<MessageAtMe> list = null;
        ArrayList<String> objectTypeList = new ArrayList<String>();
        // Three object types are requested, and the loop below handles each one differently.
        objectTypeList.add("OBJECT");
        objectTypeList.add("THREAD");
        objectTypeList.add("COMMENT");

        CmtIrtInterActionList dbList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getAtMeObjectList("FORUM",objectTypeList,next,pageSize,false);
        if (dbList!=null&&dbList.getItems()!=null){

            list = new ArrayList<MessageAtMe>();
            List<CmtIrtInterAction> dbItems = dbList.getItems();
            ArrayList<String> idPostList = new ArrayList<String>();
            ArrayList<String> idThreadList = new ArrayList<String>();


            int count = dbItems.size();
            for (int i =0;i<count;++i){
                CmtIrtInterAction item = dbItems.get(i);
                MessageAtMe newItem = new MessageAtMe();
                newItem.setIrtId(item.getIrtId());
                newItem.setUid(item.getUid());
                newItem.setObjectId(item.getObjectId());
                newItem.setOpTime(item.getOpTime());
                newItem.setObjectType(item.getObjectType());
                newItem.setUser(UserCache.getUserFromCache(newItem.getUid()));
                // Comments arrive embedded in the interaction and are stored directly. "OBJECT"
                // IDs feed the post lookup and "THREAD" IDs feed the thread lookup. Any other type
                // is listed with only the copied fields.
                if (item.getObjectType().equals("COMMENT")){
                    newItem.setComment(item.getComment());
                }else if (item.getObjectType().equals("OBJECT")){
                    idPostList.add(newItem.getObjectId());
                }else if (item.getObjectType().equals("THREAD")){
                    idThreadList.add(newItem.getObjectId());
                }
                list.add(newItem);
            }



            if (idPostList.size()>0){
                ForumPostList postList = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetailList(idPostList);
                if (postList!=null&&postList.getItems()!=null){
                    List<ForumPostInfo> postItems = postList.getItems();
                    count = list.size();
                    for (int i = 0 ;i<count;i++){
                        MessageAtMe item = list.get(i);
                        int postCount = postItems.size();
                        for (int j = 0 ;j < postCount; j++){
                            ForumPostInfo postItem  = postItems.get(j);
                            // The type check stops a thread or comment whose ID equals a post ID
                            // from receiving that post's info.
                            if (item.getObjectType().equals("OBJECT")
                                    &&postItem.getId().equals(item.getObjectId())){
                                item.setPostInfo(postItem);
                                break;
                            }
                        }
                    }
                }
            }


            // This lookup runs independently of the post lookup. A page holding both types makes
            // two requests, and one with only threads makes just this one.
            if (idThreadList.size()>0){
                ForumThreadList threadList = ForumServiceFactory.INSTANCE.getForumThreadService().getThreadList(idThreadList);
                if (threadList!=null&&threadList.getItems()!=null){

                    List<ForumThreadInfo> threadItems = threadList.getItems();
                    int itemCount = list.size();
                    for (int i =0 ;i<itemCount;i++){
                        MessageAtMe item = list.get(i);
                        int thCount = threadItems.size();
                        for (int j=0;j<thCount;j++){
                            ForumThreadInfo thItem = threadItems.get(j);
                            // As with posts, only "THREAD" beans may match, and the first thread
                            // with an equal ID wins.
                            if (item.getObjectType().equals("THREAD")&&thItem.getId().equals(item.getObjectId())){
                                item.setThreadInfo(thItem);
                                break;
                            }
                        }
                    }


                }
            }



        }

        return list;
    }

    /**
     * 获取未读消息条数
     * @return 未读消息信息，获取失败时为null
     */
    public FourmUnreadInfo getUnreadInfo(){


        // The method returns null when either counter comes back null or a DaoException is thrown.
        // Both counters must be present before any field is filled.
        FourmUnreadInfo info = null;
        try {
            CmtIrtUnreadCounter cmtUnread = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectUnreadCounter("FORUM");
            ForumUnreadCounter costUnread = ForumServiceFactory.INSTANCE.getForumCounterService().getUnreadCounter();

            if (cmtUnread!=null&&costUnread!=null){
                info  = new FourmUnreadInfo();
                // The thread count comes from the forum counter. Every other count comes from the
                // comment/interaction counter.
                info.setThreadMe(costUnread.getThreadNum());

                info.setAtMeComment(cmtUnread.getAtComment());
                info.setAtMeObject(cmtUnread.getAtObject());
                info.setAtMeThread(cmtUnread.getAtThread());
                info.setPraiseMe(cmtUnread.getPraise());
                info.setCommentMe(cmtUnread.getComment());
            }

        } catch (DaoException e) {
            // The failure is printed and swallowed, so callers see only the null result.
            e.printStackTrace();
            info = null;
        }
        return info;
    }




}
