/*
 * One page of concern sync changes read from JSON "items", with the "e" flag set to 1 once the
 * sync has reached the end.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 关注同步信息结果类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConcernSynResult {
    @JsonProperty("items")
    @JsonDeserialize(contentAs = ConcernSyn.class)
    public List<ConcernSyn> concernSyns;

    @JsonProperty("e")
    public int end; // 当end == 1的时候说明已经同步完毕，
}
