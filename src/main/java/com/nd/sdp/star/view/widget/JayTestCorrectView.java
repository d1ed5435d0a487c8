/*
 * Builds the panel shown after a correct test answer from a commit result passed at construction.
 * initView inflates the layout and hands the same result to the nested JayTestCorrectStatistic for
 * the circle row. setData then fills a progress sentence with its numbers in red, sets the
 * experience gained, and wires a link that forwards to the callback's onGotoMeActivity.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.JayTestCommitResult;
import com.nd.sdp.star.view.userInterface.IJayTestOperateCallBack;

public class JayTestCorrectView extends RelativeLayout {

    /**
     * Continuous-correct counts of 1 and 5 choose their own progress text, and a count of 5 also
     * adds the bonus to the experience text.
     */
    private static final int CORRECT_FIRST_TIME = 1;
    private static final int EXTRA_EXP_COUNT = 5;
    private Context mContext;
    private JayTestCommitResult mResult;
    private TextView mtvProgressDesc;
    private TextView mtvObtainingExpValue;
    private TextView mtvGoMeActivity;

    private IJayTestOperateCallBack mCallBack;

    public JayTestCorrectView(Context context) {
        // Leaves every field null and inflates nothing; only the three-argument constructor builds
        // the view.
        super(context);
    }

    /**
     * result must not be null, since getAdditional is read without a check.
     */
    public JayTestCorrectView(Context context, JayTestCommitResult result, IJayTestOperateCallBack callBack) {
        super(context);
        mContext = context;
        mResult = result;
        mCallBack = callBack;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.jay_test_correct_view, this, true);
        mtvProgressDesc = (TextView) findViewById(R.id.tv_progress_desc);
        mtvObtainingExpValue = (TextView) findViewById(R.id.tv_obtaining_exp_value);
        mtvGoMeActivity = (TextView) findViewById(R.id.tv_go_to_me_activity);
        JayTestCorrectStatistic correctStatistic = (JayTestCorrectStatistic) findViewById(R.id.correct_statistic);
        correctStatistic.setData(mResult);
        setData();
    }

    public void setData() {
        // 设置进度条文字
        makeProgressText();
        // 设置已经获得的经验值
        makeRetrievedExpText();
        mtvGoMeActivity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onGotoMeActivity();
                }
            }
        });
    }

    private void makeRetrievedExpText() {
        String strRetrievedExp;
        // 如果不是第五次正确 显示经验值直接返回值
        if (mResult.getAdditional().getCorrect() != EXTRA_EXP_COUNT) {
            // For example, exp 10 with extraExp 20 shows 10 for counts other than 5, and 10+20 at
            // a count of 5.
            strRetrievedExp = Integer.toString(mResult.getAdditional().getExp());
        } else { // 显示连续五次答对经验值
            StringBuilder sb = new StringBuilder(Integer.toString(mResult.getAdditional().getExp()));
            sb.append("+").append(Integer.toString(mResult.getAdditional().getExtraExp()));
            strRetrievedExp = sb.toString();
        }
        mtvObtainingExpValue.setText(strRetrievedExp);
    }

    private void makeProgressText() {
        int iContinuousTime = mResult.getAdditional().getCorrect();
        int iRemainTime = mResult.getAdditional().getRemain();
        int iExtraExp = mResult.getAdditional().getExtraExp();

        //第一次答对与后面不一样
        String strDesc;
        // The three format strings take different arguments: the done text for a count of 5 gets
        // only the count and the bonus, while the other two also get the remaining count.
        if (iContinuousTime == CORRECT_FIRST_TIME) {
            strDesc = String.format(mContext.getString(R.string.jay_test_progress_first_time_desc),
                    iContinuousTime, iRemainTime, iExtraExp);
        } else if (iContinuousTime == EXTRA_EXP_COUNT) { // 第五次 与后面不一样
            strDesc = String.format(mContext.getString(R.string.jay_test_progress_done_desc),
                    iContinuousTime, iExtraExp);
        } else {
            strDesc = String.format(mContext.getString(R.string.jay_test_progress_duplicate_desc),
                    iContinuousTime, iRemainTime, iExtraExp);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(strDesc);

        // 显示数字为特殊样式
        int iContinuousTimePos = strDesc.indexOf(Integer.toString(iContinuousTime));
        // The count is highlighted at the first place its decimal text appears in the formatted
        // sentence, so the sentence must not show that digit string earlier.
        ForegroundColorSpan fcsContinuous = new ForegroundColorSpan(getResources().getColor(R.color.common_color_text_red));
        ssb.setSpan(fcsContinuous, iContinuousTimePos, iContinuousTimePos + Integer.toString(iContinuousTime).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Later searches start one character past the previous match, which keeps the numbers in
        // the order count, remaining, bonus.
        int iExtraExpIndexFrom = iContinuousTimePos + 1;

        // A count of 5 uses the done text, which has no remaining number, so that search is
        // skipped and the bonus is looked for right after the count.
        if (iContinuousTime != EXTRA_EXP_COUNT) {
            int iRemainTimePos = strDesc.indexOf(Integer.toString(iRemainTime), iContinuousTimePos + 1);
            ForegroundColorSpan fcsRemain = new ForegroundColorSpan(getResources().getColor(R.color.common_color_text_red));
            ssb.setSpan(fcsRemain, iRemainTimePos, iRemainTimePos + Integer.toString(iRemainTime).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            iExtraExpIndexFrom = iRemainTimePos + 1;
        }

        // For example, with count 2, remain 3 and bonus 20, "2" is found first, "3" after it, then
        // "20" after the "3", and each gets its own red span.
        int iExtraExpPos = strDesc.indexOf(Integer.toString(iExtraExp), iExtraExpIndexFrom);
        ForegroundColorSpan fcsExtraExp = new ForegroundColorSpan(getResources().getColor(R.color.common_color_text_red));
        ssb.setSpan(fcsExtraExp, iExtraExpPos, iExtraExpPos + Integer.toString(iExtraExp).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mtvProgressDesc.setText(ssb);
    }

}
