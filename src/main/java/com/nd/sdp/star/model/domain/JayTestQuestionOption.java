/*
 * One answer option of a quiz question, pairing the text from item_text with the int from
 * item_value.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JayTestQuestionOption {
    @JsonProperty("item_text")
    private String mstrOptionName;
    /**
     * Stays 0 when item_value is absent from the JSON.
     */
    @JsonProperty("item_value")
    private int miOptionValue;

    public String getOptionName() {
        return mstrOptionName;
    }

    public int getOptionValue() {
        return miOptionValue;
    }

}
