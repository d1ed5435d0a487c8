/*
 * Holds one group notice read from JSON: its id, content, posting time and poster uri. It
 * implements Serializable. equals and hashCode use the same four fields, so notices that are equal
 * also hash alike.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNotice implements Serializable {
    //公告id
    @JsonProperty("id")
    int noticeId;

    //公告内容
    @JsonProperty("content")
    String content;

    //公告时间
    @JsonProperty("add_time")
    String releaseTime;

    //操作人
    @JsonProperty("poster_uri")
    String releaseUserId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String time) {
        this.releaseTime = time;
    }

    public int getNoticeId() {
        return noticeId;
    }

    /**
     * A missing content, time or poster is treated as equal only to another missing value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupNotice notice = (GroupNotice) o;

        // A notice matches only when the id and all three strings match, so the same id with
        // edited content counts as a different notice.
        return (noticeId == notice.noticeId)
                && (content == null ? notice.content == null : content.equals(notice.content))
                && (releaseTime == null ? notice.releaseTime == null : releaseTime.equals(notice.releaseTime))
                && (releaseUserId == null ? notice.releaseUserId == null : releaseUserId.equals(notice.releaseUserId));
    }

    @Override
    public int hashCode() {
        // The hash starts from the id and mixes in each string with the multiplier 31, counting
        // null as 0, over the same fields equals compares.
        int result = noticeId;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (releaseTime != null ? releaseTime.hashCode() : 0);
        result = 31 * result + (releaseUserId != null ? releaseUserId.hashCode() : 0);
        return result;
    }
}
