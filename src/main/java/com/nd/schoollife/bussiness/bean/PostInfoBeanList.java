/*
 * Wraps a list of cached posts with helpers for its size and for the activity time of its last
 * entry.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.forum.bean.post.ForumPostInfo;

import java.util.List;

public class PostInfoBeanList {
    private List<PostInfoBean> mList;

    public List<PostInfoBean> getList() {
        return mList;
    }

    public void setList(List<PostInfoBean> list) {
        this.mList = list;
    }

    public boolean hasPost(){
        // Returns false when the list is empty or null.
        return size() > 0;
    }
    
    public int size(){
        int size = mList  == null ? 0 : mList.size();
        return size;
    }

    /**
     * Reads only the last element, so the result is the minimum only when the list is ordered by
     * descending activity. Returns 0 when the list, its last bean or that bean's main post is
     * missing.
     */
    public long getMinActive(){
		long minActive = 0;
		if(!(mList == null || mList.isEmpty())){
			PostInfoBean minBean = mList.get(mList.size()-1);
			if(minBean != null){
				ForumPostInfo info = minBean.getMainPost();
				if(info!= null){
					minActive = info.getActiveAt().getTime();
				}
			}
		}

		return minActive;
	}
}
