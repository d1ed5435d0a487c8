/*
 * Jackson-mapped join request as returned in pages by GroupOperator.getGroupJoinRequestListByPage;
 * the fields map to the JSON keys uri, status and note.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupRequest {
    @JsonProperty("uri")
    String uri;
    /**
     * 申请状态
     * 1:未处理
     * 2:通过
     * 3:未通过
     */
    @JsonProperty("status")
    int status;
    @JsonProperty("note")
    String note;

    public String getUri() {
        return uri;
    }

    public void setUri(String aUri) {
        uri = aUri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int aStatus) {
        status = aStatus;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String aNote) {
        note = aNote;
    }


}
