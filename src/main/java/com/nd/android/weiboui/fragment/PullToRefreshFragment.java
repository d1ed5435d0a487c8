/*
 * Lets a ListFragment use a pull-to-refresh list. After the standard view is built, its list is
 * removed and the subclass's view is inserted in the same place with the same layout params, so
 * the surrounding layout is unchanged.
 */
package com.nd.android.weiboui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A list fragment whose list is a pull-to-refresh view: the standard list of the fragment's layout
 * is swapped for the view subclasses build in {@link #onCreatePullToRefreshListView}.
 */
public abstract class PullToRefreshFragment<T extends PullToRefreshBase<? extends ListView>> extends ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		// android.R.id.list is the id ListFragment's standard layout gives its list.
		ListView lv = (ListView) layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);
		// Reusing the index and layout params keeps the new view in the old list's position and
		// size.
		parent.addView(onCreatePullToRefreshListView(inflater, savedInstanceState), lvIndex, lv.getLayoutParams());
		return layout;
	}

	protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
