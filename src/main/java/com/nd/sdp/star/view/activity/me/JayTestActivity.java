/*
 * Runs a one-question quiz screen. After creation it fetches a question and shows it in the
 * content area. Once the chosen answer is committed, it swaps in a correct or wrong result view.
 * The question view reports back through mCallBack, which records a selection, asks for
 * confirmation before committing, and handles the two navigation choices offered on the result
 * views. mbSureToGoBack is the shared state that decides whether leaving by the toolbar arrow or
 * the Back key asks first. One dialog object, mSubmitDlg, serves both the commit and the leave
 * confirmations.
 */
package com.nd.sdp.star.view.activity.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.JayTestCmd;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.model.domain.JayTestAnswer;
import com.nd.sdp.star.model.domain.JayTestCommitResult;
import com.nd.sdp.star.model.domain.JayTestCommitResultAdditional;
import com.nd.sdp.star.model.domain.JayTestQuestion;
import com.nd.sdp.star.model.domain.JayTestQuestionOption;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.userInterface.IJayTestOperateCallBack;
import com.nd.sdp.star.view.widget.JayTestCorrectView;
import com.nd.sdp.star.view.widget.JayTestQuestionView;
import com.nd.sdp.star.view.widget.JayTestWrongView;

import de.greenrobot.event.EventBus;

public class JayTestActivity extends BaseActivity {

