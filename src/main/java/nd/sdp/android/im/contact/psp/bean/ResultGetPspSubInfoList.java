/*
 * Maps the JSON items array to OfficialAccountDetail objects. Unknown keys in the reply are
 * ignored.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 获取订阅号信息列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPspSubInfoList {
    //公众号列表
    @JsonDeserialize(contentAs = OfficialAccountDetail.class)
    @JsonProperty("items")
    private List<OfficialAccountDetail> items;

    /**
     * 获取公众号的list
     *
     * @return list
     */
    public List<OfficialAccountDetail> getItems() {
        // Null when the reply has no items key; an empty array gives an empty list.
        return items;
    }

    /**
     * 设置公众号的list
     *
     * @param items 公众号集合
     */
    public void setItems(List<OfficialAccountDetail> items) {
        this.items = items;
    }
}
