/*
 * One page of blacklist sync changes read from JSON "items", plus the "e" flag that, when 1, marks
 * the sync as complete.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 黑名单同步信息结果类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlackListSynResult {
    @JsonProperty("items")
    @JsonDeserialize(contentAs = BlackListSyn.class)
    public List<BlackListSyn> blackListSyns;

    @JsonProperty("e")
    public int end; // 当end == 1的时候说明已经同步完毕，
}
