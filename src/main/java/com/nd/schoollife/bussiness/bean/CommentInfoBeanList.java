/*
 * Holds a list of CommentInfoBean items and a separate count; the count is set on its own and need
 * not equal the list size.
 */
package com.nd.schoollife.bussiness.bean;

import java.util.List;

public class CommentInfoBeanList {
    List<CommentInfoBean> mItems;
    int mCount;
    
    public List<CommentInfoBean> getItems() {
        return mItems;
    }
    public void setItems(List<CommentInfoBean> mItems) {
        this.mItems = mItems;
    }
    public int getCount() {
        return mCount;
    }
    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
