/*
 * Product line inside an order, read-only after parsing.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 订单中的商品
 */
public class GoodsInfo {
    @JsonProperty("good_id")
    private String goodId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("desc")
    private String desc;

    @JsonProperty("icon")
    private String icon;

    /**
     * num is an int quantity and price a double; an absent key gives 0 for each.
     */
    @JsonProperty("num")
    private int num;

    /**
     * As a double, price can carry binary rounding error (0.1, for example, is not exact), so
     * totals built from it may need rounding for display.
     */
    @JsonProperty("price")
    private double price;

    public String getGoodId() {
        return goodId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }

    public double getPrice() {
        return price;
    }
}
