/*
 * Default PullToRefreshFragment variant whose only hook builds a plain PullToRefreshListView for
 * the current activity. Subclasses override this hook to configure their list.
 */
package com.nd.android.weiboui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
