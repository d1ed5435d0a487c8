/*
 * JSON bean whose only key, ids, lists the microblog ids as strings.
 */
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * Body of the batch detail request: the microblog ids asked about.
 */
public class MicroblogInfoIds extends MicroblogBaseType {

    private static final long serialVersionUID = 1L;

    /**
     * The field and both accessors use the same name, so Jackson maps the prefixed field to ids;
     * the list is stored as given, not copied.
     */
    @JsonProperty("ids")
    private List<String> mObjectIds;

    @JsonProperty("ids")
    public List<String> getObjectIds() {
        return mObjectIds;
    }

    @JsonProperty("ids")
    public void setObjectIds(List<String> objectIds) {
        this.mObjectIds = objectIds;
    }
}
