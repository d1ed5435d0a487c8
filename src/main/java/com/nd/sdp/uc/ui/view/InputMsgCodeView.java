/*
 * Verification-code field with a 60-second resend countdown driven by a Handler. resetTimer starts
 * the countdown. The runnable advances mSecondPast once a second and shows the remaining seconds.
 * stopTimer swaps the label back to the send button and clears the state. recordTimer pauses by
 * storing the current time and removing pending ticks, and resetTimerRemain resumes by adding the
 * whole seconds that passed. Tapping send hides the keyboard and calls the resend listener, and
 * restarting the countdown is left to the caller.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.uc.R;

import java.util.Date;

public class InputMsgCodeView extends LinearLayout{

    private final int RESEND_SECOND = 60;
    public static final int CODE_LENGTH = 6;

    public interface IDoFinshSubmitListener{
        public void doFinshSubmit(String msgCode);
    }

    public interface IDoResendCodeListener{
        public void doResend();
    }

    private IDoFinshSubmitListener mDoFinishListener;
    private IDoResendCodeListener mDoResendListener;
    private EditText mEtMsgCode;
    private TextView tvCountDown;
    private TextView tvSend;
    /**
     * The Handler binds to the constructing thread's Looper, so ticks and label updates run on
     * that thread.
     */
    private Handler handler = new Handler();
    private Context mContext;

    private final int MILLI_SECONDS_PER_SECOND = 1000;
    /**
     * Seconds counted so far; the label shows RESEND_SECOND minus this value.
     */
    private int mSecondPast = 0;

    private boolean mIsRunning = false;

    private long mCurTime = 0;

    public  InputMsgCodeView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        initView();
    }

    public void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.uc_component_view_input_msg_code, this, true);
        mEtMsgCode = (EditText) findViewById(R.id.et_mobile_code);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        tvSend = (TextView) findViewById(R.id.tvSendCode);
        tvSend.setOnClickListener(reSendListener);
    }

    public void setNextSubmitListener(IDoFinshSubmitListener listener){
        mDoFinishListener = listener;
    }


    public void setResendListener(IDoResendCodeListener resendListener) {
        this.mDoResendListener = resendListener;
    }

    public void clearMsgCode(){
        if (mEtMsgCode != null) {
            mEtMsgCode.setText("");
        }
    }

    public void resetTimer(){
        // The guard stops a second chain of ticks from being posted, which would make the
        // countdown run twice as fast.
        if (!mIsRunning) {
            mIsRunning = true;
            resendCountDown();
        }
    }

    public void resetTimerRemain() {
        if (!mIsRunning) {
            return;
        }

        // For example, paused at 20 and resumed 15.8 seconds later, 15 is added to reach 35, the
        // label shows 25 and ticking resumes a second later. The fraction is dropped.
        int iSecond = (int)((new Date().getTime()-mCurTime)/ MILLI_SECONDS_PER_SECOND);
        mSecondPast += iSecond;
        // Past 60 the timer stops at once. Exactly 60 shows 0 and leaves the next tick to stop it.
        if (mSecondPast > RESEND_SECOND) {
            stopTimer();
        }
        else {
            tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND - mSecondPast));
            handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
        }
    }

    @Deprecated
    public void recordTimer() {
        if (!mIsRunning ) {
            return;
        }
        // Saves the pause time and removes the pending tick, so the counter stays frozen until
        // resetTimerRemain.
        mCurTime = new Date().getTime();
        handler.removeCallbacks(runnable);
    }

    /**
     * Neither resets the counter nor sets the running flag. It relies on stopTimer having zeroed
     * mSecondPast and on resetTimer setting mIsRunning.
     */
    public void resendCountDown() {
        tvCountDown.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.GONE);
        tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND));
        handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
    }

    public void stopTimer() {
        tvSend.setVisibility(View.VISIBLE);
        tvCountDown.setVisibility(View.GONE);
        // Removing the pending tick ensures the runnable cannot fire after the send button is
        // back.
        handler.removeCallbacks(runnable);
        mSecondPast = 0;
        mIsRunning = false;
    }

    public int getSecondPast() {
        return mSecondPast;
    }

    /**
     * These setters only change fields and post or remove no tick, so after setIsRunning(true) the
     * countdown still needs resetTimerRemain to resume.
     */
    public void setSecondPast(int secondPast) {
        this.mSecondPast = secondPast;
    }

    public long getCurTime() {
        return mCurTime;
    }

    public void setCurTime(long curTime) {
        this.mCurTime = curTime;
    }

    public boolean getIsRunning() {
        return mIsRunning;
    }

    public void setIsRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

    private OnClickListener reSendListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != mContext) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtMsgCode.getWindowToken(), 0);
            }

            // Without a resend listener, a tap only hides the keyboard.
            if (null != mDoResendListener) {
                mDoResendListener.doResend();
                return;
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // For example, the 59th tick shows 1 and reposts itself; the 60th reaches
            // RESEND_SECOND and calls stopTimer.
            mSecondPast++;
            if (mSecondPast < RESEND_SECOND)
                {
                tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND - mSecondPast));
                handler.postDelayed(this, MILLI_SECONDS_PER_SECOND);
            } else
                {
                stopTimer();
            }
        }
    };

    public void setTextWatcher(TextWatcher textWatcher){
        mEtMsgCode.addTextChangedListener(textWatcher);
    }

    public String getMsgCode(){
        return mEtMsgCode.getText().toString().trim();
    }
}
