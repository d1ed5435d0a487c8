/*
 * Takes the user's feedback text and submits it as an advice command. The commit button's click
 * runs commit(), which checks the text and disables the button. It then posts the command and
 * handles the result in a callback. The button stays disabled until the callback answers, and the
 * screen closes only when the server reports success.
 */
package com.nd.sdp.star.view.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.AdviceCmd;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.model.domain.AdviceResult;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 意见反馈: 填写意见后提交到服务端
 */
public class OpinionFeedbackActivity extends BaseActivity {
    private EditText mEtOpinion;
    private View mBtnCommit;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.opinion_feedback_activity);
        mEtOpinion = (EditText) findViewById(R.id.et_opinion);
        mBtnCommit = findViewById(R.id.btn_opinion_commit);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * Validates the text, blocks further taps, and posts the command; the callback restores the
     * button whatever the outcome.
     */
    private void commit() {
        // Trimming means input made only of spaces or newlines counts as empty and is never sent.
        String opinion = mEtOpinion.getText().toString().trim();
        if (opinion.length() == 0) {
            ToastUtil.show(R.string.opinion_feedback_empty);
            return;
        }
        // Disabled before posting so repeated taps cannot send the same feedback twice while a
        // request is pending.
        mBtnCommit.setEnabled(false);
        postCommand(AdviceCmd.doCommitAdvice(null, opinion), new CmdCallback<AdviceResult>() {
            @Override
            public void onSuccess(AdviceResult result) {
                mBtnCommit.setEnabled(true);
                // A null result, or a failed result with an empty message, shows nothing and
                // leaves the screen open for another try.
                if (result != null && result.isSuccess()) {
                    ToastUtil.show(R.string.opinion_feedback_ok);
                    finish();
                } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                // The base callback's handling runs first; the button is then re-enabled so the
                // user can retry.
                super.onFail(e);
                mBtnCommit.setEnabled(true);
            }
        });
    }
}
