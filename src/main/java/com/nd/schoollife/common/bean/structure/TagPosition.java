/*
 * Records a span inside a text, from start to end, with its kind (AT, SMILEY or URL) and the
 * matched text. Spans order by start, so a list of them can be sorted into text order.
 */
package com.nd.schoollife.common.bean.structure;

/**
 * 保存@或者表情的起止位置
 *
 */
public class TagPosition implements Comparable<TagPosition> {

    /**
     * Boxed, unlike end, so it stays null until setStart is called.
     */
    private Integer start;

    private String atContent;

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atUserName) {
        this.atContent = atUserName;
    }

    public Integer getStart(){
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public TAG_TYPE getType() {
        return type;
    }

    public void setType(TAG_TYPE type) {
        this.type = type;
    }

    private int end;

    private TAG_TYPE type;
    
    public enum TAG_TYPE {
    	AT,
        SMILEY,
        URL
    }

    /**
     * Sorts by start only, so two spans with equal start compare as 0 whatever their end. Both
     * spans need start set, because a null start throws NullPointerException here.
     */
    @Override
    public int compareTo(TagPosition another) {
        return getStart().compareTo(another.getStart());
    }
}
