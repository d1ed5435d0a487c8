/*
 * Builds forum data in memory from fixed IDs, fixed text and users looked up through UserCache,
 * without calling any forum service. getFakePostListData and getFakePostThread each call their
 * per-item builder twenty times and wrap the results. Every built post is the same except for the
 * part-kind suffix on its summary. Each reply takes its floor number and its count of nested
 * comments from its loop index.
 */
package com.nd.schoollife.bussiness.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoList;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumPostServiceFakeExt {

    public static PostInfoBeanList getFakePostListData(String partKind) {
        PostInfoBeanList list = new PostInfoBeanList();
        List<PostInfoBean> postList = new ArrayList<PostInfoBean>();
        // Each call builds a new bean. The twenty entries are separate objects with equal field
        // values, including the same post ID.
        for (int i = 0; i < 20; i++) {
            postList.add(getFakePostData(partKind));
        }
        list.setList(postList);
        return list;
    }

    /**
     * The counter gives 20 praises with the praised flag set and 30 comments. The main post
     * carries four copies of one image key joined by commas.
     */
    public static PostInfoBean getFakePostData(String partkind) {
        PostInfoBean bean = new PostInfoBean();
        CmtIrtObjectCounter counter = new CmtIrtObjectCounter();
        counter.setPraised(true);
        counter.setPraise(20);
        counter.setId("mgbkbmg");
        counter.setComment(30);
        bean.setCounter(counter);

        ForumPostInfo mainPost = new ForumPostInfo();
        mainPost.setId("adfe");
        mainPost.setImageList("b68ec0812cb37a086e94c4658bf0f470,b68ec0812cb37a086e94c4658bf0f470,b68ec0812cb37a086e94c4658bf0f470,b68ec0812cb37a086e94c4658bf0f470");
        mainPost.setCreatedAt(new Date());
        mainPost.setActiveAt(new Date());
        mainPost.setSource("Android客户端");
        mainPost.setArticle("testtest<M 775920></M>");
        // The summary is the only field that varies with partkind, so lists built for different
        // kinds differ only in this text.
        mainPost.setSummary("testtest<M 775920></M>" + partkind);
        mainPost.setThreadNum(30);
        mainPost.setUid((long) 775920);

        bean.setMainPost(mainPost);
        bean.setUser(UserCache.getUserById((long) 775920));

        List<User> user = new ArrayList<User>();
        // There are ten lookups of the same user ID, so the praise list holds that user ten times.
        for (int i = 0; i < 10; i++) {
            user.add(UserCache.getUserById((long) 506477));
        }
        bean.setPraiseUserList(user);
        return bean;
    }

    public static ThreadInfoList getFakePostThread() {
        ThreadInfoList list = new ThreadInfoList();
        List<ThreadInfoBean> commentList = new ArrayList<ThreadInfoBean>();
        // Index i becomes both the floor and the nested comment count, so the list runs from floor
        // 0 with no comments up to floor 19 with 19 comments.
        for (int i = 0; i < 20; i++) {
            commentList.add(getFakeThreadDetail(i));
        }
        // Only the reply list is set. Section info, thread IDs and user IDs are left unset on the
        // returned object.
        list.setThreadPost(commentList);
        return list;
    }

    /**
     * Builds one reply at floor k whose comment list holds k equal comments by the same user. A k
     * of zero or less gives an empty comment list.
     */
    public static ThreadInfoBean getFakeThreadDetail(int k) {
        ThreadInfoBean bean = new ThreadInfoBean();

        ForumThreadInfo thread = new ForumThreadInfo();
        thread.setId("mkbmb-mkfgldfg");
        thread.setContent("假数据，评论");
        thread.setCreatedAt(new Date());
        thread.setFloor(k);
        thread.setUid((long) 775920);

        bean.setThreadInfo(thread);

        bean.setUser(UserCache.getUserById((long) 775920));

        List<CommentInfoBean> beanList = new ArrayList<CommentInfoBean>();
        for (int i = 0; i < k; i++) {
            CommentInfoBean tmpBean = new CommentInfoBean();
            tmpBean.setUser(UserCache.getUserById((long) 775920));

            CmtIrtComment reply = new CmtIrtComment();
            reply.setContent("评论测试测试test");
            reply.setId("mnj-dk");
            reply.setUid((long) 775920);
            reply.setOpTime(new Date());

            tmpBean.setComment(reply);

            beanList.add(tmpBean);
        }

        bean.setCommentList(beanList);
        return bean;
    }
}
