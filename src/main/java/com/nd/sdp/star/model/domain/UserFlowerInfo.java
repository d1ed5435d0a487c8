/*
 * Holds a user's flower counts, owned and sent, with nickname and pid, as Jackson reads them; it
 * is Serializable so it can be passed whole where Java serialization is used.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserFlowerInfo implements Serializable {

    /**
     * The nick key fills this field, so getUsername returns the nickname sent by the server.
     */
    @JsonProperty("nick")
    private String username;

    @JsonProperty("flowers_owned")
    private int flowersOwned;


    @JsonProperty("flowers_sent")
    private int flowersSent;

    @JsonProperty("pid")
    private String pid;

    public int getFlowersOwned() {
        return flowersOwned;
    }

    public void setFlowersOwned(int flowersOwned) {
        this.flowersOwned = flowersOwned;
    }

    public int getFlowersSent() {
        return flowersSent;
    }

    public void setFlowersSent(int flowersSent) {
        this.flowersSent = flowersSent;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
