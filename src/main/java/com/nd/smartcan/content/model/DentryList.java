/*
 * Jackson target for a response whose "items" array holds Dentry objects. The list starts empty,
 * so a response without items yields an empty list.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录项列表：{"items":[...]}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DentryList {

    @JsonProperty("items")
    private List<Dentry> dentries = new ArrayList<Dentry>();

    public List<Dentry> getDentries() {
        return dentries;
    }
}
