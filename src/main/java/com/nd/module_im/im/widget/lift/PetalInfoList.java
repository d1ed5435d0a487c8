/*
 * Jackson target for the asset's top-level object, whose "petalInfos" array becomes this list.
 */
package com.nd.module_im.im.widget.lift;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class PetalInfoList {

    @JsonProperty("petalInfos")
    @JsonDeserialize(contentAs = PetalInfo.class)
    public List<PetalInfo> petalInfos;
}
