/*
 * List of delivery addresses mapped from the rows key, with total read from JSON but not exposed.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderAddress {
   /** {	"total": 3,
      "rows": [
      {
      "consignee",
      "mobile",
      "detail_addr",
      "area_code": [...],
      "asdefault": true,
       "delivery_id": 3
       }
       ];
      */
    @JsonProperty("total")
    private  int total;
    @JsonProperty("rows")
    private OrderUserInfo[] deliveryaddrs;

    /**
     * Returns a shallow copy so callers can reorder or replace entries without touching this list;
     * the OrderUserInfo objects stay shared.
     */
    public OrderUserInfo[] getDeliveryaddrs() {
        return (null == deliveryaddrs) ? null : deliveryaddrs.clone();
    }

    public void setDeliveryaddrs(OrderUserInfo[] deliveryaddrs) {
        this.deliveryaddrs = (null == deliveryaddrs) ? null : deliveryaddrs.clone();
    }
}
