/*
 * One page of the collection list: items holds the entries and total stays the server's string,
 * not a number.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 藏品列表
 */
public class WareInfo {
    @JsonProperty("total")
    private String total;

    @JsonProperty("items")
    private WareDetailInfo[] items;

    public String getTotal() {
        return total;
    }

    public WareDetailInfo[] getItems() {
        return items;
    }
}
