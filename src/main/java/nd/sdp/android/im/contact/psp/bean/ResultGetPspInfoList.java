package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * A list of public accounts (search result or infos by id).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPspInfoList {

    @JsonDeserialize(contentAs = OfficialAccountDetail.class)
    @JsonProperty("items")
    private List<OfficialAccountDetail> items;

    public List<OfficialAccountDetail> getItems() {
        return items;
    }

    public void setItems(List<OfficialAccountDetail> items) {
        this.items = items;
    }
}
