/*
 * Runs a 20-cell prize ring screen. On resume, background tasks load the prize pool and the user's
 * remaining draw count, fill the cells and start a marquee of recent winners. A draw click starts
 * timeThread on timerHandler, which moves a highlight one cell every 100 ms, while a plain thread
 * asks the server for the result and writes it to resultPos. The Runnable keeps stepping until the
 * highlight reaches that cell, times out, or sees the error marker -2, and the handler then shows
 * the result dialog. Claim receipts arrive by broadcast and are kept per business type in a static
 * map, which getBusinessSystemClaimResult reads.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.common.task.GenericTask;
import com.nd.android.u.tast.lottery.common.task.TaskAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.util.CmpPropHelper;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.view.LotteryResultDialog;
import com.nd.android.u.tast.lottery.view.LotteryResultPickPrizeDialog;
import com.nd.android.u.tast.lottery.view.ScrollDoubleLayout;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it. It is keyed by business type and holds the latest claim
     * outcome for the current draw's log id; the draw thread clears it before each new result is
     * broadcast.
     */
    private static Map<Integer, TaskResult> busiSysProceeResultMap = new HashMap<Integer, TaskResult>();
    
    /**
     * getLotList fills it in place on the jackpot task thread. List index i maps to prize cell i +
     * 1, and the draw thread searches it for the winning category.
     */
    private List<LotPrise> mLotPriseList = new ArrayList<LotPrise>();
    private ImageButton btn_back;

    private ScrollDoubleLayout scrollDoubleLayout1;
    private TextView tv_no_lot_users;
    private LinearLayout btnStartLottery;

    private GenericTask mGetLotCountTask;
    private GenericTask mGetJackpotInfoTask;

    private LotteryResult mLotteryResult;

    private ProgressDialog m_dialog;

    private Context ctx;

    private ImageView[] prizeImgArr;
    private TextView[] prizeTvArr;
    private View[] prizeViewArr;

    private LinearLayout ll_lot0105, ll_lot0610, ll_lot1115, ll_lot1620;

    /**
     * Number of cells in the ring; the view arrays, the modulo in timeThread and the 1-based range
     * checks in the background helpers all rely on it.
     */
    private final int PRIZE_AMOUNT = 20;

    /**
     * Delay in milliseconds between highlight steps, so one full lap takes 20 × 100 = 2 seconds.
     */
    private final int TIME_POS = 100;

    private long tempTime;

    //扫动圈数
    private int curCircle = 2;

    //当前停留位置
    private int mCurrentPos = 1;

    //结果停留位置
    private int resultPos = -1;

    //移动总步数
    private int moveCount = mCurrentPos;

    /**
     * True from the draw click until the result dialog is dismissed or the spin ends in error or
     * timeout; while true it blocks new draws and the back key.
     */
    private boolean mIsLotterying = false;

    /**
     * Remaining draws: seeded from the itemcount extra, overwritten by LotteryCountTask,
     * decremented after each successful draw and shown by configLotteryTimeGraphics.
     */
    private int mLotNum = 0;
    /**
     * Set after a successful draw so that onDestroy posts the return event only when a draw
     * happened.
     */
    private boolean mHasLoted = false;

    private Handler timerHandler;

    private BitmapDrawable mLotOnBgBitmapDrawable;

    private ImageView ivNumQian, ivNumBai, ivNumShi, ivNumGe;
    private TextView tvMyLotteryRecord;

    private RelativeLayout lotlay;

    /**
     * Item type from the intent, defaulting to 10000; the server calls for the prize pool and the
     * count use it, and it decides whether a tip image shows.
     */
    private int mItemtype = 10000;

    /**
     * When not -1, the draw count is queried by this item id instead of by type.
     */
    private int mItemId = -1;

    /**
     * Turn id returned with the prize list; it is passed to the draw call, the recent-records
     * screen and the result.
     */
    private int mTurnId = 0;
    private boolean needBackButton = true;

    /**
     * Records third-party claim receipts. Missing extras fall back to their defaults, and a
     * business type of -1 drops the receipt.
     */
    private BroadcastReceiver businessSystemClaimResultReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		Log.d("@@", "EVENT_3RD_SYSTEM_CLAIM_RESULT onReceive()" + intent);
		if ("event_3rd_system_claim_result".equals(intent.getAction())) {
		    boolean claimResult = intent.getBooleanExtra("key_claim_result", false);
		    boolean isShowClaimResultMsg = intent.getBooleanExtra("key_is_show_claim_result_msg", true);
		    int businessType = intent.getIntExtra("key_business_type", -1);
		    long logId = intent.getLongExtra("key_lottery_log_id", -9999L);
		    if (businessType != -1) {
			// 只记录与当前中奖日志id相同的财务审核回执，过滤掉其他财务回执。
			if (logId == mLotteryResult.getId()) {
			    // The _WITHOUT_MSG variants keep the outcome but mark that no message should be
			    // shown; they are chosen when the sender sets key_is_show_claim_result_msg to
			    // false.
			    if (!isShowClaimResultMsg) {
				busiSysProceeResultMap.put(businessType,
						claimResult ? TaskResult.OK_WITHOUT_MSG : TaskResult.FAILED_WITHOUT_MSG);
			    } else {
				busiSysProceeResultMap.put(businessType, claimResult ? TaskResult.OK : TaskResult.FAILED);
			    }
			}
		    }
		}
	    }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.lot_main);

	ctx = this;

	mItemtype = getIntent().getIntExtra("itemtype", 10000);
	mItemId = getIntent().getIntExtra("itemid", -1);

	// Any value other than noneed, including a missing extra, keeps the back button visible.
	String isNeed = getIntent().getStringExtra("key_need_back_button");
	if ("noneed".equals(isNeed)) {
	    needBackButton = false;
	} else {
	    needBackButton = true;
	}

	mLotNum = getIntent().getIntExtra("itemcount", 0);

	// The highlight background is decoded once and shared by whichever cell is lit; onDestroy
	// recycles it.
	if (mLotOnBgBitmapDrawable == null) {
	    BitmapFactory.Options opt = new BitmapFactory.Options();   
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;       
	    opt.inPurgeable = true;       
	    opt.inInputShareable = true;
	    Bitmap bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.lot_on_bg);
	    mLotOnBgBitmapDrawable = new BitmapDrawable(bg);
	}

	// init data
	initComponent();

	// init event
	initEvent();
    }

    @Override
    protected void onResume() {
	super.onResume();

	// The prize pool is fetched only while the list is still empty, so returning to the screen
	// refreshes just the draw count.
	if (CommUtil.judgeNetWorkStatus(ctx)) {
	    if (mLotPriseList == null || mLotPriseList.isEmpty()) {
		// 获取奖池抽奖奖品信息
		getJackpotInfo();
	    }

	    // 获得抽奖次数
	    getLotteryCount();
	} else {
	    ToastUtils.display(ctx, this.getString(R.string.lot_network_error));
	}
    }

    @Override
    protected void onPause() {
	super.onPause();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped to
        // let the rest of the teardown run.
        try {
            if (businessSystemClaimResultReceiver != null) {
        	unregisterReceiver(businessSystemClaimResultReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are notified through EventBus only when a draw succeeded on this screen.
        if (mHasLoted) {
            de.greenrobot.event.EventBus.getDefault().post("event_lot_lottery_return");
        }

	// Stops any spin in progress so timeThread no longer posts to a destroyed activity.
	timerHandler.removeCallbacks(timeThread);
	if (mGetJackpotInfoTask != null && mGetJackpotInfoTask.getStatus() == GenericTask.Status.RUNNING) {
	    mGetJackpotInfoTask.cancel(true);
	}
	if (m_dialog != null && m_dialog.isShowing()) {
	    m_dialog.dismiss();
	}
	chgBackGrountNormal(mCurrentPos);

	// The bitmap is recycled last; chgBackGrountOver checks isRecycled, so a late step after this
	// does nothing.
	if (mLotOnBgBitmapDrawable != null) {
	    Bitmap bmp = mLotOnBgBitmapDrawable.getBitmap();
	    if (bmp != null && !bmp.isRecycled()) {
		bmp.recycle();
	    }
	    mLotOnBgBitmapDrawable = null;
	}

    }

    protected void initComponent() {
	//设置背景
	BitmapDrawable bg = CmpPropHelper.get().getImageProperty("lottery_page_bg");
	if (bg != null) {
	    findViewById(R.id.view_root).setBackgroundDrawable(bg);
	}

	btn_back = (ImageButton) findViewById(R.id.btn_back);
	btn_back.setOnClickListener(this);
	if (needBackButton) {
	    btn_back.setVisibility(View.VISIBLE);
	} else {
	    btn_back.setVisibility(View.GONE);
	}
	

	scrollDoubleLayout1 = (ScrollDoubleLayout) findViewById(R.id.scroll_lot_users1);
	scrollDoubleLayout1.setOnClickListener(this);

	lotlay = (RelativeLayout) findViewById(R.id.lotlay);
        // 无人抽奖提示框
        tv_no_lot_users = (TextView) findViewById(R.id.tv_no_lot_users);
        tv_no_lot_users.setOnClickListener(this);

	btnStartLottery = (LinearLayout) findViewById(R.id.ll_start_lot);
	btnStartLottery.setOnClickListener(this);
	// Stays disabled until the prize pool has loaded or a positive draw count arrives.
	btnStartLottery.setEnabled(false);
	//设置抽奖按钮背景
	BitmapDrawable btnNormal = CmpPropHelper.get().getImageProperty("lottery_button_normal");
	BitmapDrawable btnPressed = CmpPropHelper.get().getImageProperty("lottery_button_click");

        // Null when either button image is missing, which leaves the layout's own background in
        // place.
        StateListDrawable btnBgStart = getStateListDrawable(btnNormal, btnPressed);
        if (btnBgStart != null) {
            btnStartLottery.setBackgroundDrawable(btnBgStart);
        }

	// Item types 10001 and 10002 each reveal the tip image with its own drawable; other types
	// leave it as the layout defines it.
	if (mItemtype == 10001) {
	    ImageView ivLotTip = (ImageView) findViewById(R.id.iv_new_year_tip);
	    ivLotTip.setVisibility(View.VISIBLE);
	    ivLotTip.setBackgroundResource(R.drawable.lot_new_year_tip);
	} else if (mItemtype == 10002) {
	    ImageView ivLotTip = (ImageView) findViewById(R.id.iv_new_year_tip);
	    ivLotTip.setVisibility(View.VISIBLE);
	    ivLotTip.setBackgroundResource(R.drawable.lot_new_year_tip_2);

	}
	//prizeViewArr
	prizeViewArr = new View[PRIZE_AMOUNT];
	prizeImgArr = new ImageView[PRIZE_AMOUNT];
	prizeTvArr = new TextView[PRIZE_AMOUNT];

	// Cells are looked up by the generated names ll_lotN, aiv_lotN_img and lotN_name for N =
	// 1..20, so the layout must declare all twenty of each.
	for (int i = 0; i < PRIZE_AMOUNT; i++) {
	    String prizeViewId = "ll_lot" + (i + 1);
	    int prizeViewResId = getResId(prizeViewId, R.id.class);
	    prizeViewArr[i] = (View) findViewById(prizeViewResId);

	    String prizeImgViewId = "aiv_lot" + (i + 1) + "_img";
	    int prizeImaResId = getResId(prizeImgViewId, R.id.class);
	    prizeImgArr[i] = (ImageView) findViewById(prizeImaResId);

	    String prizeTvViewId = "lot" + (i + 1) + "_name";
	    int prizeTvResId = getResId(prizeTvViewId, R.id.class);
	    prizeTvArr[i] = (TextView) findViewById(prizeTvResId);
	    
	}
	ll_lot0105 = (LinearLayout) findViewById(R.id.ll_lot0105);
	ll_lot0610 = (LinearLayout) findViewById(R.id.ll_lot0610);
	ll_lot1115 = (LinearLayout) findViewById(R.id.ll_lot1115);
	ll_lot1620 = (LinearLayout) findViewById(R.id.ll_lot1620);

	ivNumQian = (ImageView) findViewById(R.id.lot_iv_num_qian);
	ivNumBai = (ImageView) findViewById(R.id.lot_iv_num_bai);
	ivNumShi = (ImageView) findViewById(R.id.lot_iv_num_shi);
	ivNumGe = (ImageView) findViewById(R.id.lot_iv_num_ge);

	// 中奖记录
	tvMyLotteryRecord = (TextView) findViewById(R.id.tvMyLotteryRecord);
        String str = CmpPropHelper.get().getProperty("my_lottery_record_button_title", null);
        if (!TextUtils.isEmpty(str)) {
            tvMyLotteryRecord.setText(str);
        }
	tvMyLotteryRecord.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(LotMainActivity.this, MyLotteryRecordListActivity.class);
		startActivity(intent);
	    }
	});
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	// Cells are sized to a fifth of the screen width. The two strips that get a height and the two
	// that get a width form the four sides of the ring; at 1080 px wide each gets 216 px.
	if (dm.widthPixels > 0) {
	    int wid = dm.widthPixels / 5;

	    if (wid > 0) {
		RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) ll_lot0105.getLayoutParams();
		mlp.height = wid;
		ll_lot0105.setLayoutParams(mlp);
		RelativeLayout.LayoutParams mlp1 = (RelativeLayout.LayoutParams) ll_lot0610.getLayoutParams();
		mlp1.width = wid;
		ll_lot0610.setLayoutParams(mlp1);
		RelativeLayout.LayoutParams mlp2 = (RelativeLayout.LayoutParams) ll_lot1115.getLayoutParams();
		mlp2.height = wid;
		ll_lot1115.setLayoutParams(mlp2);
		RelativeLayout.LayoutParams mlp3 = (RelativeLayout.LayoutParams) ll_lot1620.getLayoutParams();
		mlp3.width = wid;
		ll_lot1620.setLayoutParams(mlp3);
	    }
	}
    }

    protected void initEvent() {
	// Shows the count from the intent before any server response arrives.
	configLotteryTimeGraphics();
	
	// 注册3rd财务审核回执
	registerReceiver(businessSystemClaimResultReceiver, new IntentFilter("event_3rd_system_claim_result"));

	// Runs on the main thread and is the only place the spin's visible state changes. timeThread
	// sends what = -1 for an error, 0 for a timeout, 1 for the final stop and 2 for one step, with
	// the cell position modulo 20 in obj.
	timerHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		int currentPos;
		switch (msg.what) {
		    case -1: {
			//出错了,重置
			mIsLotterying = false;
			btnStartLottery.setEnabled(true);
			// Keeps the -2 marker so no further steps run; the next click resets it to -1.
			resultPos = -2;
			if (msg.obj != null) {
			    currentPos = (Integer) msg.obj;

			    //修改当前位置
			    mCurrentPos = currentPos;
			    // The next spin continues from the cell where this one stopped.
			    moveCount = mCurrentPos;
			    //更换移动后的底图
			    chgBackGrountNormal(-1);
			}
			break;
		    }
		    case 0: {//超时

			mIsLotterying = false;
			btnStartLottery.setEnabled(true);
			resultPos = -2;
			if (msg.obj != null) {
			    currentPos = (Integer) msg.obj;

			    //修改当前位置
			    mCurrentPos = currentPos;
			    moveCount = mCurrentPos;
			    //更换移动后的底图
			    chgBackGrountNormal(-1);
			}
			ToastUtils.displayTimeLong(ctx, getString(R.string.lot_fail_timeout));
			break;
		    }
		    case 1: {
			//修改当前位置
			mCurrentPos = resultPos;
			//此处清了一次
			resultPos = -1;
			//更换移动后的底图
			chgBackGrountNormal(mCurrentPos);

			// resultPos is a 0-based list index, so the winning cell is 1-based resultPos + 1. The
			// call before this clears the previous step's highlight, which sat on 1-based
			// resultPos; for resultPos 0, the out-of-range branch resets every cell instead.
			chgBackGrountOver(mCurrentPos + 1);
			moveCount = mCurrentPos;

			if (mLotteryResult != null) {
                            mLotteryResult.setTurnId(mTurnId);
                            Dialog dialog;
                            // Results that need a prize choice get the picking dialog; all others
                            // get the plain result dialog.
                            if (mLotteryResult.needPickPrize()) {
                        	dialog = new LotteryResultPickPrizeDialog(LotMainActivity.this, mLotteryResult);  
                            } else {
                        	dialog = new LotteryResultDialog(LotMainActivity.this, mLotteryResult);  
                            }
                            // Only dismissal ends the draw: it unlights the winning cell and
                            // re-enables the button, so back and new draws stay blocked while the
                            // dialog is up.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                		@Override
                		public void onDismiss(DialogInterface arg0) {
                		    chgBackGrountNormal(mCurrentPos + 1);
                		    mIsLotterying = false;
                		    btnStartLottery.setEnabled(true);
                		}
                            });
                            if(dialog.isShowing()){
                        	dialog.dismiss();
                            }
                            dialog.show();
			} else {
			    // A stop with no result still ends the draw, so the screen does not stay locked.
			    ToastUtils.display(ctx, R.string.lottery_finish_error);
			    mIsLotterying = false;
			    btnStartLottery.setEnabled(true);
			}
			break;
		    }

		    default: {
			// For a step, position p lights cell p + 1 and restores cell p. Position 0 is the wrap
			// from the last cell, so cell 20 is restored and cell 1 is lit.
			if (msg.obj != null) {
			    int pos = (Integer) msg.obj;

			    if (pos == 0) {
				// 最后一个奖扫描一个循环还原当前移动背景
				chgBackGrountNormal(PRIZE_AMOUNT);
				chgBackGrountOver(1);
				break;
			    }

			    // 前一个恢复正常背景
			    chgBackGrountNormal(pos);
			    // 当前高亮背景
			    chgBackGrountOver(pos + 1);
			    break;
			}
			break;
		    }
		}
	    }
	};
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.ll_start_lot) {

	    if (!CommUtil.judgeNetWorkStatus(ctx)) {
		ToastUtils.display(ctx, this.getString(R.string.lot_network_error));
	    } else if (!mIsLotterying && mLotNum > 0) {
		// Every draw starts with two required laps; timeThread adds more laps while it waits.
		curCircle = 2;

		mIsLotterying = true;

		btnStartLottery.setEnabled(false);
		//开始抽奖
		resultPos = -1;
		// The spin starts before the request, so the highlight moves while the server is working.
		timerHandler.postDelayed(timeThread, TIME_POS);
		new Thread() {
		    @Override
		    public void run() {
			tempTime = System.currentTimeMillis();
			try {
			    // Blocking server call on this plain thread. resultPos is the only signal back to
			    // timeThread, which reads it on every step.
			    mLotteryResult = TaskComFactory.getInstance().getLotteryCom().lottery(ctx, mTurnId);
			    resultPos = -1;
			    int priseLen = mLotPriseList.size();
			    // The loop does not break, so if several prizes share the category the last one
			    // wins. With no match, resultPos stays -1 and the spin runs until it times out.
			    for (int i = 0; i < priseLen; i++) {
				LotPrise priseItem = mLotPriseList.get(i);
				if (priseItem.getCateId() == mLotteryResult.getCateId()) {
				    resultPos = i;
				}
			    }
			    
			    // 归位
                            busiSysProceeResultMap.clear();
                            
                            // 广播中奖通知事件，由3rd实现相关逻辑
                            broadcastLotteryResultEvent(mLotteryResult);
                            
			    // The count and the digit images are changed only on the main thread.
			    runOnUiThread(new Runnable() {
				@Override
				public void run() {

				    mHasLoted = true;
				    
				    if (mLotNum > 0) {
					mLotNum--;
				    }
				    configLotteryTimeGraphics();
				}
			    });

			} catch (DaoException e) {
			    // Tells timeThread to stop at its next step and report an error.
			    resultPos = -2;
			    runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    new LotteryServerMsgParser(e).showMessageToast(ctx);
				}
			    });

			    e.printStackTrace();
			}
		    }
		}.start();

	    } else if (mLotNum == 0) {
		ToastUtils.display(ctx, R.string.lot_fail_notimes);
	    }
	} else if (v.getId() == R.id.scroll_lot_users1 || v.getId() == R.id.tv_no_lot_users) {
	    // 最近中奖记录
	    if (!CommUtil.judgeNetWorkStatus(ctx)) {
		ToastUtils.display(ctx, this.getString(R.string.lot_network_error));
	    } else {
		Intent intent = new Intent(this, RecentLotteryRecordListActivity.class);
		intent.putExtra("turnId", mTurnId);
		startActivity(intent);
	    }

	} else if (v.getId() == R.id.btn_back) {
	    onBackPressed();
	}
    }

    /**
     * StateListDrawable uses the first state set that matches. The pressed and focused entries
     * therefore come before the enabled one, and the empty set is the fallback for every other
     * state.
     */
    private StateListDrawable getStateListDrawable(Drawable normal, Drawable pressed) {
        if (normal == null || pressed == null) {
            return null;
        }
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, pressed);
        sd.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
        sd.addState(new int[] { android.R.attr.state_focused }, pressed);
        sd.addState(new int[] { android.R.attr.state_pressed }, pressed);
        sd.addState(new int[] { android.R.attr.state_enabled }, normal);
        sd.addState(new int[] {}, normal);
        return sd;
    }

    // 通过反射按名称查找资源id，找不到时返回-1
    private int getResId(String variableName, Class<?> c) {
	int i = -1;
	try {
	    // getInt(null) works because the generated R.id fields are static.
	    i = c.getDeclaredField(variableName).getInt(null);
	} catch (Exception e) {
	}
	return i;
    }

    /**
     * Public so that other screens can poll the claim state. A business type with no receipt yet
     * for this draw reads as WAIT.
     */
    public TaskResult getBusinessSystemClaimResult(int businessType){
	TaskResult result = busiSysProceeResultMap.get(businessType);
	Log.d("@@", "@@ getBusinessSystemClaimResult:" + result);
	if (result == null) {
	    result = TaskResult.WAIT;
	}
	return result;
    }
    
    /**
     * 广播中奖通知事件，由3rd实现相关逻辑
     * @param lotteryResult
     */
    private void broadcastLotteryResultEvent(LotteryResult lotteryResult) {
	// These keys match the extras the claim receiver reads back, so a receipt's log id can be
	// compared with mLotteryResult.getId().
	MapScriptable<String, Long> map  = new MapScriptable<String, Long>();
	map.put("key_lottery_log_id", lotteryResult.getId());
	map.put("key_business_type", Long.valueOf(lotteryResult.getType()));
	Log.d("@@", "@@ triggerEventSync EVENT_LOTTERY_RESULT");
	// Called from the draw thread after the static map is cleared, so receipts from an earlier
	// draw are gone before new ones can arrive.
	AppFactory.instance().triggerEvent(this, "event_lottery_result", map);
    }
    
    /**
     * 获得抽奖次数的Task Listener
     */
    private TaskListener mGetLotCountTaskListener = new TaskAdapter() {

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
	    // The task has already written mLotNum. A count of zero or less is set to 0 and disables
	    // the button; a positive count enables it only if prizes are loaded and the jackpot task
	    // is not still running.
	    if (result == TaskResult.OK) {
		if (mLotNum > 0) {
		    btnStartLottery.setEnabled(!mLotPriseList.isEmpty()
			    && (mGetJackpotInfoTask == null || mGetJackpotInfoTask.getStatus() != GenericTask.Status.RUNNING));
		} else {
		    mLotNum = 0;
		    btnStartLottery.setEnabled(false);
		}
		configLotteryTimeGraphics();
	    }
	}
    };

    /**
     * 获得抽奖次数的task
     */
    private class LotteryCountTask extends GenericTask {

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
	    try {
		// -1 is the default when the intent carried no itemid extra.
		if (mItemId != -1) {
		    mLotNum = TaskComFactory.getInstance().getLotteryCom().getLotteryTicketCountByItemId(mItemId);
		} else {
		    mLotNum = TaskComFactory.getInstance().getLotteryCom().getItemByType(mItemtype);
		}
	    } catch (DaoException e) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			new LotteryServerMsgParser(e).showMessageToast(ctx);
		    }
		});

		e.printStackTrace();
		// A failed count leaves mLotNum unchanged, and the listener ignores any result other than
		// OK.
		return TaskResult.FAILED;
	    } catch (Exception e) {
		e.printStackTrace();
		return TaskResult.FAILED;
	    }

	    return TaskResult.OK;
	}

    }

    @Override
    public void onBackPressed() {
	// Back is ignored for the whole draw, not only while the highlight moves.
	if (!mIsLotterying) {
	    super.onBackPressed();
	}

    }

    private String getDepartName(long uid) {
	return "";
    }

    /**
     * 跑马灯中奖记录
     */
    class MarqueeTask extends AsyncTask {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
         */
        private List<LotteryRecord[]> marqueeRecordPairs;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadMarqueeRecords(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            updateMarquee((TaskResult) result);
        }

        protected TaskResult loadMarqueeRecords(Object... params) {
            try {
        	LotteryRecordGroup recordGroup = TaskComFactory.getInstance().getLotteryCom().getRecordMarqueeRaffles();
        	marqueeRecordPairs = buildRecordPairs(recordGroup);
            } catch (DaoException e) {
        	runOnUiThread(new Runnable() {
        	    @Override
        	    public void run() {
        		new LotteryServerMsgParser(e).showMessageToast(LotMainActivity.this);
        	    }
        	});
        	e.printStackTrace();
        	return TaskResult.FAILED;
            } catch (Exception e) {
        	e.printStackTrace();
        	return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }

        protected void updateMarquee(TaskResult result) {
            if (result == TaskResult.OK) {
        	// An empty list shows the no-winners text in place of the marquee area; a failed load
        	// changes nothing.
        	if (marqueeRecordPairs == null || marqueeRecordPairs.size() == 0) {
        	    tv_no_lot_users.setVisibility(View.VISIBLE);
        	    lotlay.setVisibility(View.GONE);
        	} else {
        	    tv_no_lot_users.setVisibility(View.GONE);
        	    lotlay.setVisibility(View.VISIBLE);
        	    scrollDoubleLayout1.update(marqueeRecordPairs);
        	}
            }
        }

        /**
         * Records are paired for the two-line marquee. Five records give [r0, r1], [r2, r3] and
         * [r4, null], so the second slot may be null.
         */
        private List<LotteryRecord[]> buildRecordPairs(LotteryRecordGroup recordGroup) {

            List<LotteryRecord[]> marqueeDataList = null;
            // A missing group or item list yields an empty list, which updateMarquee shows as no
            // winners.
            if (recordGroup == null || recordGroup.getItems() == null) {
                marqueeDataList = new ArrayList<LotteryRecord[]>(0);
                return marqueeDataList;
            }

            marqueeDataList = new ArrayList<LotteryRecord[]>();
            LotteryRecord[] marqueeDataArr = null;

            for (int i = 0; i < recordGroup.getItems().size(); i++) {

        	if (i % 2 == 0) {
        	    marqueeDataArr = new LotteryRecord[2];
        	    marqueeDataArr[0] = recordGroup.getItems().get(i);

        	    // With an odd count the last record has no partner, so its half-filled pair is
        	    // added here.
        	    if (i == recordGroup.getItems().size() - 1) {
        		marqueeDataList.add(marqueeDataArr);
        	    }
        	} else {
        	    marqueeDataArr[1] = recordGroup.getItems().get(i);
        	    marqueeDataList.add(marqueeDataArr);
        	}
            }
            return marqueeDataList;
        }
    }

    private void getLotteryCount() {
	// A new task is created only if none is running, so repeated resumes do not start parallel
	// count requests.
	if (mGetLotCountTask == null || mGetLotCountTask.getStatus() != GenericTask.Status.RUNNING) {
	    mGetLotCountTask = new LotteryCountTask();
	    mGetLotCountTask.setListener(mGetLotCountTaskListener);
	    TaskParams params = new TaskParams();
	    mGetLotCountTask.execute(params);
	}

    }

    private void getJackpotInfo() {
	// The same rule applies to the prize pool: a new request starts only when none is running.
	if (mGetJackpotInfoTask == null || mGetJackpotInfoTask.getStatus() != GenericTask.Status.RUNNING) {
	    mGetJackpotInfoTask = new JackpotInfoTask();
	    mGetJackpotInfoTask.setListener(mGetJackpotInfoTaskListener);
	    TaskParams params = new TaskParams();
	    mGetJackpotInfoTask.execute(params);
	}

    }

    private TaskListener mGetJackpotInfoTaskListener = new TaskAdapter() {

	@Override
	public void onPreExecute(GenericTask task) {

	    // The wait dialog is cancelable, so the user can dismiss it while the task keeps running.
	    m_dialog = ProgressDialog.show(ctx, "", LotMainActivity.this.getString(R.string.lot_get_data_waiting), true);
	    m_dialog.setCancelable(true);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {

	    if (m_dialog != null) {
		m_dialog.dismiss();
	    }

	    if (result == TaskResult.OK) {
		// 更新页面内容
		initPriseList();
		// Lights the starting cell, which is cell 1 on first load.
		chgBackGrountOver(mCurrentPos);

		// 设置滚动条
		new MarqueeTask().execute();

		// Enabled regardless of the count; onClick still checks mLotNum before a draw.
		btnStartLottery.setEnabled(true);

	    } else if (result == TaskResult.FAILED) {
		if (task.message != null && !"".equals(task.message.trim())) {
		    // A message of -1 is shown as the generic network error text instead of being
		    // displayed as it is.
		    if ("-1".equals(task.getMessage())) {
			ToastUtils.display(ctx, LotMainActivity.this.getString(R.string.network_exception));
		    } else {
			ToastUtils.display(ctx, task.message);
		    }
		} else {
		    ToastUtils.display(ctx, LotMainActivity.this.getString(R.string.connection_fail));
		}
	    }
	}
    };

    private class JackpotInfoTask extends GenericTask {

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
	    try {
		// getLotList fills mLotPriseList in place and returns the turn id. A return of -1 only
		// raises a toast, and the task still reports OK.
		mTurnId = TaskComFactory.getInstance().getLotteryCom().getLotList(mLotPriseList, mItemtype);
		if (mTurnId == -1) {
		    runOnUiThread(new Runnable() {

			@Override
			public void run() {
			    ToastUtils.display(ctx, ctx.getString(R.string.LOTTERY_NO_AVAILABLE_JACKPOT));
			}
		    });
		}
	    } catch (DaoException dex) {
		// The parsed server message is kept on the task for the failure toast in the listener.
		message = new LotteryServerMsgParser(dex).getMessage(ctx);
		dex.printStackTrace();
		return TaskResult.FAILED;
	    } catch (Exception e) {
		return TaskResult.FAILED;
	    }

	    return TaskResult.OK;
	}

    }

    private void initPriseList() {

	int priseLen = mLotPriseList.size();
	for (int i = 0; i < priseLen; i++) {
	    LotPrise priseItem = mLotPriseList.get(i);
	    // Prizes beyond the twentieth have no cell and are not shown.
	    if (i < PRIZE_AMOUNT) {
		setValue(prizeImgArr[i], prizeTvArr[i], priseItem.getImageId(), priseItem.getCate_name());
	    }

	}
    }

    private void setValue(ImageView asyncImageView, TextView textView, String url, String name) {
	LotteryImageLoader.loadByDentryId(ctx, asyncImageView, url);
	textView.setText(name);
    }

    /**
     * Re-posts itself every TIME_POS ms until it sends a stop message. moveCount counts steps
     * across laps, and moveCount % 20 is the cell position.
     */
    private Runnable timeThread = new Runnable() {
	@Override
	public void run() {
	    if (resultPos == -2) {
		// 出错了
		Message msg = new Message();
		msg.what = -1;
		msg.obj = moveCount % PRIZE_AMOUNT;
		timerHandler.sendMessage(msg);

	    } else if (resultPos >= 0) {

		// Stops after the current laps plus the winning offset. Starting from moveCount 1 with
		// resultPos 5 and curCircle 2, steps run up to 44 and the 45th call triggers the stop,
		// which lights list index 5.
		if (moveCount >= curCircle * PRIZE_AMOUNT + resultPos) {
		    // 结果已经返回，发送消息结束扫动
		    Message msg = new Message();
		    msg.what = 1;
		    timerHandler.sendMessage(msg);
		} else {
		    // 通过handler更新当前界面内容
		    Message msg = new Message();
		    msg.what = 2;
		    msg.obj = moveCount % PRIZE_AMOUNT;
		    timerHandler.sendMessage(msg);

		    moveCount++;

		    // 把这个runnable放到消息队列中
		    timerHandler.postDelayed(timeThread, TIME_POS);
		}
	    } else {

		// While waiting, a lap is added each time moveCount reaches curCircle × 20. From the usual
		// start, curCircle reaches 10 at moveCount 180, so the timeout fires about 18 seconds
		// after the click.
		if (curCircle >= 10) {
		    // 超时就出错了
		    Message msg = new Message();
		    msg.what = 0;
		    msg.obj = moveCount % PRIZE_AMOUNT;
		    timerHandler.sendMessage(msg);

		    return;
		}
		if (moveCount >= curCircle * PRIZE_AMOUNT) {
		    curCircle++;
		}
		// 通过handler更新当前界面内容
		Message msg = new Message();
		msg.what = 2;
		msg.obj = moveCount % PRIZE_AMOUNT;
		timerHandler.sendMessage(msg);

		moveCount++;

		// 把这个runnable放到消息队列中
		timerHandler.postDelayed(timeThread, TIME_POS);
	    }
	}

    };

    private void configLotteryTimeGraphics() {

	// Clamped to 0..9999 to fit four digit images, with digits right-aligned: 37 hides the
	// thousands and hundreds images and shows lot_num3 and lot_num7.
	int num = mLotNum <= 0 ? 0 : mLotNum;
	if (mLotNum >= 10000) {
	    num = 9999;
	}
	
	ImageView[] ivNumArr = { ivNumQian, ivNumBai, ivNumShi, ivNumGe };

	char[] numCharArr = Integer.toString(num).toCharArray();

	int d = ivNumArr.length - numCharArr.length;
	for (int i = 0; i < d; i++) {
	    ivNumArr[i].setVisibility(View.GONE);
	}

	for (int i = 0; i < numCharArr.length; i++) {
	    // Each char is a decimal digit from 0 to 9, used to index numResArr.
	    int value = Integer.parseInt(Character.toString(numCharArr[i]));
	    ivNumArr[d + i].setBackgroundResource(numResArr[value]);
	    ivNumArr[d + i].setVisibility(View.VISIBLE);
	}

    }

    /**
     * Indexed by digit value. As a field initializer it is set at construction, before onCreate
     * first uses it.
     */
    private int[] numResArr = new int[] { R.drawable.lot_num0, R.drawable.lot_num1, R.drawable.lot_num2, R.drawable.lot_num3, R.drawable.lot_num4, R.drawable.lot_num5, R.drawable.lot_num6, R.drawable.lot_num7, R.drawable.lot_num8, R.drawable.lot_num9 };

    //将奖品背景换为跑马灯颜色
    private void chgBackGrountOver(int index) {
	// Does nothing once onDestroy has released the bitmap. index is 1-based, and out-of-range
	// values are only logged.
	if (mLotOnBgBitmapDrawable != null) {
	    Bitmap bmp = mLotOnBgBitmapDrawable.getBitmap();
	    if (bmp != null && !bmp.isRecycled()) {
		if (index > 0 && index <= PRIZE_AMOUNT) {
		    prizeViewArr[index - 1].setBackgroundDrawable(mLotOnBgBitmapDrawable);
		} else {
		    Log.e("DYF", "chgBackGrountOver default:" + index);
		}
	    } 
	} 
    }

    //将奖品背景换为普通颜色
    private void chgBackGrountNormal(int index) {

	// Even cells get prise_bg1 and odd ones prise_bg2, giving the ring its alternating pattern.
	if (index > 0 && index <= PRIZE_AMOUNT) {
	    if (index % 2 == 0) {
		prizeViewArr[index - 1].setBackgroundResource(R.drawable.prise_bg1);
	    } else {
		prizeViewArr[index - 1].setBackgroundResource(R.drawable.prise_bg2);
	    }
	} else {
	    // Any index outside 1..20 resets every cell to one background picked by the index's
	    // parity. For -1, Java's remainder is -1, so every cell gets prise_bg2.
	    Log.e("DYF", "chgBackGrountOver default:" + index);
	    for (int i = 0; i < prizeViewArr.length; i++) {
		if (index % 2 == 0) {
		    prizeViewArr[i].setBackgroundResource(R.drawable.prise_bg1);
		} else {
		    prizeViewArr[i].setBackgroundResource(R.drawable.prise_bg2);
		}
	    }
	}
    }

}
