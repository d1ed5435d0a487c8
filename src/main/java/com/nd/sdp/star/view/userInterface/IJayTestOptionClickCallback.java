/*
 * Receives the test question option that the user tapped.
 */
package com.nd.sdp.star.view.userInterface;

import com.nd.sdp.star.model.domain.JayTestQuestionOption;

/**
 * 周杰伦测试选项点击回调
 */
public interface IJayTestOptionClickCallback {
    void onClickOption(JayTestQuestionOption option);
}
