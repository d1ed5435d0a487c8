/*
 * One option entry: display text from item_text and an int from item_value. BaikeTaskBehavior
 * holds these in its options array.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeTaskOptions {
    @JsonProperty("item_text")
    private String mstrOptionName;

    @JsonProperty("item_value")
    private int miOptionValue;

    public String getOptionName() {
        return mstrOptionName;
    }

    public int getOptionValue() {
        return miOptionValue;
    }
}
