package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.bean.EmojiGroup;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.PicGroup;
import com.nd.android.sdp.im.common.emotion.library.getter.AssetsEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.parser.DefaultEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.IAssetsStragedyFactory;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetsConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emotions of the app: loads the built-in packages, turns emotion codes in texts into
 * emotions (decode), picture emotion uris into image paths (decodePic) and codes into names
 * (decodeToText).
 */
public final class EmotionManager {

	public static final String ASSETS_SCHEME = "assets://";

	private static final EmotionManager sInstance = new EmotionManager();

	/**
	 * Application context, set by the first initData call that has a non-null context and reused
	 * by later calls that pass mContext itself.
	 */
	private Context mContext;
	private DefaultEmotionParser mParser;
	private final List<Group> mGroups = new ArrayList<Group>();
	/**
	 * Text emotions and emojis are keyed by id, while mPicEmotions is keyed by the "group/id" code
	 * so that decodePic can look up the part after the scheme directly.
	 */
	private final Map<String, Emotion> mTextEmotions = new HashMap<String, Emotion>();
	private final Map<String, Emotion> mEmojis = new HashMap<String, Emotion>();
	private final Map<String, Emotion> mPicEmotions = new HashMap<String, Emotion>();

	/**
	 * Locates asset emotion files: the asset path is the group directory, a slash and the image
	 * file name.
	 */
	private final IFileStragedy mAssetsFileStragedy = new IFileStragedy() {
		@Override
		public long getFileSize(Context pContext, String pGroupName, String pEmotionName, String pImagePath) {
			try {
				// openFd only works on assets stored uncompressed; any failure, including a
				// missing asset, gives size 0 rather than an exception.
				AssetFileDescriptor fd = pContext.getAssets().openFd(pGroupName + "/" + pImagePath);
				long length = fd.getLength();
				fd.close();
				return length;
			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		public String getImagePath(String pGroupName, String pEmotionName, String pImagePath) {
			return ASSETS_SCHEME + pGroupName + "/" + pImagePath;
		}
	};

	private final IAssetsStragedyFactory mAssetsStragedyFactory = new IAssetsStragedyFactory() {
		@Override
		public IFileStragedy getFileStragedy() {
			return mAssetsFileStragedy;
		}

		@Override
		public IConfigsStragedy getAssetsConfigs() {
			// Gives a new configs strategy object on every call; only the file strategy is one
			// shared instance.
			return new AssetsConfigsStragedy();
		}
	};

	private EmotionManager() {
	}

	public static EmotionManager getInstance() {
		return sInstance;
	}

	public IAssetsStragedyFactory getAssetsStragedyFactory() {
		return mAssetsStragedyFactory;
	}

	public void setParser(DefaultEmotionParser parser) {
		mParser = parser;
	}

	/**
	 * Loads the built-in emotion packages once.
	 */
	public synchronized void initData(Context context) {
		if (context != null && mContext == null) {
			// The application context is kept rather than an activity, so the singleton does not
			// hold on to an activity; if there is none, the given context is used.
			mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		}
		// Once groups are loaded, later calls can only set the context; if loading found no group,
		// the next call tries again.
		if (!mGroups.isEmpty()) {
			return;
		}
		List<Group> groups = new ArrayList<Group>(new AssetsEmotionGetter().getEmotionGroups(mContext));
		// Groups are sorted by ascending order value before they are stored, so getGroups returns
		// them in that order.
		Collections.sort(groups, new Comparator<Group>() {
			@Override
			public int compare(Group a, Group b) {
				return a.getOrder() - b.getOrder();
			}
		});
		// Every emotion goes into exactly one map, chosen by its group's kind; when two emotions
		// share a key, a later group overwrites an earlier one.
		for (Group group : groups) {
			for (Emotion emotion : group.getEmotions().values()) {
				if (group instanceof EmojiGroup) {
					mEmojis.put(emotion.getId(), emotion);
				} else if (group instanceof PicGroup) {
					mPicEmotions.put(emotion.encode(), emotion);
				} else {
					mTextEmotions.put(emotion.getId(), emotion);
				}
			}
		}
		// Groups are added last, so a non-empty list also means the maps are filled.
		mGroups.addAll(groups);
	}

	public List<Group> getGroups() {
		// Loads the data on first call; the list returned is the live internal one, so callers
		// must not modify it.
		initData(mContext);
		return mGroups;
	}

	public Emotion findTextEmotion(String id) {
		// Does not load the data, so it returns null until initData or a decode method has run.
		return mTextEmotions.get(id);
	}

	public Emotion findEmoji(String codePoint) {
		// Like findTextEmotion, this does not load the data and returns null before loading.
		return mEmojis.get(codePoint);
	}

	/**
	 * The text with its emotion codes drawn as emotions of the given size.
	 */
	public CharSequence decode(CharSequence text, int width, int height) {
		// null gives an empty spannable; the data is loaded before the parser runs, and without a
		// parser the text is wrapped unchanged.
		if (text == null) {
			return new SpannableString("");
		}
		initData(mContext);
		if (mParser == null) {
			return new SpannableString(text);
		}
		return mParser.decode(mContext, text, width, height);
	}

	/**
	 * The image path of a picture emotion uri ("smiley://group/id"); the uri itself when it names
	 * no known emotion.
	 */
	public String decodePic(String uri) {
		if (TextUtils.isEmpty(uri) || !uri.startsWith(Emotion.PIC_SCHEME)) {
			return uri;
		}
		initData(mContext);
		Emotion emotion = mPicEmotions.get(uri.substring(Emotion.PIC_SCHEME.length()));
		return emotion == null ? uri : emotion.getImagePath();
	}

	/**
	 * The text with each emotion code written as the emotion's name.
	 */
	public String decodeToText(Context context, String text) {
		if (text == null) {
			return null;
		}
		// Unlike the other methods, this one passes the caller's context, so it can load the data
		// even before any context was stored.
		initData(context);
		return mParser == null ? text : mParser.decodeToText(text);
	}
}
