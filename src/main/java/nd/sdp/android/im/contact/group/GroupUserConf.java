/*
 * Per-user group setting sent and read through GroupOperator.getGroupUserConf and
 * putGroupUserConf; Jackson maps the JSON key invite_cfg onto privacy.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupUserConf {
    @JsonProperty("invite_cfg")
    private int privacy;

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int aPrivacy) {
        privacy = aPrivacy;
    }

}
