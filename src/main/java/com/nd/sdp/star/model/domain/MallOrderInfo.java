/*
 * Mutable model of one mall order mapped by Jackson from JSON: id, status code, time string, three
 * money values as doubles, the delivery address as an OrderUserInfo and the ordered goods as a
 * GoodsInfo array. Plain getters and setters pass values through, and only the goods array is
 * copied on the way in and out.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MallOrderInfo {

    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("order_status")
    private int orderStatus;
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @JsonProperty("order_time")
    private String orderTime;
    @JsonProperty("amount")
    private double amount;
    @JsonProperty("shipfee")
    private double shipfee;
    @JsonProperty("goodsprice")
    private double goodsPrice;
    @JsonProperty("delivery")
    private OrderUserInfo orderUserInfo;
    @JsonProperty("goods")
    private GoodsInfo[] goodsInfos;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getShipfee() {
        return shipfee;
    }

    public void setShipfee(double shipfee) {
        this.shipfee = shipfee;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public OrderUserInfo getOrderUserInfo() {
        return orderUserInfo;
    }

    public void setOrderUserInfo(OrderUserInfo orderUserInfo) {
        this.orderUserInfo = orderUserInfo;
    }

    /**
     * Returns a shallow copy: replacing an entry in the result leaves this order unchanged, but
     * the GoodsInfo objects themselves are shared. Null stays null.
     */
    public GoodsInfo[] getGoodsInfos() {
        return (null == goodsInfos) ? null : goodsInfos.clone();
    }

    /**
     * Copies the incoming array as well, so the caller may reuse or change its own array
     * afterwards without touching this order.
     */
    public void setGoodsInfos(GoodsInfo[] goodsInfos) {
        this.goodsInfos = (null == goodsInfos) ? null : goodsInfos.clone();
    }
}
