/*
 * Holds a single int from the JSON key honor_num, 0 when the key is absent. It is Serializable
 * with only that field.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Describe:我的荣誉
 *
 */

public class HonorCountInfo implements Serializable {
    @JsonProperty("honor_num")
    private int honor_num;

    public int getHonor_num() {
        return honor_num;
    }

    public void setHonor_num(int honor_num) {
        this.honor_num = honor_num;
    }
}
