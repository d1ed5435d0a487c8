/*
 * Wraps fetching the common-question info in a CmdRequest that, when executed, calls
 * CommonQuestionService from the BaseCmd cache.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.CommonQuestionInfo;
import com.nd.sdp.star.model.service.CommonQuestionService;

/**
 * 常见问题相关接口
 */
public class CommonQuestionCmd extends BaseCmd {
    private static CommonQuestionService getService() {
        return getService(CommonQuestionService.class);
    }

    /**
     * Each call builds a new request; the service instance behind it may be reused from the cache.
     */
    public static CmdRequest<CommonQuestionInfo> getCommonQuestionInfo() {
        return new CmdRequest<CommonQuestionInfo>() {
            @Override
            public CommonQuestionInfo mExecute() throws Exception {
                return this.fetchCommonQuestionInfo();
            }

            public CommonQuestionInfo fetchCommonQuestionInfo() throws Exception {
                return CommonQuestionCmd.getService().getCommonQuestionInfo();
            }
        };
    }
}
