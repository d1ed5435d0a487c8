/*
 * One quiz question as read from JSON: id, text, numeric type and difficulty, an exp value and the
 * array of answer options, exposed through getters only.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JayTestQuestion {
    @JsonProperty("question_id")
    private long mlQuestionID;
    @JsonProperty("question")
    private String mstrQuestion;
    @JsonProperty("type")
    private int miType;
    @JsonProperty("difficulty")
    private int miDifficulty;
    @JsonProperty("exp")
    private int miExp;
    /**
     * getOption returns this array itself, so changes to its elements are seen by every holder of
     * this question; it stays null when the JSON has no options key.
     */
    @JsonProperty("options")
    private JayTestQuestionOption[] mOption;

    public long getQuestionID() {
        return mlQuestionID;
    }

    public int getType() {
        return miType;
    }

    public int getDifficulty() {
        return miDifficulty;
    }

    public String getQuestion() {
        return mstrQuestion;
    }

    public JayTestQuestionOption[] getOption() {
        return mOption;
    }

    public int getExp() {
        return miExp;
    }
}
