/*
 * Builds CmdRequest objects for the Baike flow: fetching a task, submitting an answer, getting
 * upload parameters and uploading a file. Each request captures its arguments. It calls
 * BaikeService, taken from the BaseCmd cache, or CSService only once execute runs mExecute. The
 * network wait and exception parsing in CmdRequest therefore apply to every call.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.BaikeAnswerBase;
import com.nd.sdp.star.model.domain.BaikeAnswerResult;
import com.nd.sdp.star.model.domain.BaikeTaskInfo;
import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.sdp.star.model.service.BaikeService;
import com.nd.sdp.star.model.thirdservice.CSService;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

public class BaikeCmd extends BaseCmd {
    private static BaikeService getService() {
        return getService(BaikeService.class);
    }

    /**
     * The service is looked up when the request executes, not when it is built.
     */
    public static CmdRequest<BaikeTaskInfo> getBaikeTaskInfo() {
        return new CmdRequest<BaikeTaskInfo>() {
            @Override
            public BaikeTaskInfo mExecute() throws Exception {
                return this.fetchBaikeTaskInfo();
            }

            public BaikeTaskInfo fetchBaikeTaskInfo() throws Exception {
                return BaikeCmd.getService().getBaikeTaskInfo();
            }
        };
    }

    /**
     * answer is captured here and read only when the request executes.
     */
    public static CmdRequest<BaikeAnswerResult> commitBaikeAnswer(final BaikeAnswerBase answer) {
        return new CmdRequest<BaikeAnswerResult>() {
            @Override
            public BaikeAnswerResult mExecute() throws Exception {
                return this.commitBaikeAnswer2();
            }

            public BaikeAnswerResult commitBaikeAnswer2() throws Exception {
                return BaikeCmd.getService().commitBaikeAnswer(answer);
            }
        };
    }

    /**
     * The parameters returned here are of the type that uploadFileToCS takes.
     */
    public static CmdRequest<CSUploadFileParam> getCSUploadFileParam() {
        return new CmdRequest<CSUploadFileParam>() {
            @Override
            public CSUploadFileParam mExecute() throws Exception {
                return this.fetchCSUploadFileParam();
            }

            public CSUploadFileParam fetchCSUploadFileParam() throws Exception {
                return BaikeCmd.getService().getCSUploadFileParam();
            }
        };
    }

    /**
     * Returns true once uploadFileWithCSSdk returns; anything it throws reaches the caller through
     * CmdException.parse instead, so false is never returned.
     */
    public static CmdRequest<Boolean> uploadFileToCS(final CSUploadFileParam param, final IDataProcessListener listener) {
        return new CmdRequest<Boolean>() {
            @Override
            public Boolean mExecute() throws Exception {
                return this.uploadFile();
            }

            public Boolean uploadFile() throws Exception {
                CSService.uploadFileWithCSSdk(param, listener);
                return true;
            }
        };
    }

    /**
     * Same result type as getCSUploadFileParam, but asks the service for the opinion upload
     * parameters.
     */
    public static CmdRequest<CSUploadFileParam> getOpinionUploadFileParam() {
        return new CmdRequest<CSUploadFileParam>() {
            @Override
            public CSUploadFileParam mExecute() throws Exception {
                return this.fetchOpinionUploadFileParam();
            }

            public CSUploadFileParam fetchOpinionUploadFileParam() throws Exception {
                return BaikeCmd.getService().getOpinionUploadFileParam();
            }
        };
    }
}
