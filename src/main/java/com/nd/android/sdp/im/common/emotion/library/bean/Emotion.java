/*
 * Data of one emotion, filled through setters, whose behaviour depends on the group class it was
 * created for. encode gives the code written into messages, which differs for emoji, picture and
 * text groups. getText picks the name for the device locale, and image paths are delegated to the
 * file strategy, so the same object works for assets or other storage.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One emotion of a group: its image file and its names per language. How it is written into a
 * text (its code) depends on its group's kind.
 */
public class Emotion {

	/** Code prefix of a text emotion: "[" + TEXT_CODE + id + "]". */
	public static final String TEXT_CODE = "smiley:";
	/** Uri prefix of a picture emotion sent on its own. */
	public static final String PIC_SCHEME = "smiley://";

	/**
	 * Decides where the emotion's image files live; it is given at creation and never replaced.
	 */
	private final IFileStragedy mFileStragedy;
	/**
	 * Only the group's class is kept, and isPicture and encode test it with isAssignableFrom, so
	 * subclasses of PicGroup or EmojiGroup behave like their parent.
	 */
	private final Class<? extends Group> mGroupClass;
	private String mId;
	private String mFileName;
	private String mGroupID;
	private String mGroupDirName;
	private String mExt;
	private String mThumbExt;
	/**
	 * Names keyed by "language_country" or by a plain language code, such as "zh_CN" or "en".
	 */
	private final Map<String, String> mLangTexts = new HashMap<String, String>();

	private Emotion(IFileStragedy pFileStragedy, Class<? extends Group> pGroupClass) {
		mFileStragedy = pFileStragedy;
		mGroupClass = pGroupClass;
	}

	public static Emotion create(IFileStragedy pFileStragedy, Class<? extends Group> pGroupClass) {
		return new Emotion(pFileStragedy, pGroupClass);
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public String getGroupID() {
		return mGroupID;
	}

	public void setGroupID(String groupID) {
		mGroupID = groupID;
	}

	public String getGroupDirName() {
		return mGroupDirName;
	}

	public void setGroupDirName(String groupDirName) {
		mGroupDirName = groupDirName;
	}

	public String getExt() {
		return mExt;
	}

	public void setExt(String ext) {
		mExt = ext;
	}

	public String getThumbExt() {
		return mThumbExt;
	}

	public void setThumbExt(String thumbExt) {
		mThumbExt = thumbExt;
	}

	public void putLangText(String lang, String text) {
		mLangTexts.put(lang, text);
	}

	/**
	 * The name in the device language (zh_CN, zh_TW, in, else en).
	 */
	public String getText() {
		// Example: on a zh_TW device "zh_TW" is tried, then "zh", then "en", and the id is the
		// last fallback, so the result is null only when the id is.
		Locale locale = Locale.getDefault();
		String text = mLangTexts.get(locale.getLanguage() + "_" + locale.getCountry());
		if (text == null) {
			text = mLangTexts.get(locale.getLanguage());
		}
		if (text == null) {
			text = mLangTexts.get("en");
		}
		return text == null ? mId : text;
	}

	/**
	 * A picture emotion is sent as a message of its own instead of being typed into the text.
	 */
	public boolean isPicture() {
		return PicGroup.class.isAssignableFrom(mGroupClass);
	}

	/**
	 * The emotion's code: an emoji is its character; a picture emotion "group/id"; a text emotion
	 * "[smiley:id]".
	 */
	public String encode() {
		if (EmojiGroup.class.isAssignableFrom(mGroupClass)) {
			try {
				// The id is a decimal code point, turned into one character or a surrogate pair;
				// an id that is not a number or not a valid code point gives an empty code.
				return new String(Character.toChars(Integer.parseInt(mId)));
			} catch (IllegalArgumentException e) {
				return "";
			}
		}
		if (isPicture()) {
			// Example: group id "g1" and id "5" give "g1/5", the key under which EmotionManager
			// stores picture emotions.
			return mGroupID + "/" + mId;
		}
		// Example: id "5" gives "[smiley:5]".
		return "[" + TEXT_CODE + mId + "]";
	}

	/**
	 * Path of the full image, as the file strategy finds it.
	 */
	public String getImagePath() {
		// The image file name is the base name plus the extension, so "smile" and "png" make
		// "smile.png", which the strategy combines with the group directory.
		return mFileStragedy.getImagePath(mGroupDirName, mFileName, mFileName + "." + mExt);
	}

	/**
	 * Path of the small image shown in the panel and inside texts.
	 */
	public String getThumbPath() {
		// Uses the same base name as the full image with only the thumbnail extension changed, so
		// both files sit in the same group directory.
		return mFileStragedy.getImagePath(mGroupDirName, mFileName, mFileName + "." + mThumbExt);
	}

	public IFileStragedy getFileStragedy() {
		return mFileStragedy;
	}
}
