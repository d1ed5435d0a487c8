/*
 * Builds a quiz question screen from a question: its text, one option row per option, and a commit
 * button. Every row reports taps to mOptionCallBack, which clears every mapped row, highlights the
 * ones whose value equals the tapped option's, records that option as the current answer, enables
 * commit and notifies the outer callback. Pressing commit passes the recorded option to
 * onCommitAnswer, or null if no option was tapped. Only the three-argument constructor inflates
 * and fills the view.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.JayTestQuestion;
import com.nd.sdp.star.model.domain.JayTestQuestionOption;
import com.nd.sdp.star.view.userInterface.IJayTestOperateCallBack;
import com.nd.sdp.star.view.userInterface.IJayTestOptionClickCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JayTestQuestionView extends LinearLayout {
    private JayTestQuestion  mQuestion;
    private JayTestQuestionOption mOption = null;
    private Context mContext;
    private TextView mtvQuestion;
    private LinearLayout mllQuestion;
    private Button mbtnCommit;
    private IJayTestOperateCallBack mCallBack;
    /**
     * Keyed by option value, so the tap handler can find and restyle rows.
     */
    private HashMap<Integer,View> mmapOptionView = new HashMap<>();
    private IJayTestOptionClickCallback mOptionCallBack = new IJayTestOptionClickCallback() {
        @Override
        public void onClickOption(JayTestQuestionOption optionSelected) {
            if(optionSelected != null) {
                // Clearing before selecting leaves only matching rows highlighted: with rows
                // valued 1, 2 and 3 and a tap on 2, rows 1 and 3 are cleared and row 2 is
                // selected.
                Iterator iter = mmapOptionView.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    JayTestOptionView option = (JayTestOptionView) entry.getValue();
                    option.clearSelect();
                    if (option.getOptionValue() == optionSelected.getOptionValue()) {
                        option.select();
                    }
                }
                mOption = optionSelected;
                // Commit is enabled here once any option has been chosen.
                mbtnCommit.setEnabled(true);
                if(mCallBack != null) mCallBack.onSelectAnOption();
            }
        }
    };
    public JayTestQuestionView(Context context) {
        super(context);
    }
    public JayTestQuestionView(Context context,JayTestQuestion question,IJayTestOperateCallBack callBack) {
        super(context);
        this.mContext = context;
        this.mQuestion = question;
        this.mCallBack = callBack;
        initView();
        // initView has to run first because it looks up mbtnCommit, which initEvent attaches the
        // listener to.
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.jay_test_question_view, this, true);
        mtvQuestion = (TextView) findViewById(R.id.tv_question);
        mllQuestion = (LinearLayout) findViewById(R.id.ll_el_question);
        mbtnCommit = (Button) findViewById(R.id.btn_commit);
        setData();
    }
    private void initEvent() {
        mbtnCommit.setOnClickListener(mClickListener);
    }

    private void setData() {
        if(mQuestion!=null) {
            mtvQuestion.setText(mQuestion.getQuestion());
            JayTestQuestionOption[] options = mQuestion.getOption();
            if(options != null) {
                int iLength = options.length;
                if(iLength>0) {
                    for(int index=0;index<iLength;index++) {
                        // Every row shares mOptionCallBack, so a tap on any row goes through the
                        // single handler above.
                        View option = new JayTestOptionView(mContext,options[index],mOptionCallBack);
                        mllQuestion.addView(option);
                        // A repeated option value replaces the earlier map entry; the earlier row
                        // stays on screen but is no longer cleared or selected by the tap handler.
                        mmapOptionView.put(options[index].getOptionValue(),option);
                    }
                }
            }
        }
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the commit button is wired to this listener; any other id does nothing.
            switch (v.getId()) {
                case R.id.btn_commit: {
                    if(mCallBack!=null) mCallBack.onCommitAnswer(mOption);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
}
