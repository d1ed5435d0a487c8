package com.nd.schoollife.common.bean.structure;

/**
 * @ClassName CommentIconBean
 */
public class CommentIconBean {
    /**
     * An int, so it holds a resource identifier, not the title text itself.
     */
    private int title;

    private int  resId;

    /**
     * @return the title
     */
    public int getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * @return the resId
     */
    public int getResId() {
        return resId;
    }

    /**
     * @param resId the resId to set
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * @param title
     * @param resId
     */
    public CommentIconBean(int title, int resId) {
        this.title = title;
        this.resId = resId;
    }


}
