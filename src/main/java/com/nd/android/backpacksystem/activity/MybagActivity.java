/*
 * Shows a single MybagFragment in bp_fl_mybag, in normal mode or, when the isPresentMode extra is
 * true, in present mode aimed at the uid extra. The back button is handled the same way as in
 * BackpackActivity. The activity listens to the fragment's refreshes to show the progress bar for
 * NORMAL loads, and on destroy clears BackpackSystemData only outside present mode.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment.LoadType;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment.OnRefreshListener;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.commonResource.activity.BaseActivity;

/**
 * 我的背包界面
 * 
 */
public class MybagActivity extends BaseActivity implements OnRefreshListener {
	private MybagFragment mybagFragment;
	private ProgressBar mPbLoading;
	private boolean mIsPresentMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp_activity_mybag);
		initView();
	}

	private void initView() {
		mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		String isNeed = getIntent().getStringExtra("key_need_back_button");
        if("noneed".equals(isNeed)) {
            findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnHeaderLeft).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MybagActivity.this.finish();
                }
            });
        }
        // BackpackComponent.goPage puts isPresentMode true and uid as a long.
        mIsPresentMode = getIntent().getBooleanExtra("isPresentMode", false);
        if (mIsPresentMode) {
            // Falls back to -1 when no uid extra is present.
            long presentToUid = getIntent().getLongExtra("uid", -1);
            mybagFragment = MybagFragment.newInstance(true, presentToUid);
        } else {
            mybagFragment = MybagFragment.newInstance();
        }
        // There are no tabs here, so the fragment loads as soon as it is set up.
        mybagFragment.setLoadDataAfterInit(true);
		mybagFragment.setOnRefreshListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.bp_fl_mybag, mybagFragment).commit();
	}

	@Override
	public void onBeforeRefresh(LoadType loadType) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In present mode the shared item cache is left in place.
        if (!mIsPresentMode) {
            BackpackSystemData.INSTANCE.clearData();
        }
    }
}
