/*
 * Wraps the "items" array of products, which is null when that key is absent.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 商品列表
 */
public class ProductInfoList {
    @JsonProperty("items")
    private ProductInfo[] productInfos;

    public ProductInfo[] getProductInfos() {
        return productInfos;
    }
}
