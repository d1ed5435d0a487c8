/*
 * Draws a row of five circles with four equal gaps and fills the first circles to match the
 * continuous-correct count in a test result. The gap width can only be computed after layout, so a
 * one-shot global layout listener sizes the dividers. setData may arrive before or after that, and
 * two ready flags make initProgress run as soon as both the measured view and the data exist.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.JayTestCommitResult;

public class JayTestCorrectStatistic extends LinearLayout {

    private Context mContext;
    private ImageView mivFirstTime;
    private ImageView mivSecondTime;
    private ImageView mivThirdTime;
    private ImageView mivFourthTime;
    private ImageView mivFifthTime;
    private RelativeLayout mrlDiv1;
    private RelativeLayout mrlDiv2;
    private RelativeLayout mrlDiv3;
    private RelativeLayout mrlDiv4;
    /**
     * Both flags only ever go from false to true; whichever of layout or setData finishes second
     * triggers initProgress.
     */
    private boolean mbViewReady;
    private boolean mbDataReady;
    private int miViewWidth = 0;
    private JayTestCommitResult mResult;

    private static final int CIRCLE_COUNT = 5;
    private static final int DIV_COUNT = 4;

    public JayTestCorrectStatistic(Context context) {
        super(context);
        init(context);
    }

    public JayTestCorrectStatistic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.jay_test_correct_statistic, this, true);
        getViewWidthAndInit();
    }

    private void getViewWidthAndInit() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so that sizing runs once, on the first layout pass.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                miViewWidth = getWidth();
                initView();
                mbViewReady = true;
                if (mbDataReady) {
                    initProgress(mResult);
                }
            }
        });
    }

    private void initView() {
        int iWidthOfCircle = (int) mContext.getResources().getDimension(R.dimen.dimen_dip25);
        // The width left after five circles of the dimen size is split evenly across the four
        // dividers; e.g. a 500 px view with 50 px circles leaves 250, so each divider gets 62 px
        // after integer division.
        int iWidthForAllDiv = miViewWidth - iWidthOfCircle * CIRCLE_COUNT;
        int iWidthOfDiv = iWidthForAllDiv / DIV_COUNT;

        mrlDiv1 = (RelativeLayout) findViewById(R.id.rl_div1);
        mrlDiv2 = (RelativeLayout) findViewById(R.id.rl_div2);
        mrlDiv3 = (RelativeLayout) findViewById(R.id.rl_div3);
        mrlDiv4 = (RelativeLayout) findViewById(R.id.rl_div4);

        mivFirstTime = (ImageView) findViewById(R.id.iv_first_time);
        mivSecondTime = (ImageView) findViewById(R.id.iv_second_time);
        mivThirdTime = (ImageView) findViewById(R.id.iv_third_time);
        mivFourthTime = (ImageView) findViewById(R.id.iv_fourth_time);
        mivFifthTime = (ImageView) findViewById(R.id.iv_fifth_time);

        // One LayoutParams object with the computed width is shared by all four dividers.
        LayoutParams lp = (LayoutParams) mrlDiv1.getLayoutParams();
        lp.width = iWidthOfDiv;
        mrlDiv1.setLayoutParams(lp);
        mrlDiv2.setLayoutParams(lp);
        mrlDiv3.setLayoutParams(lp);
        mrlDiv4.setLayoutParams(lp);
    }

    public void setData(JayTestCommitResult result) {
        // Null data is stored and flagged ready, then ignored by initProgress.
        mResult = result;
        mbDataReady = true;
        if (mbViewReady) {
            initProgress(mResult);
        }
    }


    private void initProgress(JayTestCommitResult result) {
        if (result != null) {
            // A count of 3 fills the first three circles, any count of 5 or more fills all five,
            // and 0 or less fills none. Circles are never reset, so a later lower count leaves
            // earlier fills in place.
            int iContinuousCorrectTime = result.getAdditional().getCorrect();
            if (iContinuousCorrectTime > 0) {
                mivFirstTime.setBackgroundResource(R.drawable.jay_test_correct_done);
            }
            if (iContinuousCorrectTime > 1) {
                mivSecondTime.setBackgroundResource(R.drawable.jay_test_correct_done);
            }
            if (iContinuousCorrectTime > 2) {
                mivThirdTime.setBackgroundResource(R.drawable.jay_test_correct_done);
            }
            if (iContinuousCorrectTime > 3) {
                mivFourthTime.setBackgroundResource(R.drawable.jay_test_correct_done);
            }
            if (iContinuousCorrectTime > 4) {
                mivFifthTime.setBackgroundResource(R.drawable.jay_test_correct_done);
            }
        }
    }

}
