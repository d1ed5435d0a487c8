/*
 * Builds deferred requests that check or consume an invitation code. Both factories capture the
 * code and an app key as final Strings and return an anonymous CmdRequest whose load calls
 * InvitationCodeService through the inherited lookup. Both methods return an InvitationCodeInfo,
 * and neither keeps state between calls.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.InvitationCodeInfo;
import com.nd.sdp.star.model.service.InvitationCodeService;

/**
 * 邀请码服务APi.
 */
public class InvitationCodeCmd extends BaseCmd {

    /**
     * InvitationCodeService.
     * @return InvitationCodeService
     */
    private static InvitationCodeService getService() {
        // Resolved each time a load runs, not when a factory is called.
        return getService(InvitationCodeService.class);
    }

    /**
     * 验证邀请码.
     * @param strCode 邀请码
     * @return 验证结果
     */
    public static CmdRequest<InvitationCodeInfo> checkCode(final String strCode, final String APPKey) {
        return new CmdRequest<InvitationCodeInfo>() {
            @Override
            public InvitationCodeInfo mExecute() throws Exception {
                return load();
            }

            public InvitationCodeInfo load() throws Exception {
                // APPKey, which the Javadoc omits, is sent as the second argument after the code;
                // both Strings go through unchanged, including null.
                return getService().checkCode(strCode, APPKey);
            }
        };
    }

    /**
     * 使用邀请码接口.
     * @param strCode 邀请码
     * @return 使用结果
     */
    public static CmdRequest<InvitationCodeInfo> setUsedbyCode(final String strCode, final String APPKey) {
        return new CmdRequest<InvitationCodeInfo>() {
            @Override
            public InvitationCodeInfo mExecute() throws Exception {
                return load();
            }

            public InvitationCodeInfo load() throws Exception {
                // Takes the same two arguments in the same order as checkCode, but calls the
                // service method that marks the code as used, so running this request is not a
                // read-only check.
                return getService().setUsedbyCode(strCode, APPKey);
            }
        };
    }
}
