/*
 * A popup anchored to a view that offers two list choices, FOLLOW and SQUARE. onCreate inflates
 * the layout and labels both entries through getTitleByType. setCurrentType highlights the active
 * entry. A click updates the current type, reports the type and the entry's label to the listener,
 * then dismisses the popup. setCurrentType touches the text views assigned in onCreate, so it
 * needs onCreate to have run first.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.constant.MicroblogListType;
import com.nd.weibo.WeiboComponent;

public class CycleSelectionView extends BetterPopupWindow implements
		View.OnClickListener {
	
	public interface OnCycleItemClickListener {
		public void onCycleItemClick(MicroblogListType listType, String titleText);
	}
	
	private OnCycleItemClickListener mOnCycleItemClickListener;
	private MicroblogListType mCurrentType;
	private TextView mTxtMyTweetSelection;
	private TextView mTxtPublicTweetSelection;

	public CycleSelectionView(View anchor) {
		super(anchor);
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		
		// anchor comes from the superclass; the layout is inflated with no root, and
		// setContentView below attaches it.
		LayoutInflater inflater = (LayoutInflater) this.anchor
                .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View parent = inflater.inflate(
                R.layout.weibo_cycle_selection_popup_view, null);
        
        mTxtMyTweetSelection = (TextView) parent.findViewById(R.id.my_tweet_selection);
        mTxtPublicTweetSelection = (TextView) parent.findViewById(R.id.public_tweet_selection);
        
        mTxtMyTweetSelection.setOnClickListener(this);
        mTxtMyTweetSelection.setText(getTitleByType(MicroblogListType.FOLLOW));
        
        mTxtPublicTweetSelection.setOnClickListener(this);
        mTxtPublicTweetSelection.setText(getTitleByType(MicroblogListType.SQUARE));
        
        setContentView(parent);
	}
	
	/**
	 * FOLLOW uses a string resource. SQUARE prefers the configured WeiboComponent title when it is
	 * non-empty. Every other type returns an empty string.
	 */
	public String getTitleByType(MicroblogListType type) {
		String ret = "";
		switch (type) {
		case FOLLOW:
			ret = this.anchor.getContext().getString(R.string.weibo_my_follow);
			break;
		case SQUARE:
			if (!TextUtils.isEmpty(WeiboComponent.PROPERTY_PUBLIC_MICROBLOG_TITLE)) {
				ret = WeiboComponent.PROPERTY_PUBLIC_MICROBLOG_TITLE;
			} else {
				ret = this.anchor.getContext().getString(R.string.weibo_common_weibo);
			}
			break;
		default:
			break;
		}
		return ret;
	}
	
	public void setOnCycleItemClickListener(OnCycleItemClickListener l) {
		mOnCycleItemClickListener = l;
	}
	
	public void setCurrentType(MicroblogListType type) {
		this.mCurrentType  = type;
		// Padding is reset on every call before the backgrounds change.
		mTxtMyTweetSelection.setPadding(70, 5, 70, 5);
		mTxtPublicTweetSelection.setPadding(70, 5, 70, 5);
		// A type other than FOLLOW or SQUARE leaves both backgrounds as they were.
		if (mCurrentType == MicroblogListType.FOLLOW) {
			mTxtMyTweetSelection.setBackgroundResource(R.drawable.weibo_cycle_selection_listview_selected);
			mTxtPublicTweetSelection.setBackgroundResource(0);
		} else if (mCurrentType == MicroblogListType.SQUARE) {
			mTxtPublicTweetSelection.setBackgroundResource(R.drawable.weibo_cycle_selection_listview_selected);
			mTxtMyTweetSelection.setBackgroundResource(0);
		} 
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A click on any other view reports the unchanged current type with an empty title.
		MicroblogListType nowType = mCurrentType;
		String title = "";
		if (id == R.id.my_tweet_selection) {
			// The highlight is redrawn only when the type actually changes. The title is read from
			// the text view, so it matches what onCreate wrote.
			if (mCurrentType != MicroblogListType.FOLLOW) {
				mCurrentType = MicroblogListType.FOLLOW;
				setCurrentType(mCurrentType);
			}

			nowType = mCurrentType;
			title = mTxtMyTweetSelection.getText().toString();

		} else if (id == R.id.public_tweet_selection) {
			if (mCurrentType != MicroblogListType.SQUARE) {
				mCurrentType = MicroblogListType.SQUARE;
				setCurrentType(mCurrentType);
			}

			nowType = mCurrentType;
			title = mTxtPublicTweetSelection.getText().toString();

		} 
		
		// The listener is called even when the choice did not change, and every click dismisses
		// the popup.
		if (mOnCycleItemClickListener != null) {
			mOnCycleItemClickListener.onCycleItemClick(nowType, title);
		}
		dismiss();
	}

}
