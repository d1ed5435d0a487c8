/*
 * Holds one emotion package and splits its emotions into pages of getColumn() × getRow() cells for
 * the emotion panel. Emotions are stored twice: in mEmotions for lookup by key, and in
 * mEmotionArrays, whose order decides the paging. getPageCount, getEmotionCount and getEmotion all
 * work from the same page size. getGridView builds one page as a GridView whose adapter reads
 * those methods, and loadThumb draws each cell. getColumn and getRow come from the subclasses.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A package of emotions shown as pages of a grid in the emotion panel.
 */
public abstract class Group implements IGroup {

	protected final IFileStragedy mFileStragedy;
	private String mId;
	private String mNormalImg;
	private String mSelectedImg;
	private int mType;
	private String mExt;
	private String mThumbExt;
	private String mDirName;
	private int mOrder;
	/**
	 * Insertion-ordered map used only for lookup by key; filling it does not change
	 * mEmotionArrays, which the paging reads.
	 */
	private final Map<String, Emotion> mEmotions = new LinkedHashMap<String, Emotion>();
	/**
	 * Starts as an empty array rather than null, so the paging methods work before any emotions
	 * are set.
	 */
	private Emotion[] mEmotionArrays = new Emotion[0];

	protected Group(IFileStragedy pFileStragedy) {
		mFileStragedy = pFileStragedy;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getNormalImg() {
		return mNormalImg;
	}

	public void setNormalImg(String normalImg) {
		mNormalImg = normalImg;
	}

	public void setSelecteddImg(String selectedImg) {
		mSelectedImg = selectedImg;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public String getExt() {
		return mExt;
	}

	public void setExt(String ext) {
		mExt = ext;
	}

	public void setThumbExt(String thumbExt) {
		mThumbExt = thumbExt;
	}

	public String getDirName() {
		return mDirName;
	}

	public void setDirName(String dirName) {
		mDirName = dirName;
	}

	public int getOrder() {
		return mOrder;
	}

	public void setOrder(int order) {
		mOrder = order;
	}

	public void addEmotion(String key, Emotion emotion) {
		mEmotions.put(key, emotion);
	}

	public Emotion getEmotionById(String id) {
		return mEmotions.get(id);
	}

	public Map<String, Emotion> getEmotions() {
		return mEmotions;
	}

	public void setEmotionArrays(Emotion[] emotions) {
		// A null array is stored as an empty one, which keeps the length reads in the paging
		// methods free of null checks.
		mEmotionArrays = emotions == null ? new Emotion[0] : emotions;
	}

	public Emotion[] getEmotionArrays() {
		return mEmotionArrays;
	}

	private int getPageSize() {
		// Never below 1, so a subclass returning 0 for a side cannot cause a division by zero in
		// getPageCount.
		return Math.max(1, getColumn() * getRow());
	}

	@Override
	public int getPageCount() {
		// Ceiling division that always gives at least one page, even with no emotions. Example
		// with 7 × 3 = 21 cells: 45 emotions give (45 + 20) / 21 = 3 pages.
		return Math.max(1, (mEmotionArrays.length + getPageSize() - 1) / getPageSize());
	}

	@Override
	public int getEmotionCount(int pPage) {
		int start = pPage * getPageSize();
		// Full pages hold the page size, the last page holds the remainder, and a page past the
		// end holds 0. Example with 45 emotions and 21 per page: page 2 starts at 42 and holds
		// min(21, 3) = 3.
		return Math.max(0, Math.min(getPageSize(), mEmotionArrays.length - start));
	}

	@Override
	public Emotion getEmotion(int pPage, int pPosition) {
		int index = pPage * getPageSize() + pPosition;
		// An index outside the array gives null instead of throwing.
		return index >= 0 && index < mEmotionArrays.length ? mEmotionArrays[index] : null;
	}

	/**
	 * A grid of one page; each cell carries its Emotion as tag and calls pListener on a click.
	 */
	@Override
	public View getGridView(final Context pContext, final int pPage, int pRow, final View.OnClickListener pListener) {
		GridView grid = new GridView(pContext);
		grid.setNumColumns(getColumn());
		grid.setGravity(Gravity.CENTER);
		// pRow is used as the cell height in pixels; 0 or less lets each cell wrap its content.
		final int cellHeight = pRow > 0 ? pRow : ViewGroup.LayoutParams.WRAP_CONTENT;
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return getEmotionCount(pPage);
			}

			@Override
			public Emotion getItem(int position) {
				return getEmotion(pPage, position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Emotion emotion = getItem(position);
				// A new cell is built on every call and convertView is never reused, so each call
				// decodes the thumb again.
				View cell = loadThumb(pContext, emotion);
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
				// The click listener finds the emotion through this tag, so the tag must stay the
				// Emotion itself.
				cell.setTag(emotion);
				cell.setOnClickListener(pListener);
				return cell;
			}
		});
		return grid;
	}

	/**
	 * The thumb image of an emotion, or its name where the image is not there.
	 */
	protected View loadThumb(Context pContext, Emotion emotion) {
		Bitmap bitmap = null;
		String path = emotion.getThumbPath();
		if (path != null && path.startsWith("assets://")) {
			try {
				InputStream in = pContext.getAssets().open(path.substring("assets://".length()));
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				bitmap = null;
			}
		}
		if (bitmap != null) {
			ImageView imageView = new ImageView(pContext);
			imageView.setImageBitmap(bitmap);
			return imageView;
		}
		// Fallback when there is no path, the path is not an asset, or decoding failed: the
		// emotion's text is shown centred.
		TextView textView = new TextView(pContext);
		textView.setGravity(Gravity.CENTER);
		textView.setText(emotion.getText());
		return textView;
	}
}
