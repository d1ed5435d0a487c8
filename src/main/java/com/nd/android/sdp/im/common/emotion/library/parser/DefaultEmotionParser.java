/*
 * Turns emotion codes in a text into EmotionSpan image spans. decode makes two passes over the
 * same text: first for bracketed text codes, then for single code points above 0xFF that
 * EmotionManager knows as emoji. Both passes load the image through one bitmap cache. decodeToText
 * instead replaces each known text code with its name in brackets. The constructor registers the
 * new parser with the EmotionManager singleton, so the most recently created parser is the one
 * registered there.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the emotion codes in a text (text emotions "[smiley:id]" and emoji characters) and
 * draws each as its emotion. Making one registers it as the parser of EmotionManager.
 */
public class DefaultEmotionParser {

	/**
	 * The captured group holds only ASCII letters, digits and underscore, and it is the id passed
	 * to findTextEmotion.
	 */
	private static final Pattern TEXT_CODE = Pattern.compile("\\[" + Pattern.quote(Emotion.TEXT_CODE) + "(\\w+)\\]");

	private final IFileStragedy mFileStragedy;
	/**
	 * Keyed by thumb path. It also stores null for images that could not be loaded, so a failing
	 * path is not tried again. The cache is never cleared.
	 */
	private final Map<String, Bitmap> mBitmapCache = new HashMap<String, Bitmap>();

	public DefaultEmotionParser(IFileStragedy pFileStragedy) {
		mFileStragedy = pFileStragedy;
		EmotionManager.getInstance().setParser(this);
	}

	/**
	 * A copy of the text with its emotion codes drawn as emotions of the given size (the spans of
	 * the text are kept).
	 */
	public SpannableString decode(Context pContext, CharSequence pText, int pWidth, int pHeight) {
		SpannableString result = new SpannableString(pText);
		String text = pText.toString();
		Matcher matcher = TEXT_CODE.matcher(text);
		// Codes with an unknown id are left as plain text.
		while (matcher.find()) {
			Emotion emotion = EmotionManager.getInstance().findTextEmotion(matcher.group(1));
			if (emotion != null) {
				setSpan(pContext, result, emotion, matcher.start(), matcher.end(), pWidth, pHeight);
			}
		}
		// Walks whole code points, so a character outside the BMP (two chars) gets one span over
		// both chars.
		for (int i = 0; i < text.length(); ) {
			int codePoint = text.codePointAt(i);
			int length = Character.charCount(codePoint);
			if (codePoint > 0xFF) {
				// The lookup key is the code point in decimal. Example: U+1F600 is looked up as
				// "128512".
				Emotion emotion = EmotionManager.getInstance().findEmoji(String.valueOf(codePoint));
				if (emotion != null) {
					setSpan(pContext, result, emotion, i, i + length, pWidth, pHeight);
				}
			}
			i += length;
		}
		return result;
	}

	/**
	 * The text with each text emotion written as its name in brackets.
	 */
	public String decodeToText(String pText) {
		Matcher matcher = TEXT_CODE.matcher(pText);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			Emotion emotion = EmotionManager.getInstance().findTextEmotion(matcher.group(1));
			// quoteReplacement stops a '$' or '\' in the name from being read as a group
			// reference. Unknown ids are copied unchanged.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(emotion == null ? matcher.group() : "[" + emotion.getText() + "]"));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	private void setSpan(Context pContext, SpannableString pText, Emotion pEmotion, int start, int end, int w, int h) {
		// The span covers exactly the code's characters, and EXCLUSIVE_EXCLUSIVE keeps text typed
		// at either edge outside it.
		pText.setSpan(new EmotionSpan(pEmotion, loadBitmap(pContext, pEmotion), w, h), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private Bitmap loadBitmap(Context pContext, Emotion pEmotion) {
		String path = pEmotion.getThumbPath();
		// containsKey is used rather than a null check on get, so cached null results are returned
		// as well.
		if (mBitmapCache.containsKey(path)) {
			return mBitmapCache.get(path);
		}
		Bitmap bitmap = null;
		// Only asset paths with a Context are decoded. Anything else yields null, and EmotionSpan
		// then draws the emotion's bracketed name.
		if (pContext != null && path != null && path.startsWith(EmotionManager.ASSETS_SCHEME)) {
			try {
				InputStream in = pContext.getAssets().open(path.substring(EmotionManager.ASSETS_SCHEME.length()));
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				bitmap = null;
			}
		}
		mBitmapCache.put(path, bitmap);
		return bitmap;
	}

	public IFileStragedy getFileStragedy() {
		return mFileStragedy;
	}
}
