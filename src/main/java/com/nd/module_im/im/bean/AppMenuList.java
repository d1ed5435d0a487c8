/*
 * Jackson binds the JSON items array to a list of AppMenu. Other fields are ignored, and a missing
 * array leaves the list null.
 */
package com.nd.module_im.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The app entries of the person or group chat input bar.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppMenuList {

    @JsonProperty("items")
    public List<AppMenu> appMenuList;
}
