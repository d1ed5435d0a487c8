/*
 * Jackson bean for a role list body; unknown fields are ignored.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色列表：{"items":[...]}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleList {

    /**
     * Starts as an empty list, so a body without items gives an empty list, while an explicit null
     * is set through setItems.
     */
    @JsonProperty("items")
    private List<Role> items = new ArrayList<Role>();

    public List<Role> getItems() {
        return items;
    }

    public void setItems(List<Role> items) {
        this.items = items;
    }
}
