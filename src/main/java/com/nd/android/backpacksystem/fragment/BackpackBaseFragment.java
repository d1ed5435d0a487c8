/*
 * Base fragment for the backpack screens. It holds the shared header views, the entry type that
 * decides which pages are shown, and the host activity taken in onActivityCreated. A shared click
 * listener routes the header's left and right button ids to overridable hooks, and the left hook
 * by default finishes the activity. Subclasses fill in the empty hooks for tab selection, retry,
 * cancel and success, and call requestFaildialog to offer a retry after a failed request.
 */
package com.nd.android.backpacksystem.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;

public class BackpackBaseFragment extends Fragment {

	public static final String FRAGMENT_TYPE = "fragment_type";

	/**
	 * Entry type constants. Only the FROM_OTHER_MORDL_* values are tested, by the is*State methods
	 * here and by MainTabContentAdapter.
	 */
	public static final int FROM_MY_GIFT_FRAGMENT = 0x100;// 我的礼物界面中
													 	// 代表入口Activity的类型
	public static final int FROM_GIFT_BOX_FRAGMENT = 0x101;// 我的礼物盒子界面中

	public static final int FROM_OTHER_MORDL_TO_GIFT_BOX = 0x102;// 其他模块跳转的礼物盒子界面中
	public static final int FROM_OTHER_MORDL_TO_MY_GIFT = 0x103;// 其他模块跳转到我的礼物界面中
	public static final int FROM_OTHER_MORDL_TO_MAIN = 0x104;// 其他模块跳转到登陆后界面中

	public static final String USER_ID = "uid";						 	
													
	// Views
	protected View mRootView;
	protected RelativeLayout mRlHeaderTitle;
	protected Button mBtnHeaderLeft;
	protected Button mBtnHeaderRight;
	protected TextView mTvHeaderTitle;
	protected ViewPager mVpContent;
	protected ProgressBar mPbLoading;

	protected Activity mActivity;
	/**
	 * Defaults to the main entry, which shows both pages, until setFragmentType changes it.
	 */
	protected int mFragmentType = FROM_OTHER_MORDL_TO_MAIN;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mActivity is null until this runs, and clickHeaderLeft and requestFaildialog both use
		// it.
		mActivity = getActivity();
	}
	
	/**
	 * 初始化头部<br>
	 */
	protected void initHeader() {
		
		// mRootView must already be inflated. Only the left button is looked up and given the
		// listener here; mBtnHeaderRight is left unset.
		mRlHeaderTitle = (RelativeLayout)mRootView.findViewById(R.id.rlHeaderTitle);
		
		mBtnHeaderLeft = (Button) mRootView.findViewById(R.id.btnHeaderLeft);
		mBtnHeaderLeft.setOnClickListener(onClickListener);

		mTvHeaderTitle = (TextView) mRootView.findViewById(R.id.tvHeaderTitle);

	}
	
	protected void doSelectRightTab() {}
	
	protected void doSelectLeftTab() {}
	
	/**
	 * 单击左侧按钮<br>
	 */
	protected void clickHeaderLeft() {
		mActivity.finish();
	}
	
	/**
	 * 单击右侧按钮<br>
	 */
	protected void clickHeaderRight() {}
	
	protected View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vId = v.getId();

			if (R.id.btnHeaderLeft == vId) {// 左侧按钮
				clickHeaderLeft();
			}

			if (R.id.btnHeaderRight == vId) {// 右侧按钮
				clickHeaderRight();
			}
		}
	};
	
	/**
	 * 当前页面是我的礼物Fragment<br>
	 * @return
	 */
	public boolean isMyGiftState() {
		return mFragmentType==FROM_OTHER_MORDL_TO_MY_GIFT;
	}
	
	/**
	 * 当前页面是 我的礼物、礼物盒子切换界面<br>
	 * @return
	 */
	public boolean isMainState() {
		return mFragmentType==FROM_OTHER_MORDL_TO_MAIN;
	}
	
	/**
	 * 当前页面是 礼物盒子Fragment<br>
	 * @return
	 */
	public boolean isGiftBoxState() {
		return mFragmentType==FROM_OTHER_MORDL_TO_GIFT_BOX;
	}

	
	/**
	 * 设置页面入口FragmentType<br>
	 * @param fragmentType
	 */
	public void setFragmentType(int fragmentType) {
		this.mFragmentType = fragmentType;
	}
	
	protected void requestFaildialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		// A null or empty message falls back to the generic request-failed text.
		if(TextUtils.isEmpty(message)) {
			dialog.setMessage(R.string.request_fail_try_again);
		}else{
			dialog.setMessage(message);
		}
		// The positive button is labelled cancel and calls cancelRetry; the negative button calls
		// doRetry. Each then dismisses the dialog.
		dialog.setPositiveButton(mActivity.getString(R.string.cancel_gift), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelRetry();
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton(mActivity.getString(R.string.retry), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				doRetry();
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}
	
	protected void cancelRetry() {}
	
	protected void doRetry() {}
	
	protected void requestSuccess() {}
	
	protected void cancelDlgSendGiftWithMsg() {}
	
}
