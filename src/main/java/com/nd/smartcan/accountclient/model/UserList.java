/*
 * Jackson bean for a user list body; unknown fields are ignored.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表：{"items":[...]}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserList {

    /**
     * Starts as an empty list, so a body without items gives an empty list, while an explicit null
     * is set through setItems.
     */
    @JsonProperty("items")
    private List<User> items = new ArrayList<User>();

    public List<User> getItems() {
        return items;
    }

    public void setItems(List<User> items) {
        this.items = items;
    }
}
