/*
 * Year-picker task page: the question text plus a wheel of years from the behavior's begin year
 * through its end year. Only the two-argument constructor inflates and fills it. `getValue` parses
 * the wheel's current item back into an int, and the page never blocks a commit.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.BaikeTaskBehavior;
import com.nd.sdp.star.model.domain.BaikeTaskInfo;
import com.nd.sdp.star.view.userInterface.IBaikeTaskViewControl;
import com.nd.sdp.star.view.widget.wheelView.StarAppSelectWheelPicker;

/**
 * Baike模板:WheelView模板
 */
public class JayBaikeWheelView extends LinearLayout implements IBaikeTaskViewControl {
	private TextView mtvQuestion;
	private StarAppSelectWheelPicker mWheelPicker;
	private Context mContext;
	private BaikeTaskInfo mTaskInfo;
	
	public JayBaikeWheelView(Context context) {
		super(context);
	}
	
	public JayBaikeWheelView(Context context, BaikeTaskInfo info) {
		super(context);
		mContext = context;
		mTaskInfo = info;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.jay_baike_wheel_view, this, true);
		mtvQuestion = (TextView) findViewById(R.id.tv_question);
		mWheelPicker = (StarAppSelectWheelPicker) findViewById(R.id.wheel_answer);
		
		// Sizing runs before `setData`, and both need the views looked up above.
		initWheelView();
		setData();
	}

	private void initWheelView() {
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Width is set to the screen width in pixels and height to wrap content. The cast assumes
		// the wheel's parent is a `LinearLayout`.
		LayoutParams lp = (LayoutParams) mWheelPicker.getLayoutParams();
		lp.width = dm.widthPixels;
		lp.height = LayoutParams.WRAP_CONTENT;
		mWheelPicker.setLayoutParams(lp);
	}

	public void setData() {
		if(null == mTaskInfo || null == mTaskInfo.getTaskBehavior()){
    		return;
    	}
		mtvQuestion.setText(mTaskInfo.getQuestion());
		BaikeTaskBehavior taskBehavior = mTaskInfo.getTaskBehavior();
		// Both years are inclusive: begin 2000 and end 2003 give a count of 4 and options "2000"
		// through "2003". The end year must be at least the begin year to yield any option.
		int iCount = taskBehavior.getEndYear() - taskBehavior.getBeginYear() + 1;
		String[] mOptions = new String[iCount];
		for(int i = 0; i < iCount; i++){
			mOptions[i] = Integer.toString(taskBehavior.getBeginYear() + i);
		}
		mWheelPicker.setOptions(mOptions, 1);
	}

	public int getValue(){
		int iValue = 0;
		try {
			// Items are year strings, so this normally succeeds.
			iValue = Integer.parseInt(mWheelPicker.getCurItemString());
		} catch (NumberFormatException e) {
			
		}
		
		// Returns 0 when the current item is not a number.
		return iValue;
	}

	@Override
	public boolean getCanCommit() {
		// The wheel always holds a selected year, so nothing blocks a commit and the reason is
		// empty.
		return true;
	}

	@Override
	public String getReason() {
		return "";
	}
}
