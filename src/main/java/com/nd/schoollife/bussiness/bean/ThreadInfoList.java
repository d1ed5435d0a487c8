/*
 * Holds one page of thread replies together with section info, a thread-ID string and a user-ID
 * string, and derives a paging cursor from the reply list. Callers fill it through the setters.
 * getMaxThreadId reads only the last element of the reply list, so the list's order decides which
 * ID comes back.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;

import java.util.List;

public class ThreadInfoList {

    private ForumSectionInfo mForumSectionInfo;
    private String mThreadIds;
    private String mNetUids;

    private List<ThreadInfoBean> mThreadPost;

    public ForumSectionInfo getForumSectionInfo() {
        return mForumSectionInfo;
    }

    public void setForumSectionInfo(ForumSectionInfo forumSectionInfo) {
        mForumSectionInfo = forumSectionInfo;
    }

    public String getThreadIds() {
        return mThreadIds;
    }

    public void setThreadIds(String threadIds) {
        this.mThreadIds = threadIds;
    }

    public String getNeedNetUids() {
        return mNetUids;
    }

    public void setNeedNetUids(String uids) {
        this.mNetUids = uids;
    }

    public List<ThreadInfoBean> getThreadPost() {
        return mThreadPost;
    }

    public void setThreadPost(List<ThreadInfoBean> threadPost) {
        this.mThreadPost = threadPost;
    }

    /**
     * Returns the thread ID of the last reply, e.g. 57 if the final entry's thread info holds 57,
     * whatever the earlier entries hold. It falls back to Long.MAX_VALUE when the list is null or
     * empty, or when the last entry or its thread info is null.
     */
    public long getMaxThreadId() {
        long maxId = Long.MAX_VALUE;
        if (mThreadPost != null && !mThreadPost.isEmpty()) {
            ThreadInfoBean lastPost = mThreadPost.get(mThreadPost.size() - 1);

            if (lastPost != null) {
                ForumThreadInfo fti = lastPost.getThreadInfo();
                if (fti != null) {
                    maxId = fti.getThreadId();
                }
            }
        }
        return maxId;
    }
}
