package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 获取推荐公众号列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetRecommendPspList {
    //后续是否还有数据: 0:没有 1:有
    @JsonProperty("if")
    private int hasMore = 0;

    /**
     * 是否还有更多
     * @return 1:有 0:没有
     */
    public int getHasMore() {
        // Read from the JSON key "if"; 1 means more pages follow, 0 (also the default when absent)
        // means none.
        return hasMore;
    }

    /**
     * 设置是否还有更多
     * @param hasMore 1:有 0:没有
     */
    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    //公众号列表
    @JsonDeserialize(contentAs = OfficialAccountDetail.class)
    @JsonProperty("items")
    private List<OfficialAccountDetail> items;

    /**
     * 获取公众号的list
     * @return list
     */
    public List<OfficialAccountDetail> getItems() {
        // Null when the response carries no items field, so check before iterating.
        return items;
    }

    /**
     * 设置公众号的list
     * @param items 公众号集合
     */
    public void setItems(List<OfficialAccountDetail> items) {
        this.items = items;
    }
}
