/*
 * Describes the menu JSON, both as received from the server and as the menu_obj cache string in
 * OfficialAccountDetail. Its buttons list is what getMenu returns.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 获取Menu对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultOfficialAccountMenu {

    @JsonDeserialize(contentAs = OfficialAccountMenu.class)
    @JsonProperty("buttons")
    private List<OfficialAccountMenu> buttons;

    /**
     * OfficialAccountDetail.getMenu returns this list directly, so a null here becomes a null menu
     * for the caller.
     */
    public List<OfficialAccountMenu> getButtons() {
        return buttons;
    }

    public void setButtons(List<OfficialAccountMenu> buttons) {
        this.buttons = buttons;
    }
}
