/*
 * Jackson reads the JSON phone flag into the annotated private field. An absent flag leaves it
 * false, and unknown fields are ignored.
 */
package com.nd.module_im.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the signed-in user may do in chats (call a contact's phone).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Privilege {

    @JsonProperty("phone")
    private boolean mPhonePrivilege;

    public boolean isPhonePrivilege() {
        return mPhonePrivilege;
    }

    public void setPhonePrivilege(boolean phonePrivilege) {
        mPhonePrivilege = phonePrivilege;
    }
}
