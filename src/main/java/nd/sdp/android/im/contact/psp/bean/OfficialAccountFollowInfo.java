/*
 * Carries the follow count and the menu visibility read from the JSON keys follow_count and
 * is_visible. isVisible turns the visibility string into a boolean.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 关注信息
 */
public class OfficialAccountFollowInfo {
    /**
     * 菜单可见
     */
    public static final String VISIBLE = "VISIBLE";
    /**
     * 菜单不可见
     */
    public static final String INVISIBLE = "INVISIBLE";

    //关注数量
    @JsonProperty("follow_count")
    private int follow_count;
    //菜单是否可见
    @JsonProperty("is_visible")
    private String is_visible;

    /**
     * 获取关注数量
     *
     * @return 关注数量
     */
    public int getFollow_count() {
        return follow_count;
    }

    /**
     * 设置关注数量
     */
    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    /**
     * 获取菜单可见性
     *
     * @return 菜单可见性
     */
    public String getIs_visible() {
        // The raw string from the server, expected to be VISIBLE or INVISIBLE.
        return is_visible;
    }

    /**
     * 设置菜单可见性
     *
     * @param is_visible 可见性
     */
    public void setIs_visible(String is_visible) {
        this.is_visible = is_visible;
    }

    /**
     * @return 是否可见
     */
    public boolean isVisible() {
        // The match ignores case, so "visible" gives true; null, INVISIBLE or any other value
        // gives false.
        return VISIBLE.equalsIgnoreCase(is_visible);
    }
}
