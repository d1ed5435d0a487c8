/*
 * Shows one won prize in a centered pop-up and handles the claim button according to the prize
 * record's flag. Flag 1 opens a confirmation alert, flag 2 reports the prize as already received,
 * and flag 3 shows a wait dialog while a CountDownTimer asks the hosting LotMainActivity for the
 * claim result once a second for up to five seconds. Any other flag simply closes the dialog.
 * Every way out goes through dismissDialogL, which sends 2 to the listener and clears mShow so the
 * next showDialog inflates and binds the views again. setPriseData has to be called before
 * showDialog, because the binding step and the click handler both read the prize record.
 */
package com.nd.android.u.tast.lottery.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;
import com.nd.android.u.tast.lottery.util.ToastUtils;

/**
 * 领奖页面
 * 
 *
 */
public class LotResultPopDialog extends Dialog {
	
    /*--------------------------------------------常量--------------------------------------------*/
	private final static Byte LOCK = 1;
    
    /*--------------------------------------------变量--------------------------------------------*/
	private Window window = null;
	/**
	 * Stops showDialog from inflating and showing a second time while the dialog is already open.
	 */
	private boolean mShow = false;
	private LotMainActivity mContext = null;
	// 领奖结果的回调
	private LotResultDialogListener myListener;
	// 用于显示物品的属性
	private ImageView aiv_prise_img;
	private TextView tv_priseRank, tv_prise_name;
	private Button btnDo, btnSell;
	// 0是领取，1是出售
	private int mButtonType = 0;
	// 每个中奖数据
	private LotUserData mPriseData;
	
	// 弹出同步等待框
    private ProgressDialog progressDialog;
    // 等待领取结果的超时时间
    private static final int TIME_OUT_IN_MS = 5 * 1000;
	
