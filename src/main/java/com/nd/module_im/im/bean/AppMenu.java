/*
 * Jackson binds one app menu item from JSON: name, url and icon_dentry fill the public fields, and
 * any other field is ignored.
 */
package com.nd.module_im.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An app entry of the chat input bar: its name, icon (content service dentry) and address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppMenu {

    @JsonProperty("name")
    public String name;

    @JsonProperty("url")
    public String url;

    @JsonProperty("icon_dentry")
    public String iconDentry;
}
