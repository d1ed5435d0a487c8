/*
 * Supplies the backpack ViewPager pages according to the entry type: one gift box page, one
 * my-gift page, or both with my-gift first. Each getItem call builds a new fragment and stores it
 * in a field, so the getters return the page most recently built for each kind.
 */
package com.nd.android.backpacksystem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.nd.android.backpacksystem.fragment.BackpackBaseFragment;
import com.nd.android.backpacksystem.fragment.GiftBoxFragment;
import com.nd.android.backpacksystem.fragment.MyGiftFragment;

public class MainTabContentAdapter extends FragmentPagerAdapter{

	private MyGiftFragment mMyGiftFragment;
	private GiftBoxFragment mGiftBoxFragment;
	private int mFragmentType = BackpackBaseFragment.FROM_OTHER_MORDL_TO_MAIN;
	private int mSendUserId = 0;
	public MainTabContentAdapter(FragmentManager fm, int fragmentType, int uid) {
		super(fm);
		this.mFragmentType = fragmentType;
		this.mSendUserId = uid;
	}

	@Override
	public int getCount() {
		int fragmentCount = 0;
		// An entry type other than these three gives zero pages.
		switch (mFragmentType) {
		case BackpackBaseFragment.FROM_OTHER_MORDL_TO_GIFT_BOX:
			fragmentCount = 1;
			break;
		case BackpackBaseFragment.FROM_OTHER_MORDL_TO_MY_GIFT:
			fragmentCount = 1;
			break;
		case BackpackBaseFragment.FROM_OTHER_MORDL_TO_MAIN:
			fragmentCount = 2;
			break;
		}
		return fragmentCount;
	}
 
	
	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		Log.d("@@", "Fragment.getItem:" + position + ", mFragmentType= " + mFragmentType);
		// For the single-page types the position is ignored, since getCount only ever asks for
		// position 0.
		switch (mFragmentType) {
		case BackpackBaseFragment.FROM_OTHER_MORDL_TO_GIFT_BOX:
			mGiftBoxFragment = GiftBoxFragment.newInstance(mFragmentType);
			f = mGiftBoxFragment;
			break;
		case BackpackBaseFragment.FROM_OTHER_MORDL_TO_MY_GIFT:
			mMyGiftFragment = MyGiftFragment.newInstance(mFragmentType, mSendUserId);
			f = mMyGiftFragment;
			break;
		case BackpackBaseFragment.FROM_OTHER_MORDL_TO_MAIN:
			// For the main entry, position 0 is the my-gift page and position 1 the gift box page;
			// a count of 2 yields exactly these two positions.
			if (position == 0) {
				mMyGiftFragment = MyGiftFragment.newInstance(mFragmentType, mSendUserId);
				f = mMyGiftFragment;
			} else {
				mGiftBoxFragment = GiftBoxFragment.newInstance(mFragmentType);
				f = mGiftBoxFragment;
			}
			break;
		}
		
		return f;
	}
	
	/**
	 * 获取MyGiftFragment<br>
	 * @return
	 */
	public MyGiftFragment getMyGiftFragment() {
		// Null until getItem has built a my-gift page.
		return mMyGiftFragment;
	}
	
	
	/**
	 * 获取GiftBoxFragment<br>
	 * @return
	 */
	public GiftBoxFragment getGiftBoxFragment() {
		// Null until getItem has built a gift box page, so it is always null for the my-gift-only
		// entry.
		return mGiftBoxFragment;
	}
	
}
