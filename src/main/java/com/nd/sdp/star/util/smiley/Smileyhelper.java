/*
 * Builds the in-memory smiley catalogue and turns emoji characters in text into smiley ids. The
 * constructor fills one list per category from index-matched arrays in SmileyValueArray, merges
 * them into mSmileyAllList, renumbers the delete image to DEL_ID, then builds the id and tip maps;
 * the emoji loop also fills the unicode map. getInstance lazily creates one shared instance, which
 * checkEmoji and seekEmoji query even when called on another instance. Unknown ids and unmapped
 * emoji fall back to UNKOWN_ID.
 */
package com.nd.sdp.star.util.smiley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.product.android.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public final class Smileyhelper {

	// Emoji Start
	private int EMOJI_VALUES[] = new int[] { 9728, 9748, 9749, 9757, 9786,
			9824, 9889, 9917, 9918, 9962, 9971, 9973, 9992, 9994, 9995, 9996,
			10060, 10068, 10069, 11088, 11093 };

	// Emoji Extend Area Start
	private final int SP_VALUE = 169; // ©
	private final int SP_VALUE1 = 174; // ®
	/**
	 * Inclusive code point range; anything inside it goes straight to the unicode map lookup.
	 */
	private final int EMOJI_INTERZONE[] = new int[] { 126980, 128709 };

	/**
	 * The category sizes let isCatID, isCosID and isEmoji find the last element of each id array.
	 */
	private int mCatSize = 0;
	private int mCosSize = 0;
	private int mEmojiSize = 0;

	// 微笑数组
	private List<Smiley> mNormalList;
	private List<Smiley> mCatList;
	private List<Smiley> mEmojiList;
	private List<Smiley> mCosList;
	private List<Smiley> mDefaultList;
	private List<Smiley> mCoolMonkeyList;
	private List<Smiley> mGrapeManList;
	private List<Smiley> mSmileyAllList;

	/**
	 * Id to smiley across all categories; with HashMap.put, a later entry in mSmileyAllList
	 * replaces an earlier one with the same id, and the same holds for repeated tips in
	 * mTipIdMaps.
	 */
	private Map<Integer, Smiley> smileyMap;
	private HashMap<String, Integer> mTipIdMaps;
	/**
	 * Holds emoji entries only, keyed by their unicode value.
	 */
	private HashMap<Integer, Smiley> mUnicodeSmileyMap;

	private static Smileyhelper instance = null;

	public static final int UNKOWN_ID = 2157;
	public static final int DEL_ID = 993;
	public static final int EMOJI = 2;
	/**
	 * Returned by getSmileyIdByTip on a miss, kept apart from the -1 that checkEmoji uses for a
	 * non-emoji.
	 */
	private static final int NOT_FOUND = -2;

	private boolean mIsOpenSysBrowser = false;

	public Smileyhelper() {
		mSmileyAllList = new ArrayList<Smiley>();
		mNormalList = new ArrayList<Smiley>();
		mCatList = new ArrayList<Smiley>();
		mEmojiList = new ArrayList<Smiley>();
		mCosList = new ArrayList<Smiley>();
		mDefaultList = new ArrayList<Smiley>();
		mCoolMonkeyList = new ArrayList<Smiley>();
		mGrapeManList = new ArrayList<Smiley>();
		mTipIdMaps = new HashMap<String, Integer>();
		mUnicodeSmileyMap = new HashMap<Integer, Smiley>();

		mIsOpenSysBrowser = false;

		// Each category reads its arrays with the same index i, so within a category every array
		// used must have the same length.
		for (int i = 0, max = SmileyValueArray.NORMAL_ID.length; i < max; i++) {
			Smiley smiley = new Smiley();
			smiley.id = SmileyValueArray.NORMAL_ID[i];
			smiley.name = SmileyValueArray.NORMAL_NAME[i];
			smiley.tip = SmileyValueArray.NORMAL_TIP[i];
			mNormalList.add(smiley);
		}

		mEmojiSize = SmileyValueArray.EMOJI_ID.length;
		for (int i = 0; i < mEmojiSize; i++) {
			Smiley smiley = new Smiley();
			smiley.id = SmileyValueArray.EMOJI_ID[i];
			smiley.name = SmileyValueArray.EMOJI_NAME[i];
			smiley.tip = SmileyValueArray.EMOJI_TIP[i];
			smiley.unicode = SmileyValueArray.EMOJI_UNICODE[i];
			smiley.utf8Code = SmileyValueArray.EMOJI_HEX[i];
			mEmojiList.add(smiley);

			// A later emoji with the same unicode replaces the earlier one here.
			mUnicodeSmileyMap.put(smiley.unicode, smiley);
		}

		mCosSize = SmileyValueArray.COS_ID.length;
		for (int i = 0; i < mCosSize; i++) {
			Smiley smiley = new Smiley();
			smiley.id = SmileyValueArray.COS_ID[i];
			smiley.name = SmileyValueArray.COS_NAME[i];
			smiley.gifName = SmileyValueArray.COS_GIF_NAME[i];
			smiley.tip = SmileyValueArray.COS_TIP[i];
			mCosList.add(smiley);
		}

		mCatSize = SmileyValueArray.CAT_ID.length;
		for (int i = 0; i < mCatSize; i++) {
			Smiley smiley = new Smiley();
			smiley.id = SmileyValueArray.CAT_ID[i];
			smiley.name = SmileyValueArray.CAT_NAME[i];
			smiley.tip = SmileyValueArray.CAT_TIP[i];
			smiley.gifName = SmileyValueArray.CAT_GIF_NAME[i];
			mCatList.add(smiley);
		}

		for (int i = 0, max = SmileyValueArray.DEFAULT_ID.length; i < max; i++) {
			Smiley smiley = new Smiley();
			smiley.id = SmileyValueArray.DEFAULT_ID[i];
			smiley.name = SmileyValueArray.DEFAULT_NAME[i];
			smiley.tip = SmileyValueArray.DEFAULT_TIP[i];
			mDefaultList.add(smiley);
		}

		for (int i = 0, max = SmileyValueArray.COOLMONKEY_ID.length; i < max; i++) {
			Smiley smiley = new Smiley();
			smiley.id = SmileyValueArray.COOLMONKEY_ID[i];
			smiley.name = SmileyValueArray.COOLMONKEY_NAME[i];
			smiley.tip = SmileyValueArray.COOLMONKEY_TIP[i];
			mCoolMonkeyList.add(smiley);
		}

		for (int i = 0, max = SmileyValueArray.GRAPEMAN_ID.length; i < max; i++) {
			Smiley smiley = new Smiley();
			smiley.id = SmileyValueArray.GRAPEMAN_ID[i];
			smiley.name = SmileyValueArray.GRAPEMAN_NAME[i];
			smiley.tip = SmileyValueArray.GRAPEMAN_TIP[i];
			mGrapeManList.add(smiley);
		}

		// The order of these additions decides which smiley wins in the maps when ids or tips
		// collide.
		mSmileyAllList.addAll(mCatList);
		mSmileyAllList.addAll(mEmojiList);
		mSmileyAllList.addAll(mCosList);
		mSmileyAllList.addAll(mNormalList);
		mSmileyAllList.addAll(mDefaultList);
		mSmileyAllList.addAll(mCoolMonkeyList);

		mSmileyAllList.addAll(mGrapeManList);

		// Runs before the maps are built, so the delete smiley is keyed by DEL_ID in smileyMap
		// and mTipIdMaps.
		replaceDelSmiley();

		smileyMap = initSmileyMap();

		initMap();
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static Smileyhelper getInstance() {
		if (instance == null) {
			instance = new Smileyhelper();
			Log.e("SmileyLog", "Smileyhelper instance");
		}
		return instance;
	}

	/**
	 * Matches by exact asset name, so every smiley using that image, in any category, is given
	 * DEL_ID.
	 */
	private void replaceDelSmiley() {
		if (null != mSmileyAllList) {
			for (Smiley smiley : mSmileyAllList) {
				if (smiley.name.equals("smiley/smiley_del.png")) {
					smiley.id = DEL_ID;
				}
			}
		}
	}

	private void initMap() {
		for (Smiley smiley : mSmileyAllList) {
			smileyMap.put(smiley.id, smiley);
		}
	}

	/**
	 * Returns null for a negative id, an id with no smiley, or a missing map.
	 */
	public Smiley getSmiley(int id) {
		if (id < 0 || smileyMap == null || !smileyMap.containsKey(id))
			return null;
		else
			return smileyMap.get(id);
	}

	/**
	 * If the asset cannot be read, the bitmap is null and the view gets null.
	 */
	public void setSmiley(Context context, ImageView imgView, String name) {

		Bitmap bitmap = getImageFromAssetsFile(context, name);

		imgView.setImageBitmap(bitmap);

	}

	/**
	 * Falls back to the UNKOWN_ID smiley for an unknown id; for example id -5 fails getSmiley, so
	 * UNKOWN_ID's image is loaded instead. Returns null if neither smiley exists or the image
	 * cannot be decoded.
	 */
	public Drawable getSmileyById(Context context, int id) {

		BitmapDrawable b = null;
		Smiley smiley = getSmiley(id);
		if (smiley == null) {
			smiley = getSmiley(UNKOWN_ID);
		}
		if (smiley != null) {
			Bitmap bitmap = getImageFromAssetsFile(context, smiley.name);
			if (bitmap != null) {
				b = new BitmapDrawable(context.getResources(), bitmap);
			}
		}
		return b;
	}

	/**
	 * 从Assets中读取图片
	 */
	public Bitmap getImageFromAssetsFile(Context context, String fileName) {
		Bitmap image = null;
		if (TextUtils.isEmpty(fileName)) {
			return image;
		}
		AssetManager am = context.getResources().getAssets();

		try {

			InputStream is = am.open(fileName);

			image = BitmapFactory.decodeStream(is);

			is.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return image;

	}

	/**
	 * Builds the id map and, as a side effect, fills mTipIdMaps; an empty catalogue gives an empty
	 * map and adds no tips.
	 */
	public Map<Integer, Smiley> initSmileyMap() {
		Map<Integer, Smiley> smileyMap = new HashMap<Integer, Smiley>();
		if (null == mSmileyAllList || mSmileyAllList.size() == 0) {
			return smileyMap;
		}
		for (Smiley smiley : mSmileyAllList) {
			smileyMap.put(smiley.id, smiley);
			mTipIdMaps.put(smiley.tip, smiley.id);
		}
		return smileyMap;
	}

	public boolean isContainSimleyId(int smileyId) {
		return smileyMap.containsKey(smileyId);
	}

	/**
	 * Yields UNKOWN_ID for a code point with no emoji entry, so checkEmoji never returns -1 for a
	 * code point it has already classed as emoji.
	 */
	public int getIdByUnicode(int unicode) {
		int id = UNKOWN_ID;
		if (mUnicodeSmileyMap.containsKey(unicode)) {
			Smiley smiley = mUnicodeSmileyMap.get(unicode);
			id = smiley.id;
		}
		return id;
	}

	/**
	 * Needs CAT_ID non-empty and ascending; any id between the first and last counts, even one
	 * absent from the array.
	 */
	public boolean isCatID(int id) {
		return (id >= SmileyValueArray.CAT_ID[0] && id <= SmileyValueArray.CAT_ID[mCatSize - 1]);
	}

	/**
	 * Same range rule as isCatID, applied to COS_ID.
	 */
	public boolean isCosID(int id) {
		return id >= SmileyValueArray.COS_ID[0]
				&& id <= SmileyValueArray.COS_ID[mCosSize - 1];
	}

	/**
	 * Same range rule as isCatID, applied to EMOJI_ID.
	 */
	public boolean isEmoji(int id) {
		return (id >= SmileyValueArray.EMOJI_ID[0] && id <= SmileyValueArray.EMOJI_ID[mEmojiSize - 1]);
	}

	/**
	 * Looks the tip up in mTipIdMaps, then scans mSmileyAllList for an equal non-empty tip,
	 * logging the miss; returns NOT_FOUND (-2) when neither matches.
	 */
	public int getSmileyIdByTip(String tip) {
		if (mTipIdMaps.containsKey(tip)) {
			int id = mTipIdMaps.get(tip);
			return id;
		} else {
			LogUtils.d("debug", "can't find [+" + tip + "]");
			for (Smiley smiley : mSmileyAllList) {
				if (!TextUtils.isEmpty(smiley.tip) && smiley.tip.equals(tip)) {
					return smiley.id;
				}
			}
			return NOT_FOUND;
		}
	}

	/**
	 * One emoji's char span, start inclusive and end exclusive, both shifted by the caller's
	 * offset, together with its smiley id.
	 */
	public class EMOJI {
		public int start;
		public int end;
		public int local_smiley_id;

		public EMOJI(int inStart, int inEnd, int smileyId) {
			start = inStart;
			end = inEnd;
			local_smiley_id = smileyId;
		}
	}

	/**
	 * Rebuilds the string one code point at a time, replacing each recognised emoji with start
	 * marker, label and end marker. For TYPE_CHAT the label is the id; otherwise it is the
	 * smiley's tip, or the id if no smiley exists. For example, with TYPE_WEIBO an emoji whose
	 * smiley tip is t becomes "[t]"; other characters are copied whole.
	 */
	public String seekEmoji(String oldStr, int from) {
		String newStr = "";
		char chars[] = oldStr.toCharArray();
		int length = chars.length;
		int index = 0;
		int codePoints[] = new int[Character.codePointCount(chars, 0, length)];
		int cpIndex = 0;
		String start = Smiley.getStartString(from);
		String end = Smiley.getEndString(from);

		while (index < length) {
			// codePointAt joins a surrogate pair into one code point, and charCount (1 or 2) then
			// moves past both chars.
			int codePoint = Character.codePointAt(chars, index);
			codePoints[cpIndex++] = codePoint;
			int smileyId = checkEmoji(codePoint);
			int charCount = Character.charCount(codePoint);
			if (smileyId != -1) { // uu emoji
				String smileyTip = smileyId + "";
				if (from != Smiley.TYPE_CHAT) {
					Smiley smiley = getInstance().getSmiley(smileyId);
					if (smiley != null) {
						smileyTip = smiley.tip;
					}
				}
				newStr += start + smileyTip + end;
			} else

			{
				newStr += oldStr.substring(index, index + charCount);
			}

			index += Character.charCount(codePoint);
		}
		return newStr;
	}

	/**
	 * Returns -1 for a non-emoji, UNKOWN_ID for the two marks, and otherwise the unicode map
	 * result, which is itself UNKOWN_ID when unmapped.
	 */
	private int checkEmoji(int codePoint) {

		int smileyId = -1;
		// 表情含有版权/注册(©)标记，做特殊处理
		if (codePoint == SP_VALUE || codePoint == SP_VALUE1) {

			// The marks in SP_VALUE and SP_VALUE1 always map to the unknown smiley, never to an
			// emoji entry.
			smileyId = UNKOWN_ID;

		}
		// Emoji 连续区
		else if (codePoint >= EMOJI_INTERZONE[0] && codePoint <= EMOJI_INTERZONE[1]) {

			smileyId = getInstance().getIdByUnicode(codePoint);

		}
		// Emoji 孤立表情
		else {
			// The bounds check skips the linear scan for code points outside the list's range.
			int valueCount = EMOJI_VALUES.length;
			if (codePoint >= EMOJI_VALUES[0] && codePoint <= EMOJI_VALUES[valueCount - 1]) {

				for (int valueIndex = 0; valueIndex < valueCount; valueIndex++) {

					if (codePoint == EMOJI_VALUES[valueIndex]) {

						smileyId = getInstance().getIdByUnicode(codePoint);
						break;

					}

				}

			}

		}

		return smileyId;

	}

	/**
	 * Collects the span and smiley id of each recognised emoji, adding begin to both offsets; with
	 * begin 10, a two-char emoji at index 3 gives start 13 and end 15.
	 */
	private ArrayList<EMOJI> seekEmojiArray(String oldStr, int begin) {

		ArrayList<EMOJI> list = new ArrayList<EMOJI>();
		char chars[] = oldStr.toCharArray();
		int length = chars.length;

		int smileyId = -1;
		int charCount = 0;
		// The loop advances by the last code point's char count; charCount starts at 0 but is set
		// before the first increment.
		for (int index = 0; index < length; index += charCount) {

			int codePoint = Character.codePointAt(chars, index);

			smileyId = checkEmoji(codePoint);

			charCount = Character.charCount(codePoint);

			if (smileyId != -1) { // uu emoji

				EMOJI emoji = new EMOJI(index + begin, index + charCount + begin, smileyId);

				list.add(emoji);

			}

		}

		return list;

	}

}
