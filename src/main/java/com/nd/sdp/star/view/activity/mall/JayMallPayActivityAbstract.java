/*
 * Runs a payment through the pay SDK, then confirms it with the server. doPay checks and
 * serializes the SDK result and starts Pay.doPay with a handler whose callback posts the PayState
 * back to the handler's thread. There, cancel and fail go straight to subclass hooks, while
 * success or pending opens a wait dialog and a 30-second countdown that polls the subclass's
 * order-state command. The first confirmed success reports onPaySuccess; if the countdown ends
 * first, onPayWaiting is reported instead, and callSuccess keeps it to one of them per countdown.
 */
package com.nd.sdp.star.view.activity.mall;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.model.ChargeInfo;
import com.nd.model.PayState;
import com.nd.paysdk.Pay;
import com.nd.paysdk.PayCallBack;
import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CmdRequest;
import com.nd.sdp.star.model.domain.PaySdkResult;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.view.base.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class JayMallPayActivityAbstract extends BaseActivity {

	private CountDownTimer resultTimer;

	private ProgressDialog mWaitDlg;

    /**
     * Countdown length in seconds; the timer multiplies it by 1000, so 30 gives 30000 ms.
     */
    private long untilFinished = 30;
    
    /**
     * Set by whichever path reports first, so a late poll reply or onFinish cannot report a second
     * outcome.
     */
    private boolean callSuccess = false;
	
	protected PayState mPayState;
    
	protected boolean doPay(PaySdkResult sdkResult) {
		// The SDK is started only for error code "0" with non-empty pay params; otherwise the
		// caller gets false and nothing is shown.
		if (sdkResult == null || !"0".equals(sdkResult.getErrorCode())
				|| sdkResult.getPaySdkDataResult() == null
				|| sdkResult.getPaySdkDataResult().getPayParams() == null
				|| sdkResult.getPaySdkDataResult().getPayParams().length() <= 0)
			return false;
		String payInfo;
		try {
			payInfo = new ObjectMapper().writeValueAsString(sdkResult);
		} catch (JsonProcessingException e) {
			LogUtils.d("TAG_MALL", "前台支付失败:支付信息转换为json出错");
			return false;
		}
		// The handler binds to the looper of the thread calling doPay and holds the activity
		// weakly, so a destroyed activity just drops the result.
		Pay.doPay(this, payInfo, new PayResultHandler(this));
		return true;
	}

	private static class PayResultHandler extends Handler implements
			PayCallBack {

		WeakReference<JayMallPayActivityAbstract> activityRef;

		public PayResultHandler(JayMallPayActivityAbstract activity) {
			activityRef = new WeakReference<JayMallPayActivityAbstract>(activity);
		}

		@Override
		public void onComplete(ChargeInfo arg0, PayState payState, int arg2) {
			// Posting through the handler moves the result onto the handler's thread before any UI
			// work runs.
			Message msg = new Message();
			msg.obj = payState;
			super.sendMessage(msg);

		}

		@Override
		public void handleMessage(Message msg) {
			JayMallPayActivityAbstract activity = activityRef.get();

			if (msg == null || !(msg.obj instanceof PayState)
					|| activity == null)
				return;
			activity.mPayState = (PayState) msg.obj;
			switch (activity.mPayState) {
			case Cancel:
				LogUtils.d("TAG_MALL", "前台支付返回值:支付取消");
				activity.onPayCancel();
				break;

			case Fail:
				LogUtils.d("TAG_MALL", "前台支付返回值:支付失败");
				activity.onPayFail();
				break;

			case Success:
				onUmEvent(activity, "PAY_SUCCESS");
				LogUtils.d("TAG_MALL", "前台支付返回值:支付成功");
				activity.startTimer();
				break;

			case Paying:
				LogUtils.d("TAG_MALL", "前台支付返回值:支付结果确认中");
				activity.startTimer();
				break;

			}

		}

	}

	protected abstract void onPaySuccess();

	protected abstract void onPayCancel();

	protected abstract void onPayWaiting();

	protected abstract void onPayFail();

	private void startTimer() {
		// Reset so this new countdown can report an outcome.
		callSuccess = false;
		showWaitDlg();
		resultTimer = createResultTimer();
		resultTimer.start();
	}

	private void showWaitDlg() {
		mWaitDlg = ProgressDialog.show(this, "", getString(R.string.jay_mall_querying_pay_result),
				true, true);
		mWaitDlg.setCanceledOnTouchOutside(false);
		mWaitDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				finish();
			}
		});
	}

	private CountDownTimer createResultTimer() {
		return new CountDownTimer(untilFinished * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// With 30 seconds, polling happens when leftSeconds is 27 or more, then at 22, 17,
				// 12, 7 and 2.
				long leftSeconds = millisUntilFinished / 1000;
				// poll the order state during the first seconds, then every 5 seconds
				if (leftSeconds >= untilFinished - 3 || leftSeconds % 5 == 2) {

					CmdRequest cmd = getOrderStateCmd();
					postCommand(cmd, new CmdCallback() {

						@Override
						public void onSuccess(Object result) {
							boolean success = checkOrderState(result);
							if (success && !callSuccess) {
								callSuccess = true;
								// Cancel stops further ticks; the manual onFinish then does
								// nothing because callSuccess is already true.
								resultTimer.cancel();
								resultTimer.onFinish();
								mWaitDlg.dismiss();
								onPaySuccess();
							}
						}

						@Override
						public void onFail(Exception error) {
						}
					});
				}
			}

			@Override
			public void onFinish() {
				// A timeout without confirmed success is reported as waiting, not as failure.
				if (!callSuccess){
					callSuccess = true;
					mWaitDlg.dismiss();
					onPayWaiting();
				}
			}

		};
	}
	
	protected abstract boolean checkOrderState(Object result);
	protected abstract CmdRequest getOrderStateCmd();
}
