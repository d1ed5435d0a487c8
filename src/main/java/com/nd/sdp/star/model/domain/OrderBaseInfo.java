/*
 * One entry of an order list, mapped by Jackson from JSON: order and user ids, status code, ship
 * fee, goods price and total amount as doubles, order time as text, the delivery address, the
 * goods array and a price_type string. Every field has a getter and setter; only the goods array
 * is copied on get and set, while the delivery object is shared.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderBaseInfo {
     /**
      orders: [
         {
     	"order_id",
     	"user_id",
     	"order_status": 0,
     	"shipfee": 0.0,
     	"goodsprice": 1.0,
     	"amount": 1.0,
     	"order_time": "yyyy-MM-dd HH:mm:ss",
     	"delivery": {
     		"delivery_id",
     		"consignee",
     		"mobile",
     		"detail_addr",
     		"area_code": [...],
     		"asdefault": false
     	},
     	"goods": [
		 	 {
	     		"good_id",
	     		"name",
	     		"icon_url",
	     		"price": 1.0,
	     		"vipvalue" 免费VIP时长
	     	    price_type"	价格类型
	     		"num": 1,
	     		"shipping_type": 0
             }
        ]
       }
     ]
      */

    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("order_status")
    private int orderStatus;
    /**
     * Money values are doubles, so sums of them may carry binary rounding; this class does no
     * arithmetic of its own.
     */
    @JsonProperty("shipfee")
    private double shipfee;
    @JsonProperty("goodsprice")
    private double goodsPrice;
    @JsonProperty("amount")
    private double amount;
    /**
     * Kept as text; turning it into a date is left to callers.
     */
    @JsonProperty("order_time")
    private String orderTime;
    @JsonProperty("delivery")
    private OrderUserInfo orderUserInfo;
    @JsonProperty("goods")
    private GoodsInfo[] goodsInfos;
    /**
     * Mapped from a price_type key at the order's own level, beside order_id, and read as a
     * string.
     */
    @JsonProperty("price_type")
    private String priceType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Shallow copy out: callers may replace entries in the result freely, but edits to a GoodsInfo
     * inside it change this order too. Null in, null out.
     */
    public GoodsInfo[] getGoodsInfos() {
        return (null == goodsInfos) ? null : goodsInfos.clone();
    }

    public void setGoodsInfos(GoodsInfo[] goodsInfos) {
        this.goodsInfos = (null == goodsInfos) ? null : goodsInfos.clone();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public OrderUserInfo getOrderUserInfo() {
        return orderUserInfo;
    }

    public void setOrderUserInfo(OrderUserInfo orderUserInfo) {
        this.orderUserInfo = orderUserInfo;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }
}
