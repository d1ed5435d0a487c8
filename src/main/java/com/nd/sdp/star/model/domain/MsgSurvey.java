/*
 * Holds a single flag, set at construction and changeable later, telling whether a message survey
 * is needed.
 */
package com.nd.sdp.star.model.domain;

public class MsgSurvey {

    private boolean needMsgSurvey;

    public MsgSurvey(boolean needMsgSurvey) {
        this.needMsgSurvey = needMsgSurvey;
    }

    public boolean isNeedMsgSurvey() {
        return needMsgSurvey;
    }

    public void setNeedMsgSurvey(boolean needMsgSurvey) {
        this.needMsgSurvey = needMsgSurvey;
    }
}