    /**
     * Set when the question arrives. The commit request and both confirmation dialogs read it, so
     * they rely on the fetch having succeeded first.
     */
    private JayTestQuestion mQuestion;
    private RelativeLayout mrlContent;
    /**
     * The last option passed to onCommitAnswer. It is null until then, and in that case
     * commitAnswer only shows a prompt.
     */
    private JayTestQuestionOption mSelectedOption;
    private TextView mTitleText;
    /**
     * True from the first option selection until a commit succeeds; while it is true, leaving
     * shows a confirmation instead of finishing.
     */
    private boolean mbSureToGoBack = false;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jay_test_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        mTitleText = (TextView)findViewById(R.id.toolbar_title);
        mTitleText.setText(R.string.jay_test_single_select);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar arrow through the same leave check as the Back key.
                sureToGoBack();
            }
        });
    }

	@Override
    protected void afterCreate(Bundle savedInstanceState) {
        mrlContent = (RelativeLayout)findView(R.id.layout_content);
        // Must follow the lookup above, since showQuestion adds its view to mrlContent.
        getJayTestQuestion();
    }

    /**
     * Created on the first commit and reused for later ones.
     */
    private DialogUtils mWaitToCommitDlg;

	private void getJayTestQuestion() {
        postCommand(JayTestCmd.getJayTestQuestion(), new CmdCallback(){
           @Override
            public void onSuccess(Object data) {
                showQuestion((JayTestQuestion)data);
            }

            public void showQuestion(JayTestQuestion question) {
                // Kept for the question id sent with the answer and the explanation text shown in
                // the dialogs.
                mQuestion = question;
                mrlContent.addView(new JayTestQuestionView(JayTestActivity.this,question,mCallBack));
            }
        });
	}

    private void commitAnswer() {
        if (null == mSelectedOption) {
            ToastUtil.show(getString(R.string.jay_test_please_answer));
        }
        else {
            // The answer carries an array of values, and a single-select question sends just one;
            // for example, option value 3 becomes {3}.
            int[] arraryValue = new int[1];
            arraryValue[0] = mSelectedOption.getOptionValue();

            // Shown before posting so the wait dialog covers the request; both the success and the
            // failure path dismiss it.
            showWaitToCommitDlg();
            postCommand(JayTestCmd.commitAnswer(new JayTestAnswer(mQuestion.getQuestionID(), arraryValue)), new CmdCallback(){
                @Override
                public void onSuccess(Object data) {
                    handleCommitResult((JayTestCommitResult)data);
                }

                public void handleCommitResult(JayTestCommitResult result) {
                    dismissWaitToCommitDlg();
                    dealWithResult(result);

                    // Cleared after the result is shown, so leaving from a result view finishes
                    // without asking.
                    mbSureToGoBack = false;
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    dismissWaitToCommitDlg();
                }
            });
        }
    }

    private void dealWithResult(JayTestCommitResult result) {
        // On success, the incorrect count picks the title: zero gives the plain right-answer text,
        // and any other value fills the beat-count template. On failure, the same count fills the
        // wrong-count template.
        if (result.getIsSuccess()) {
            mrlContent.removeAllViews();
            mrlContent.addView(new JayTestCorrectView(this, result, mCallBack));
            if (0L == result.getAdditional().getIncorrect()) {
                mTitleText.setText(getString(R.string.jay_test_yes_u_r_right));
            }
            else {
                mTitleText.setText(makeTitle(getString(R.string.jay_test_beat_count),result.getAdditional().getIncorrect()));
            }
        }
        else {
            mTitleText.setText(makeTitle(getString(R.string.jay_test_wrong_count),result.getAdditional().getIncorrect()));
            mrlContent.removeAllViews();
            mrlContent.addView(new JayTestWrongView(this, mCallBack));
        }
    }

    /**
     * Formats the template with lValue and colors red the first place the number's digits appear.
     * For a template "beat %d" and 12, the text is "beat 12", the digits are found at index 5, and
     * the span covers 5 to 7. If the template text already holds the same digits earlier, that
     * earlier spot is colored instead.
     */
    private CharSequence makeTitle(String strTpFormat, long lValue)
    {
        String strTitle = String.format(strTpFormat, lValue);
        int iContinuousTimePos = strTitle.indexOf(Long.toString(lValue));

        SpannableStringBuilder ssb = new SpannableStringBuilder(strTitle);
        ForegroundColorSpan fcsContinuous = new ForegroundColorSpan(getResources().getColor(R.color.common_color_text_red));
        ssb.setSpan(fcsContinuous,iContinuousTimePos,iContinuousTimePos + Long.toString(lValue).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ssb;
    }

    private JayTestCommitResult getDebugResult() {
        JayTestCommitResult result = new JayTestCommitResult();
        JayTestCommitResultAdditional additional = new JayTestCommitResultAdditional();
        additional.setData(35478L,2,2,100,50);
        result.setData(false,"",additional);
        return  result;
    }

    private void showWaitToCommitDlg() {
        // Built on first use and then reused, so repeated commits keep one dialog.
        if (null == mWaitToCommitDlg) {
            mWaitToCommitDlg = new DialogUtils(JayTestActivity.this, DialogUtils.DialogEnum.MATERIAL)
                    .content(R.string.jay_test_committing_answer)
                    .progress(true, 0).progressColorRes(R.color.gray);
        }

        mWaitToCommitDlg.show();
    }

    private void dismissWaitToCommitDlg() {
        // Guards against calling dismiss on a dialog that was never created.
        if (null != mWaitToCommitDlg) {
            mWaitToCommitDlg.dismiss();
        }
    }

    /**
     * Receives events from the question view and the result views placed in mrlContent.
     */
    private IJayTestOperateCallBack mCallBack = new IJayTestOperateCallBack() {
        @Override
        public void onSelectAnOption() {
            mbSureToGoBack = true;
        }

        @Override
        public void onCommitAnswer(JayTestQuestionOption option) {
            // mSubmitDlg may already exist from a leave confirmation. Only its colors and buttons
            // are fixed here, while the title, content and positive action are set again below on
            // every use.
            if (null == mSubmitDlg) {
                mSubmitDlg = new DialogUtils(JayTestActivity.this, DialogUtils.DialogEnum.MATERIAL)
                .titleColorRes(R.color.black_87)
                        .contentColorRes(R.color.black_50)
                .positiveText(R.string.agree)
                .positiveColorRes(R.color.blue)
                .negativeText(R.string.disagree)
                .negativeColorRes(R.color.black);

            }

            mSubmitDlg.title(JayTestActivity.this.getString(R.string.jay_test_commit_answer_title)).
                    content(String.format(JayTestActivity.this.getString(R.string.jay_test_note_of_answer),mQuestion.getExp()))
                    .onPositive(new DialogUtils.SingleClickCallback() {
                        @Override
                        public void onClick(DialogUtils dialog) {
                            commitAnswer();
                        }
                    }).show();

            // Stored after show() returns but before any button can be tapped, so commitAnswer
            // sees this option when the user agrees.
            mSelectedOption = option;
        }

        @Override
        public void onGotoMeActivity() {
            JayTestActivity.this.finish();
        }

        @Override
        public void onGotoJayBar() {
            // Asks the main tab screen, through the event bus, to switch to its bar tab, then
            // closes this screen.
            EventBus.getDefault().post(new SwitchMainTabEvent(MainTabActivity.FragmentEnum.BAR));
            JayTestActivity.this.finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent keyEvent){
        // Back shows the confirm dialog when needed and is consumed here; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sureToGoBack();
            return true;
        }

        return super.onKeyDown(keyCode,keyEvent);
    }

    /**
     * Shared by the commit confirmation and the leave confirmation.
     */
    private DialogUtils mSubmitDlg;
    private void sureToGoBack() {
        // If nothing is selected, or an answer has already been committed, nothing would be lost,
        // so the screen closes at once.
        if (mbSureToGoBack) {
            if (null == mSubmitDlg) {
                mSubmitDlg = new DialogUtils(JayTestActivity.this, DialogUtils.DialogEnum.MATERIAL)
                        .titleColorRes(R.color.black_87)
                        .contentColorRes(R.color.black_50)
                        .positiveText(R.string.agree)
                        .positiveColorRes(R.color.blue)
                        .negativeText(R.string.disagree)
                        .negativeColorRes(R.color.black);

            }

           // The title is cleared because the commit confirmation may have set one on this same
           // dialog object.
           mSubmitDlg.title(null)
                   .content(String.format(getString(R.string.jay_test_sure_to_go_back),mQuestion.getExp()))
                    .onPositive(new DialogUtils.SingleClickCallback() {
                        @Override
                        public void onClick(DialogUtils dialog) {
                            mSubmitDlg.dismiss();
                            JayTestActivity.this.finish();
                        }
                    }).show();
        }
        else {
            finish();
        }
    }

}
