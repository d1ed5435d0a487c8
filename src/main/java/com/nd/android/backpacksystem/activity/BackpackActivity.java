/*
 * Hosts two pull-to-refresh fragments in a ViewPager under a two-tab SwitchLayout. The left tab
 * and page 0 hold MybagFragment, which loads right after init; the right tab and page 1 hold
 * ItemLogFragment, which is refreshed only the first time its page is selected. Tab clicks move
 * the pager through mTabSelectCallBack, and page swipes move the tab back through
 * mPageChangeListener. Both fragments report to this activity as their OnRefreshListener, which
 * toggles the progress bar for NORMAL loads only. On destroy it stops audio playback and clears
 * the shared BackpackSystemData cache.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment.LoadType;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment.OnRefreshListener;
import com.nd.android.backpacksystem.fragment.ItemLogFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.widget.SwitchLayout;
import com.nd.android.backpacksystem.widget.SwitchLayout.TabSelectCallBack;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.commonResource.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包界面
 * 
 */
public class BackpackActivity extends BaseActivity implements OnRefreshListener {
	private ViewPager mViewPager;
	private FragmentListAdapter mAdapter;
	private SwitchLayout switchLayout;
	private ProgressBar mPbLoading;
	private MybagFragment mybagFragment;
	private ItemLogFragment itemLogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp_activity_backpack);
		initView();
	}

	private void initView() {
		// "noneed" matches the param that BackpackComponent.getPage sets for the main page; any
		// other value, including a missing extra, keeps the back button and makes it finish the
		// activity.
		String isNeed = getIntent().getStringExtra("key_need_back_button");
        if("noneed".equals(isNeed)) {
            findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnHeaderLeft).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    BackpackActivity.this.finish();
                }
            });
        }
		switchLayout = (SwitchLayout) findViewById(R.id.slTab);
		switchLayout.setLeftTabText(getResources().getString(R.string.header_tab_my_gift));
		switchLayout.setRightTabText(getResources().getString(R.string.header_tab_backpack));
		switchLayout.setVisibility(View.VISIBLE);
		switchLayout.setTabSelectCallBack(mTabSelectCallBack);
		
		mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		
		mybagFragment = MybagFragment.newInstance();
		// Only the bag fragment loads on creation; the item log waits until its page is first
		// shown.
		mybagFragment.setLoadDataAfterInit(true);
		mybagFragment.setOnRefreshListener(this);
		
		itemLogFragment = new ItemLogFragment();
		itemLogFragment.setOnRefreshListener(this);
		
		// List order fixes the page indexes: 0 is the bag and 1 is the item log, which
		// onPageSelected and the tab callback both assume.
		List<Fragment> list = new ArrayList<Fragment>(2);
		list.add(mybagFragment);
		list.add(itemLogFragment);
		mAdapter = new FragmentListAdapter(getSupportFragmentManager(), list);
		
		mViewPager = (ViewPager) findViewById(R.id.bp_viewpager);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		mViewPager.setAdapter(mAdapter);
	}

	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		// Starts true so the first visit to page 1 refreshes the item log; after that it stays
		// false and later visits do not refresh it here.
		private boolean refreshPending = true;

		public void onPageScrollStateChanged(int arg0) {
		}
	
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	
		public void onPageSelected(int position) {
			if(null != switchLayout){
				if (position == 0) {// 对应Mybag
					switchLayout.tabToLeft(false);
					// Returning to page 0 stops any player started through AudioRecordManager.
					AudioRecordManager.stopPlayer();
				} else {// 对应Backpack
					switchLayout.tabToRight(false);
					if (refreshPending) {
						itemLogFragment.onRefresh(BackpackActivity.this);
						refreshPending = false;
					}
				}
			}
		}
	};

	SwitchLayout.TabSelectCallBack mTabSelectCallBack = new TabSelectCallBack() {

		@Override
		public void selectRightTab() {
			// Index 1 is the item log page, per the list order built in initView.
			mViewPager.setCurrentItem(1);
		}

		@Override
		public void selectLeftTab() {
			mViewPager.setCurrentItem(0);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AudioRecordManager.stopPlayer();
		// BackpackSystemData is a singleton shared with MybagActivity and OpenGiftbagActivity, so
		// its cached items are dropped when this screen goes away.
		BackpackSystemData.INSTANCE.clearData();
	}

	@Override
	public void onBeforeRefresh(LoadType loadType) {
		// Other load types leave the progress bar untouched.
		if (loadType == LoadType.NORMAL) {
			mPbLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefreshing(BasePullToRefreshFragment.LoadType loadType) {

	}

	@Override
	public void onAfterRefresh(LoadType loadType) {
		if (loadType == LoadType.NORMAL) {
			mPbLoading.setVisibility(View.GONE);
		}
	}

}
