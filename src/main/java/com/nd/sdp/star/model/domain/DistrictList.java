/*
 * Holds the JSON "areas" array of DistrictNewItem. The getter and setter both clone it shallowly,
 * so callers cannot reorder or replace the stored slots, but they share the element objects; null
 * stays null.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DistrictList {

    @JsonProperty("areas")
    private DistrictNewItem[] districtNewItems;

    public DistrictNewItem[] getDistrictNewItems() {
        return districtNewItems == null ? null : districtNewItems.clone();
    }

    public void setDistrictNewItems(DistrictNewItem[] districtNewItems) {
        this.districtNewItems = districtNewItems == null ? null : districtNewItems.clone();
    }
}
