/*
 * Hides the given empty view while the user pulls down from the start of a pull-to-refresh widget,
 * and shows it again if the pull ends without a refresh. Three flags carry state between
 * callbacks: whether the view was visible before, whether the release threshold was reached, and
 * whether refreshing began.
 */
package com.nd.android.backpacksystem.listener;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class OnPullEventListenerImpl<T extends View> implements PullToRefreshBase.OnPullEventListener<T> {

	private View emptyView;
	private boolean emptyViewVisible = false;
	private boolean onDoRefresh = false;
	private boolean onReleaseToRefresh = false;
	
	public OnPullEventListenerImpl(View emptyView) {
		this.emptyView = emptyView;
	}
	@Override
	public void onPullEvent(PullToRefreshBase pullToRefreshBase, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
			switch (state) {
			case PULL_TO_REFRESH:
					// Once RELEASE_TO_REFRESH has been seen, later PULL_TO_REFRESH states leave
					// the saved visibility as it is.
					if(!onReleaseToRefresh){
					if(emptyView.getVisibility() == View.VISIBLE){
						emptyViewVisible = true;
						emptyView.setVisibility(View.GONE);
					}
					else{
						emptyViewVisible = false;
					}
			}
				break;
			case RELEASE_TO_REFRESH:
				onReleaseToRefresh = true;
				break;
			case REFRESHING:
				onDoRefresh = true;
				break;
			case RESET:
				if (!onDoRefresh && emptyViewVisible) {
					emptyView.setVisibility(View.VISIBLE);
				}
				onReleaseToRefresh = false;
				onDoRefresh = false;
			}
		}
	}

}
