/*
 * Builds two deferred requests, one that fetches a test question and one that submits an answer,
 * both through JayTestService from the inherited class-keyed lookup. Each returns an anonymous
 * CmdRequest whose mExecute calls load, and the service is resolved only when that load runs.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.JayTestAnswer;
import com.nd.sdp.star.model.domain.JayTestCommitResult;
import com.nd.sdp.star.model.domain.JayTestQuestion;
import com.nd.sdp.star.model.service.JayTestService;

public class JayTestCmd extends BaseCmd {
    private static JayTestService getService() {
        return getService(JayTestService.class);
    }

    /**
     * get test question
     * @return JayTestQuestion.
     */
    public static CmdRequest<JayTestQuestion> getJayTestQuestion(){

        return new CmdRequest<JayTestQuestion>() {
            @Override
            public JayTestQuestion mExecute() throws Exception {
                return load();
            }

            public JayTestQuestion load() throws Exception {
                // No input; every request from this factory makes the same call.
                return getService().getJayTestQuestion();
            }
        };
    }

    /**
     * commit test answer
     * @param mJayTestAnaser mJayTestAnaser.
     * @return JayTestCommitResult.
     */
    public static CmdRequest<JayTestCommitResult> commitAnswer(final JayTestAnswer mJayTestAnaser){
        // Only the reference to mJayTestAnaser is captured, so changes made to that object after
        // this factory returns but before execution are what get submitted.
        return new CmdRequest<JayTestCommitResult>() {
            @Override
            public JayTestCommitResult mExecute() throws Exception {
                return load();
            }

            public JayTestCommitResult load() throws Exception {
                // Forwards the answer to the service method commitAnaser; null is passed through
                // without a check.
                return getService().commitAnaser(mJayTestAnaser);
            }
        };
    }
}
