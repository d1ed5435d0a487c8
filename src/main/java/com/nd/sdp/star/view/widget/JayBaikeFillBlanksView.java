/*
 * Fill-in-the-blank task page that shows the participant count, action label, question and a
 * length-limited input. Only the two-argument constructor inflates the layout and fills it, so the
 * one-argument form leaves every view null. `getCanCommit` and `getReason` both read the input's
 * text and over-limit state, giving the host a yes/no and a matching message.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.BaikeTaskBehavior;
import com.nd.sdp.star.model.domain.BaikeTaskInfo;
import com.nd.sdp.star.view.commonView.CommonLimitInputEditTextView;
import com.nd.sdp.star.view.userInterface.IBaikeTaskViewControl;

/**
 * Baike模板:填空题模板
 */
public class JayBaikeFillBlanksView extends LinearLayout implements IBaikeTaskViewControl {
	private TextView mtvActionCount;
	private TextView mtvAction;
	private TextView mtvQuestion;
	private CommonLimitInputEditTextView mEtInput;
	private Context mContext;
	private BaikeTaskInfo mTaskInfo;
	/**
	 * Maximum input length, passed to the input view and shown in the over-limit message.
	 */
	private static final int MAX_INPUT = 25;
	
	public JayBaikeFillBlanksView(Context context) {
		super(context);
	}
	
	public JayBaikeFillBlanksView(Context context, BaikeTaskInfo info) {
		super(context);
		mContext = context;
		mTaskInfo = info;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.jay_baike_fill_blanks, this, true);
		mtvActionCount = (TextView) findViewById(R.id.tv_action_count);
		mtvAction = (TextView) findViewById(R.id.tv_action);
		mtvQuestion = (TextView) findViewById(R.id.tv_question);
		mEtInput = (CommonLimitInputEditTextView) findViewById(R.id.et_limit_input);
		
		// Runs after the `findViewById` calls because it writes to those views.
		setData();
	}
	
    public void setData() {
    	// With no task info or behavior, the views keep their layout defaults.
    	if(null == mTaskInfo || null == mTaskInfo.getTaskBehavior()){
    		return;
    	}
    	BaikeTaskBehavior taskBehavior = mTaskInfo.getTaskBehavior();
    	mtvActionCount.setText(Long.toString(taskBehavior.getUserNum()));
		// The label is the localized prefix string followed by the behavior text.
		mtvAction.setText(mContext.getString(R.string.jay_baike_user_count) + taskBehavior.getBehavior());
		mtvQuestion.setText(mTaskInfo.getQuestion());
		mEtInput.setHint(taskBehavior.getPlaceHolder());
		// Sets the limit with empty starting text.
		mEtInput.setData(MAX_INPUT, "", null);
    }
    
    public String getContent() {
    	return mEtInput.getText().toString(); 
    }

	@Override
	public boolean getCanCommit() {
		// Commit needs non-empty text within the limit; task info is not checked here.
		if(TextUtils.isEmpty(mEtInput.getText().toString()) || mEtInput.getIsOverInput()){
			return false;
		}
		return true;
	}

	@Override
	public String getReason() {
		// This check comes first, so missing task info yields an empty reason even when the input
		// is empty.
		if(null == mTaskInfo || null == mTaskInfo.getTaskBehavior()){
    		return "";
    	}
    	
		if(TextUtils.isEmpty(mEtInput.getText().toString())){
			return mContext.getString(R.string.jay_baike_please_fill_blanks);
		} else if(mEtInput.getIsOverInput()){
			// The "over input" string is formatted with `MAX_INPUT` as its argument.
			return String.format(mContext.getString(R.string.jay_baike_over_input), MAX_INPUT);
		} else {
			return "";
		}
	}
}
