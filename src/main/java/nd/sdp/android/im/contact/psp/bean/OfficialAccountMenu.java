/*
 * A read-only bean that Jackson fills in from one menu JSON object, skipping unknown keys. Entries
 * can nest further entries under sub_button, so a whole menu forms a tree of any depth.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * One button of a public account's chat menu, with its sub buttons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountMenu {

    @JsonProperty("name")
    private String name;

    @JsonProperty("type")
    private String type;

    @JsonProperty("key")
    private String key;

    @JsonProperty("url")
    private String url;

    /**
     * contentAs makes Jackson build every list element as an OfficialAccountMenu, so nested
     * buttons get the same field mapping at every level. The list stays null when the key is
     * missing.
     */
    @JsonDeserialize(contentAs = OfficialAccountMenu.class)
    @JsonProperty("sub_button")
    private List<OfficialAccountMenu> sub_button;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public List<OfficialAccountMenu> getSub_button() {
        return sub_button;
    }

}
