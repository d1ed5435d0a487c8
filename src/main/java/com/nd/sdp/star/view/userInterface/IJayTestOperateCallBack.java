package com.nd.sdp.star.view.userInterface;

import com.nd.sdp.star.model.domain.JayTestQuestionOption;

/**
 * 周杰倫测试操作接口
 */
public interface IJayTestOperateCallBack {


    /**
     * 去个人页面操作
     */
    void onGotoMeActivity();

    /**
     * 去Jay吧操作
     */
    void onGotoJayBar();

    /**
     * 选中某个选项操作
     */
    void onSelectAnOption();

    /**
     * 提交答案操作
     *
     * @param questOption selected option
     */
    void onCommitAnswer(JayTestQuestionOption questOption);
}
