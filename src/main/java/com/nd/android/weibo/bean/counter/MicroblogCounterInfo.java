/*
 * Bean for one microblog's counters, filled by Jackson from the JSON keys id, retweet_num and
 * glance_num.
 */
package com.nd.android.weibo.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

public class MicroblogCounterInfo extends MicroblogBaseType {
    @JsonProperty("id")
    private String mId;
    
    @JsonProperty("retweet_num")
    private int mRetweetNum;

    @JsonProperty("glance_num")
    private int mGlanceNum;
    
    private static final long serialVersionUID = -6448602647538416137L;
    /**
     * Jackson needs this public no-argument constructor to create the bean before it sets the
     * fields.
     */
    public MicroblogCounterInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getRetweetNum() {
        return mRetweetNum;
    }

    public void setRetweetNum(int retweet_num) {
        this.mRetweetNum = retweet_num;
    }

    public int getGlanceNum() {
        return mGlanceNum;
    }

    public void setGlanceNum(int glance_num) {
        this.mGlanceNum = glance_num;
    }
}
