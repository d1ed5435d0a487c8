/*
 * An Activity shown as a survey dialog. The close button finishes it, and the two answer buttons
 * post a MeInfoCmd survey with need set to false or true. On success it sets RESULT_OK, finishes
 * and shows a thanks toast; on failure it shows an error toast and stays open, so the user can
 * answer again.
 */
package com.nd.sdp.star.view.dialog;

import android.os.Bundle;
import android.view.View;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.MsgSurvey;
import com.nd.sdp.star.model.domain.MsgSurveyResult;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 消息调研
 */
public class ImResearchDlg extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.im_research_dlg);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_no_need).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgSurvey(false);
            }
        });
        findViewById(R.id.tv_need).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgSurvey(true);
            }
        });
    }

    private void sendMsgSurvey(boolean needMsgSurvey) {
        postCommand(MeInfoCmd.sendMsgSurvey(new MsgSurvey(needMsgSurvey)), new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast relies on the command's success result being a MsgSurveyResult; none of
                // its fields are read.
                handleSurveyResult((MsgSurveyResult) result);
            }

            public void handleSurveyResult(MsgSurveyResult result) {
                // RESULT_OK is set before finish so that a caller started for a result learns the
                // answer was sent. Closing with btn_close leaves the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();

                ToastUtil.show(R.string.im_research_tanks);
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(R.string.im_research_fail);
            }
        });
    }
}
