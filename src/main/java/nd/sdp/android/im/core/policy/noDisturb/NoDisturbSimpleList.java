/*
 * Holds the response list for the incremental and batch do-not-disturb queries. It carries the
 * total count, the server "update_time" and the "items" array of id-and-flag pairs.
 */
package nd.sdp.android.im.core.policy.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * NoDisturbSimple的列表类
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class NoDisturbSimpleList {

    @JsonProperty( "total" )
    @JsonDeserialize( contentAs = Integer.class )
    public int total;

    @JsonProperty( "update_time" )
    @JsonDeserialize( contentAs = Long.class )
    public long updateTime;

    @JsonProperty( "items" )
    @JsonDeserialize( contentAs = NoDisturbSimple.class )
    public List<NoDisturbSimple> entities;

}
