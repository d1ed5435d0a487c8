/*
 * Jackson model of one page of the friend list: the JSON key total maps to total and items maps to
 * list, and unknown keys are ignored.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * One page of the friend list: the friends and the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetFriends {

    @JsonProperty("total")
    private int total;

    /**
     * list stays null, not empty, when the reply has no items key.
     */
    @JsonProperty("items")
    private List<Friend> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Friend> getList() {
        return list;
    }

    public void setList(List<Friend> list) {
        this.list = list;
    }
}