	// 按钮监听
	private View.OnClickListener OnBtnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The claim button is disabled first, so repeated taps cannot start a second claim or
			// a second timer while one is running.
			if (v.getId() == R.id.btn_get_prise) {
				btnDo.setEnabled(false);
				btnDo.setClickable(false);
				
				if(mPriseData.getFlag() == 1){
					startGetPrise(false);
				}
				else if(mPriseData.getFlag() == 2){
					dismissDialogL();
					ToastUtils.displayTimeLong(mContext, mContext.getString(R.string.lot_receive_succ));
				}
				else if(mPriseData.getFlag() == 3){
					// Only flag 3 waits asynchronously; the timer's ticks do the polling and close
					// this wait dialog.
					progressDialog = ProgressDialog.show(mContext, "", "正在领取中，请稍候……", false);
					timer.start();
				}
				else{
					dismissDialogL();
				}
			} else if (v.getId() == R.id.btn_sell) {
				// setView hides the sell button whenever prize data is present, so this path is
				// reachable only when no data was set.
				startGetPrise(true);
			}
		}

	};
	
	
	// 同步CountDownTimer
    private CountDownTimer timer = new CountDownTimer(TIME_OUT_IN_MS, 1000) {

        public void onTick(long millisUntilFinished) {
            // Asks the activity for the claim state of the current flag; any result other than OK
            // or FAILED keeps the timer running until the next tick.
            TaskResult result = mContext.getBusinessSystemClaimResult(mPriseData.getFlag());
            Log.d("@@", "claimResult:" + result);
            switch (result) {
            case OK:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.displayTimeLong(mContext, mContext.getString(R.string.lot_receive_succ));
    			dismissDialogL();
                // Cancelling stops further ticks and keeps onFinish from also showing the timeout
                // toast.
                this.cancel();
                break;
            case FAILED:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.displayTimeLong(mContext, mContext.getString(R.string.lot_receive_fail));
    			dismissDialogL();
                this.cancel();
                break;
            default:
                break;
            }
        }

        // Reached only when neither OK nor FAILED arrived within the five-second window.
        public void onFinish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtils.displayTimeLong(mContext, mContext.getString(R.string.lot_receive_timeout));
			dismissDialogL();
        }
    };
	
	
	/**
	 * The context must be LotMainActivity, because the timer calls getBusinessSystemClaimResult on
	 * it.
	 */
	public LotResultPopDialog(LotMainActivity context, LotResultDialogListener myListener) {
		super(context);
		this.mContext = context;
		this.myListener = myListener;
	}

	/**
	 * 初始化
	 */
	private void setView() {
		// 获奖信息UI相关
		aiv_prise_img = (ImageView)findViewById(R.id.aiv_prise_img);
		tv_priseRank = (TextView)findViewById(R.id.tv_priseRank);
		tv_prise_name = (TextView)findViewById(R.id.tv_prise_name);
		
		btnDo = (Button) findViewById(R.id.btn_get_prise);
		btnDo.setOnClickListener(OnBtnClick);
		btnDo.setEnabled(true);
		btnDo.setClickable(true);
		btnSell = (Button) findViewById(R.id.btn_sell);
		btnSell.setOnClickListener(OnBtnClick);
		
		// Without prize data the views keep their layout defaults and the sell button stays
		// visible.
		if(mPriseData != null){
			LotteryImageLoader.loadByDentryId(mContext, aiv_prise_img, mPriseData.getImageId(), LotteryImageLoader.ImageSize.SIZE_160);
			tv_priseRank.setText(TaskPubFunction.getLotRankString(mContext, mPriseData.getRank()));
			tv_prise_name.setText(mPriseData.getPrize_name());
			btnSell.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Views are bound here rather than in the constructor, so the prize data set beforehand is
	 * what gets displayed.
	 */
	public void showDialog() {
	    if (!mShow) {
			setContentView(R.layout.lot_result_pop_dialog);
			setView();
			window = this.getWindow();
			window.setWindowAnimations(R.style.PopSlideAnimation);
	        window.setGravity(Gravity.CENTER);
			mShow = true;
			show();
		}
	}

	/**
	 * 关闭当前窗口，回调给父窗口
	 */
	public void dismissDialogL() {
        // The listener receives 2 in every case (success, failure, timeout, back key), and it is
        // notified before the dialog is dismissed.
        if (myListener != null) {
            myListener.onResult(2);
        }
        dismiss();
        // Clearing the flag makes the next showDialog re-inflate the layout, which re-enables
        // btnDo.
        mShow = false;
	}
	
	@Override
	public void onBackPressed() {
	    // The back key goes through the same path, so the listener is still notified.
	    dismissDialogL();
	}
	
	public boolean isShow() {
	    return mShow;
	}

	/**
	 * 开始领取奖品
	 * @param isSell 意思是出售奖品
	 */
	protected void startGetPrise(boolean isSell) {
		// The claim path relabels the button to the confirm text and blocks further clicks; the
		// sell path leaves the button as it is.
		if (isSell)
			mButtonType = 1;
		else {
			mButtonType = 0;
			btnDo.setText(R.string.lot_prise_comfirm);
			btnDo.setClickable(false);
		}

		// Flag 1 with sell shows "not supported" and closes. Flag 1 with claim shows a
		// non-cancelable alert whose OK button closes this dialog. Any other flag shows a success
		// toast and closes.
		if(mPriseData.getFlag() == 1){
            if (1 == mButtonType) {
                ToastUtils.displayTimeLong(mContext, mContext.getString(R.string.lot_function_not_support));
                dismissDialogL();
            } else {
            	// 弹出领奖提示
            	Dialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.lot_get_prise_tip_title)
                .setMessage(R.string.lot_get_prise_tip_info)
                .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        dismissDialogL();
                    }
                })
                .setCancelable(false)
                .create();
            	alertDialog.show();
            }
            
        } 
		else{
            ToastUtils.displayTimeLong(mContext, mContext.getString(R.string.lot_get_prise_success));
            dismissDialogL();
        }
		
	}
	
	
	/**
	 * Must be set before showDialog and before any button click, since both read it without a null
	 * check.
	 */
	public void setPriseData(LotUserData priseData) {
		this.mPriseData = priseData;
	}
	
	
	
	/**
	 * 回调给父窗口
	 * 
	 *
	 */
	public interface LotResultDialogListener {
		/**
		 * dismissDialogL is the only caller shown, and it always passes 2.
		 */
		void onResult(int result);

	}

}
