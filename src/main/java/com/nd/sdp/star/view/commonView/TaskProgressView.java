/*
 * Draws task progress as a row of equal segments, one per task: done segments first, then the
 * remaining ones, each a plain View with a background drawable. Each setProgress call rebuilds the
 * whole row from scratch.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;

/**
 * 任务进度控件
 */
public class TaskProgressView extends LinearLayout {

	private Context mContext;

	public TaskProgressView(Context context) {
		super(context);
		init(context);
	}

	public TaskProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

	/**
	 * 设置当前任务进度
	 *
	 * @param iCurrProgress
	 *            当前已完成子任务数
	 * @param iTotal
	 *            总任务数
	 */
	public void setProgress(int iCurrProgress, int iTotal) {
		// Clamping keeps the remaining count non-negative; e.g. 5 of 3 becomes 3 of 3, giving
		// three done segments and none left.
		if (iCurrProgress > iTotal) {
			iCurrProgress = iTotal;
		}
		// One LayoutParams instance is shared by every segment, sized by the dimen_dip26 and
		// dimen_dip5 resources with a dimen_dip1 right margin.
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) this.mContext.getResources().getDimension(
						R.dimen.dimen_dip26),
				(int) this.mContext.getResources().getDimension(
						R.dimen.dimen_dip5));
		lp.setMargins(0, 0, (int) this.mContext.getResources().getDimension(
				R.dimen.dimen_dip1), 0);
		// The previous segments are removed, so a second call replaces the bar.
		removeAllViews();
		int index = 0;
		/* 已完成进度 */
		for (index = 0; index < iCurrProgress; index++) {
			final View viewProgress = new View(this.mContext);
			viewProgress.setLayoutParams(lp);
			viewProgress.setBackgroundResource(R.drawable.task_progress_done);
			this.addView(viewProgress);
		}
		/* 未完成进度 */
		final int iLeft = iTotal - iCurrProgress;
		// E.g. progress 2 of total 5 gives 2 done segments here and 3 left segments. A total of
		// zero with zero progress leaves the row empty.
		for (index = 0; index < iLeft; index++) {
			final View viewProgress = new View(this.mContext);
			viewProgress.setLayoutParams(lp);
			viewProgress.setBackgroundResource(R.drawable.task_progress_left);
			this.addView(viewProgress);
		}
	}

}
