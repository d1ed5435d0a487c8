/*
 * JSON bean for a repost request with the keys id, content and source, all plain strings set
 * through setters.
 */
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * Body of a repost: the reposted microblog's id, the repost text and its source.
 */
public class MicroblogRepostInfo extends MicroblogBaseType {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("content")
    private String mContent;

    @JsonProperty("source")
    private String mSource;

    @JsonProperty("id")
    public String getId() {
        return mId;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.mId = id;
    }

    @JsonProperty("content")
    public String getContent() {
        return mContent;
    }

    @JsonProperty("content")
    public void setContent(String content) {
        this.mContent = content;
    }

    @JsonProperty("source")
    public String getSource() {
        return mSource;
    }

    @JsonProperty("source")
    public void setSource(String source) {
        this.mSource = source;
    }
}
