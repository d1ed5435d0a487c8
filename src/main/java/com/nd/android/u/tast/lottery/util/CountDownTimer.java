/*
 * Forwards both durations, in milliseconds, to Android's CountDownTimer; onTick and onFinish stay
 * abstract.
 */
package com.nd.android.u.tast.lottery.util;

/**
 * 倒计时：每隔 countDownInterval 调用 onTick，到时调用 onFinish；可在 onTick 中 cancel()
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
