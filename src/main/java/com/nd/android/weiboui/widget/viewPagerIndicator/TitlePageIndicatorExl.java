/*
 * Builds one equal-width title TextView per adapter page in a horizontal row and keeps
 * mCurrentPage in step with the pager. setViewPager registers this view as the pager's page-change
 * listener and builds the titles. Swipes through onPageSelected and taps through setCurrentItem
 * both update mCurrentPage and recolour the row through updateTitles. updateTitles then
 * invalidates, so onDraw repaints the separator strip and the marker under the selected child.
 * Until setViewPager is called the row is empty, and notifyDataSetChanged must be called again
 * whenever the adapter's pages or titles change.
 */
package com.nd.android.weiboui.widget.viewPagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles above a ViewPager: the current page's title is highlighted and marked by a
 * footer line or triangle; tapping a title shows its page. Titles come from an adapter that is a
 * {@link TitleProvider}, else from the adapter's page titles.
 */
public class TitlePageIndicatorExl extends LinearLayout implements ViewPager.OnPageChangeListener {

	public enum IndicatorStyle {
		None, Triangle, Underline
	}

	private ViewPager mViewPager;
	/**
	 * With None, onDraw paints no marker, only the optional separator strip.
	 */
	private IndicatorStyle mFooterIndicatorStyle = IndicatorStyle.None;
	private int mSelectedColor = Color.WHITE;
	private int mTextColor = Color.LTGRAY;
	private final Paint mFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSeparatorPaint = new Paint();
	/**
	 * Zero, the default, turns the separator strip off in onDraw.
	 */
	private float mFooterLineHeight;
	/**
	 * Index of the highlighted child; onDraw draws nothing when it is not below the child count.
	 */
	private int mCurrentPage;

	public TitlePageIndicatorExl(Context context) {
		this(context, null);
	}

	public TitlePageIndicatorExl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw unless this is cleared, so the footer would never be painted.
		setWillNotDraw(false);
		mFooterPaint.setStyle(Paint.Style.FILL);
		mFooterPaint.setColor(Color.WHITE);
		// The separator stays invisible until setFooterSeperatorColor gives it a colour.
		mSeparatorPaint.setColor(Color.TRANSPARENT);
		// 8dp of vertical padding; the bottom padding also sizes the marker in onDraw, so at
		// density 2 the padding is 16px and the marker 12.8px.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		// Read the pager's page before building the titles, so the right title is highlighted at
		// once.
		mCurrentPage = mViewPager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		mCurrentPage = item;
		updateTitles();
	}

	public void notifyDataSetChanged() {
		// Always rebuilds from scratch; with no pager or no adapter the row stays empty.
		removeAllViews();
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = new TextView(getContext());
			// An adapter that is a TitleProvider has its getTitle used, and getPageTitle is then
			// ignored.
			CharSequence text = adapter instanceof TitleProvider ? ((TitleProvider) adapter).getTitle(i)
					: adapter.getPageTitle(i);
			title.setText(text);
			title.setGravity(Gravity.CENTER);
			final int page = i;
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 splits the row equally, e.g. four titles each take a quarter.
			addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		updateTitles();
	}

	private void updateTitles() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == mCurrentPage ? mSelectedColor : mTextColor);
			// The selected state also lets state-based drawables on a title follow the highlight.
			getChildAt(i).setSelected(i == mCurrentPage);
		}
		invalidate();
	}

	public void setFooterIndicatorStyle(IndicatorStyle style) {
		mFooterIndicatorStyle = style;
		invalidate();
	}

	public void setFooterColor(int color) {
		mFooterPaint.setColor(color);
		invalidate();
	}

	public void setFooterSeperatorColor(int color) {
		mSeparatorPaint.setColor(color);
		invalidate();
	}

	public void setFooterLineHeight(float height) {
		mFooterLineHeight = height;
		invalidate();
	}

	public void setSelectedColor(int color) {
		mSelectedColor = color;
		updateTitles();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		updateTitles();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getChildCount();
		// Nothing to mark with no titles, or with a page index past the last title.
		if (count == 0 || mCurrentPage >= count) {
			return;
		}
		float height = getHeight();
		if (mFooterLineHeight > 0) {
			// A full-width strip mFooterLineHeight px tall along the bottom edge, in the separator
			// colour.
			canvas.drawRect(0, height - mFooterLineHeight, getWidth(), height, mSeparatorPaint);
		}
		View selected = getChildAt(mCurrentPage);
		float center = (selected.getLeft() + selected.getRight()) / 2f;
		// The marker grows with the bottom padding: 16px of padding gives size 12.8.
		float size = getPaddingBottom() * 0.8f;
		if (mFooterIndicatorStyle == IndicatorStyle.Triangle) {
			Path path = new Path();
			// Apex size px above the bottom edge, base 2 * size wide, centred under the selected
			// title.
			path.moveTo(center, height - size);
			path.lineTo(center + size, height);
			path.lineTo(center - size, height);
			path.close();
			canvas.drawPath(path, mFooterPaint);
		} else if (mFooterIndicatorStyle == IndicatorStyle.Underline) {
			// Spans the selected title's width and is size / 2 tall, e.g. 6.4px.
			canvas.drawRect(selected.getLeft(), height - size / 2, selected.getRight(), height, mFooterPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The change came from the pager, so only local state and colours are updated.
		mCurrentPage = position;
		updateTitles();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
