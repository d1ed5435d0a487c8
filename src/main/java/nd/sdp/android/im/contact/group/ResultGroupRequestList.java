/*
 * Jackson binding for a group request list response. The "items" array becomes GroupRequest
 * objects and "total" is an int count. Both fields are package-private and also reachable through
 * accessors, and unknown fields are ignored.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * <P>网络请求返回结果的处理类，内部包含处理获取的请求列表</P>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupRequestList {
    /**
     * contentAs tells Jackson to build each list element as a GroupRequest.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs=GroupRequest.class)
    List<GroupRequest> groupRequests;

    @JsonProperty("total")
    int total;

    public int getTotal(){return total;}
    public void setTotal(int t){total = t;}
    public List<GroupRequest> getGroupRequests(){return groupRequests;}
    public void setGroupRequests(List<GroupRequest> requests){groupRequests = requests;}
}
