/*
 * Hosts the main backpack screen. It inflates the main layout, keeps the BackpackMainFragment
 * found in it, and on destroy calls clearData on the shared BackpackSystemData instance.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.util.Log;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.fragment.BackpackMainFragment;

public class BackpackMainActivity extends BackpackBaseActivity {

	public BackpackMainFragment mBackpackMainFragment ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpack_main);
		
		// The lookup must come after setContentView, because only then does the layout's fragment
		// exist to be found by id.
		mBackpackMainFragment = (BackpackMainFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("@@", "@@ ...BackpackMainActivity.onDestroy()");
		// 清空backpack相关数据
		BackpackSystemData.INSTANCE.clearData();
	}
	

}
