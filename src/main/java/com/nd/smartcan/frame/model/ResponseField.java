/*
 * Jackson-bound model with two named fields, key_field and sort_field, plus a catch-all map.
 * During deserialization, any JSON property not mapped to a field goes to the map through the
 * any-setter. The any-getter writes those entries back out as top-level properties. The with*
 * methods mutate this instance and return it for chaining.
 */
package com.nd.smartcan.frame.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Null fields are left out of the output. Because both fields start as "", they are written as
 * empty strings unless explicitly set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "key_field",
    "sort_field"
})
public class ResponseField {

    @JsonProperty("key_field")
    private String keyField = "";
    @JsonProperty("sort_field")
    private String sortField = "";
    // Ignored as a property so the map is not emitted as a nested object; its entries come out
    // flat through the any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The keyField
     */
    @JsonProperty("key_field")
    public String getKeyField() {
        return keyField;
    }

    /**
     * 
     * @param keyField
     *     The key_field
     */
    @JsonProperty("key_field")
    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }

    public ResponseField withKeyField(String keyField) {
        this.keyField = keyField;
        return this;
    }

    /**
     * 
     * @return
     *     The sortField
     */
    @JsonProperty("sort_field")
    public String getSortField() {
        return sortField;
    }

    /**
     * 
     * @param sortField
     *     The sort_field
     */
    @JsonProperty("sort_field")
    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public ResponseField withSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes made through it show up in later serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated name overwrites the earlier value; the last one wins.
        this.additionalProperties.put(name, value);
    }

    public ResponseField withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
