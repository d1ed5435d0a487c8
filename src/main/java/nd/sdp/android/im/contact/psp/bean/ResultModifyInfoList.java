/*
 * Maps a reply carrying update_time and an items array of OAModifyInfo. Unlike its sibling result
 * classes, it does not declare ignoreUnknown.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 获取公众号更新信息
 */

public class ResultModifyInfoList {
    /**
     * Stays 0 when the reply has no update_time key.
     */
    @JsonProperty("update_time")
    private long update_time = 0L;

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @JsonDeserialize(contentAs = OAModifyInfo.class)
    @JsonProperty("items")
    private List<OAModifyInfo> items;

    /**
     * Null when the reply has no items key.
     */
    public List<OAModifyInfo> getItems() {
        return items;
    }

    public void setItems(List<OAModifyInfo> items) {
        this.items = items;
    }
}
