/*
 * Request body for applying to join a group, carrying one note that Jackson writes under the key
 * "note"; unknown keys are ignored when reading.
 */
package nd.sdp.android.im.contact.group.http_post_param;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 申请入群成员的参数
 * 封装申请入群成员的内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyGroupMemberCont {
    /**
     * note.
     */
    @JsonProperty("note")
    String note;

    public static final String NOTE = "note";

    public String getNote() {
        return note;
    }

    public void setNote(String pNote) {
        note = pNote;
    }
}
