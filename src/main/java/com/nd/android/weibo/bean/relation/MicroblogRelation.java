/*
 * Holds a single "relation" code for how two users follow each other, matched against the four
 * constants below.
 */
package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

public class MicroblogRelation extends MicroblogBaseType {

    private static final long serialVersionUID = -9135974222121225406L;

    /**
     * 未关注
     */
    public static final int NOT_FOCUS = 0;

    /**
     * 关注对方
     */
    public static final int FOCUS_OTHER = 1;

    /**
     * 被对方关注
     */
    public static final int FOCUS_ME = 2;

    /**
     * 互相关注
     */
    public static final int FOCUS_EACH_OTHER = 3;

    /**
     * Any int is accepted, from Jackson or from setRelation. The values 0 to 3 match the
     * constants, and 3 (FOCUS_EACH_OTHER) equals FOCUS_OTHER | FOCUS_ME.
     */
    @JsonProperty("relation")
    private int mRelation;

    /**
     * @return the mRelation
     */
    public int getRelation() {
        return mRelation;
    }

    /**
     * @param relation
     *            the mRelation to set
     */
    public void setRelation(int relation) {
        this.mRelation = relation;
    }
}
