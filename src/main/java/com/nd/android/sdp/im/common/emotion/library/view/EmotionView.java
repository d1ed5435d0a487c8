/*
 * Builds the whole emotion panel in code: a ViewPager of emotion pages, with a bottom row of group
 * tabs and a delete key. Nothing appears until init is called. init loads EmotionManager data,
 * builds the views and shows the first group. showGroup swaps in a pager adapter whose pages come
 * from Group.getGridView, all sharing mEmotionClick. A picture emotion goes to mEvent with its
 * file size. Any other emotion is decoded into spans and written over the edit text's selection.
 * deleteBeforeCursor removes a whole emotion span, or one code point.
 */
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;

import java.util.List;

/**
 * The emotion panel: the pages of the chosen package above a row of package tabs and a delete
 * key. A text emotion is typed into the edit text; a picture emotion is handed to the event.
 */
public class EmotionView extends LinearLayout {

	private ViewPager mPager;
	private LinearLayout mTabs;
	private EditText mEditText;
	private IEmotionEventV2 mEvent;
	private Group mCurrentGroup;
	private int mCellHeight;

	public EmotionView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public EmotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void init(int pCellPaddingDp, IEmotionEventV2 pEvent, EditText pEditText) {
		// getWidth() is 0 when this is called before layout.
		init(pCellPaddingDp, pEvent, pEditText, getWidth());
	}

	/**
	 * @param pCellPaddingDp space around each emotion, in dp
	 * @param pEvent         told of picture emotions
	 * @param pEditText      where text emotions are typed
	 * @param pWidth         width of the panel (0 before layout)
	 */
	public void init(int pCellPaddingDp, IEmotionEventV2 pEvent, EditText pEditText, int pWidth) {
		mEvent = pEvent;
		mEditText = pEditText;
		// Cell height in pixels is 32 dp plus the padding. Example: a padding of 8 at density 2.0
		// gives 80 px. The same value is the grid cell height and the size reported for picture
		// emotions.
		mCellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32 + pCellPaddingDp, getResources().getDisplayMetrics());
		// Must run before getGroups below, which reads the data it loads.
		EmotionManager.getInstance().initData(getContext());
		// Clears all views first, so calling init again rebuilds the panel instead of adding a
		// second one.
		removeAllViews();
		mPager = new ViewPager(getContext());
		// Height 0 with weight 1 gives the pager all the space above the bottom row.
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		mTabs = new LinearLayout(getContext());
		scroll.addView(mTabs);
		LinearLayout bottom = new LinearLayout(getContext());
		bottom.addView(scroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView delete = new TextView(getContext());
		delete.setText("\u232B");
		delete.setPadding(24, 12, 24, 12);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteBeforeCursor();
			}
		});
		bottom.addView(delete);
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		List<Group> groups = EmotionManager.getInstance().getGroups();
		for (final Group group : groups) {
			TextView tab = new TextView(getContext());
			// Tabs show the group id as their label.
			tab.setText(group.getId());
			tab.setPadding(24, 12, 24, 12);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showGroup(group);
				}
			});
			mTabs.addView(tab);
		}
		// With no groups the pager has no adapter and the panel stays empty.
		if (!groups.isEmpty()) {
			showGroup(groups.get(0));
		}
	}

	void showGroup(final Group group) {
		mCurrentGroup = group;
		// A new adapter is set on every tab click, and pages are built lazily through
		// instantiateItem.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return group.getPageCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// mCellHeight is passed in the pRow slot, which Group uses as the cell height in
				// pixels.
				View page = group.getGridView(getContext(), position, mCellHeight, mEmotionClick);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	Group getCurrentGroup() {
		return mCurrentGroup;
	}

	private final OnClickListener mEmotionClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the tag Group.getGridView sets on each cell; views without an Emotion tag are
			// ignored.
			if (v.getTag() instanceof Emotion) {
				onEmotionClick((Emotion) v.getTag());
			}
		}
	};

	void onEmotionClick(Emotion emotion) {
		if (emotion.isPicture()) {
			if (mEvent != null) {
				// The file size is looked up through the emotion's own file strategy, from its
				// group directory and its "name.ext" file.
				long size = emotion.getFileStragedy().getFileSize(getContext(), emotion.getGroupDirName(),
						emotion.getFileName(), emotion.getFileName() + "." + emotion.getExt());
				// The cell height is reported as both width and height.
				mEvent.onEmotionSend(emotion.encode(), mCellHeight, mCellHeight, size);
			}
			return;
		}
		if (mEditText == null) {
			return;
		}
		// Decoding at the text size makes the emotion as tall as the font.
		int size = (int) mEditText.getTextSize();
		CharSequence decoded = EmotionManager.getInstance().decode(emotion.encode(), size, size);
		Editable editable = mEditText.getEditableText();
		// A selection of -1 (no cursor) is treated as 0. The replace then overwrites the selected
		// range, or just inserts at the cursor when it is empty.
		int start = Math.max(0, mEditText.getSelectionStart());
		int end = Math.max(start, mEditText.getSelectionEnd());
		editable.replace(start, end, decoded);
	}

	/**
	 * Deletes the emotion or character before the cursor.
	 */
	void deleteBeforeCursor() {
		if (mEditText == null) {
			return;
		}
		Editable editable = mEditText.getEditableText();
		int cursor = mEditText.getSelectionStart();
		// Nothing to delete at the start of the text or without a cursor.
		if (cursor <= 0) {
			return;
		}
		EmotionSpan[] spans = editable.getSpans(cursor - 1, cursor, EmotionSpan.class);
		for (EmotionSpan span : spans) {
			// Only a span ending right at the cursor is removed whole. Example: a span over 5..16
			// with the cursor at 16 deletes those 11 chars at once.
			if (editable.getSpanEnd(span) == cursor) {
				int spanStart = editable.getSpanStart(span);
				editable.removeSpan(span);
				editable.delete(spanStart, cursor);
				return;
			}
		}
		// Steps back one code point, so a surrogate-pair emoji is deleted as two chars, never
		// split.
		int codePoint = Character.codePointBefore(editable, cursor);
		editable.delete(cursor - Character.charCount(codePoint), cursor);
	}

}
