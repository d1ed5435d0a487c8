/*
 * Wraps the "items" array; the getter returns null when the JSON has no items key.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 藏品列表
 */
public class CollectionDataList {
    @JsonProperty("items")
    private CollectionData[] collectionDatas;

    public CollectionData[] getCollectionDatas() {
        return collectionDatas;
    }
}
