package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 关注用户信息结果类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConcernListResult {
    /**
     * 关注用户信息集合
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = Concern.class)
    public List<Concern> concernList;
    
    /**
     * 关注总数
     */
    @JsonProperty("total")
    public long total;
    
}
