/*
 * Multiple-choice task page showing the participant count, action label and question. Only the
 * two-argument constructor inflates and fills it. It places no condition on committing and gives
 * no reason.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.BaikeTaskBehavior;
import com.nd.sdp.star.model.domain.BaikeTaskInfo;
import com.nd.sdp.star.view.userInterface.IBaikeTaskViewControl;

/**
 * Baike模板:选择题模板
 */
public class JayBaikeSelectionView extends LinearLayout implements IBaikeTaskViewControl {
	private TextView mtvActionCount;
	private TextView mtvAction;
	private TextView mtvQuestion;
	private Context mContext;
	private BaikeTaskInfo mTaskInfo;
	
	public JayBaikeSelectionView(Context context) {
		super(context);
	}
	
	public JayBaikeSelectionView(Context context, BaikeTaskInfo info) {
		super(context);
		mContext = context;
		mTaskInfo = info;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.jay_baike_selection_view, this, true);
		mtvActionCount = (TextView) findViewById(R.id.tv_action_count);
		mtvAction = (TextView) findViewById(R.id.tv_action);
		mtvQuestion = (TextView) findViewById(R.id.tv_question);
		
		setData();
	}
	
    public void setData() {
    	// Returns early with no task info or behavior, leaving the layout defaults.
    	if(null == mTaskInfo || null == mTaskInfo.getTaskBehavior()){
    		return;
    	}
    	
    	BaikeTaskBehavior taskBehavior = mTaskInfo.getTaskBehavior();
		mtvActionCount.setText(Long.toString(taskBehavior.getUserNum()));
		// The label is the localized prefix string followed by the behavior text.
		mtvAction.setText(mContext.getString(R.string.jay_baike_user_count) + taskBehavior.getBehavior());
		mtvQuestion.setText(mTaskInfo.getQuestion());
    }

	@Override
	public boolean getCanCommit() {
		// Nothing on this page can block a commit, so the reason is always empty.
		return true;
	}

	@Override
	public String getReason() {
		return "";
	}
}
