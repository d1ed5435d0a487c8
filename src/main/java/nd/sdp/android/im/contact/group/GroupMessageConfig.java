/*
 * Jackson-mapped holder that keeps the cfg_mobile value of a group's message settings as a string,
 * ignoring unknown JSON properties.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 群消息设置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMessageConfig {
    @JsonProperty(value = "cfg_mobile")
    private String cfg_mobile;

    public String getCfg_mobile() {
        return cfg_mobile;
    }

    public void setCfg_mobile(String cfg_mobile) {
        this.cfg_mobile = cfg_mobile;
    }
}
