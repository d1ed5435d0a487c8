/*
 * Shows the same main layout and fragment as BackpackMainActivity and keeps the fragment
 * reference. Unlike that activity, it does not clear shared backpack data on destroy.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.fragment.BackpackMainFragment;

public class MyGiftSingleActivity extends BackpackBaseActivity {

	public BackpackMainFragment mMyGiftSingleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpack_main);
		if (mMyGiftSingleFragment == null) {
			mMyGiftSingleFragment = (BackpackMainFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		}
	}

}
