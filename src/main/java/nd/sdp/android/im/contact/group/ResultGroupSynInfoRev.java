/*
 * Jackson binding that reads only "member_rev" from a group info response into a public long.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 获取当前群组的信息的请求结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSynInfoRev {
    @JsonProperty("member_rev")
    public long memberRev;
}
