/*
 * Holds the minimal id-and-flag pair exchanged with the server. It is sent as the setNoDisturb
 * body and received inside list responses.
 */
package nd.sdp.android.im.core.policy.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 接口使用的免打扰简单实体信息类，不保存完整数据库信息
 * 该状态不包括操作者和操作时间
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class NoDisturbSimple {

    @JsonProperty("convid")
    public String convid;

    @JsonProperty( "no_disturb" )
    public int no_disturb;

    /**
     * 判断两实体类是否相等
     * @param o 需要比较的实体类
     * @return true if equals 两实体类是否相等
     */
    @Override
    public boolean equals(Object o) {
        if( this == o ){
            return true;
        }

        if( o == null || convid == null ){
            return false;
        }

        if (!(o instanceof NoDisturbSimple)) {
            return false;
        }

        NoDisturbSimple item = (NoDisturbSimple)o;

        // Unlike NoDisturbDetail, equality also requires the same flag value, so one conversation
        // with flags 0 and 1 gives two unequal objects.
        return no_disturb == item.no_disturb && convid.equals(item.convid);
    }

    /**
     * 判断某实体类的hashCode
     * @return hashCode
     */
    @Override
    public int hashCode() {
        // Hashing on the id alone still agrees with equals, because equal objects always share the
        // id.
        if(convid != null){
            return convid.hashCode();
        }
        return super.hashCode();
    }
}
