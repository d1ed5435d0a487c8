/*
 * Numeric details of a quiz submission mapped from the keys incorrect, correct, remain, extra_exp
 * and exp, read through getters and set together through setData.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JayTestCommitResultAdditional {
    /**
     * Held as a long while the other counts are int, so a value above the int range still maps
     * here.
     */
    @JsonProperty("incorrect")
    private long mlIncorrect;
    @JsonProperty("correct")
    private int miCorrect;
    @JsonProperty("remain")
    private int miRemain;
    @JsonProperty("extra_exp")
    private int miExtraExp;
    @JsonProperty("exp")
    private int miExp;

    public long getIncorrect() {
        return mlIncorrect;
    }

    public int getCorrect() {
        return miCorrect;
    }

    public int getRemain() {
        return miRemain;
    }

    public int getExtraExp() {
        return miExtraExp;
    }

    public int getExp() {
        return miExp;
    }

    /**
     * Arguments follow field order; swapping two of the int arguments still compiles but stores
     * values under the wrong keys.
     */
    public void setData(long lIncorrect, int iCorrect, int iRemain, int iExtraExp, int iExp) {
        this.mlIncorrect = lIncorrect;
        this.miCorrect = iCorrect;
        this.miRemain = iRemain;
        this.miExtraExp = iExtraExp;
        this.miExp = iExp;
    }
}
