/*
 * Keeps an EditText selection from splitting an emotion span. getSelectionEndCompbat widens a
 * one-character selection that starts on an emotion's encoded text so that it covers the whole
 * encoding. onSelectionChangeCombat, given the new selection bounds, snaps the end to the end of a
 * span it falls inside and the start to the start of one, and then applies the new range with
 * setSelection. Both methods recognise spans only through EmotionSpan and Emotion.encode().
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;

/**
 * 类CopyCompbat的实现描述：用以处理EditText中对于表情span的复制拷贝等的适配性工作，比如当选中的期望长度小于文本而将选中范围的终点完全包含在表情span
 * 且起点并不完全包含其中的话将终动范围向后扩展为span长度
 */
public class CopyCompbat {

	/**
	 * 处理期望选中范围的终点
	 * 
	 * @param pEmotionEditText
	 * @return 新的对文本光标的处理结果
	 */
	public static int getSelectionEndCompbat(EditText pEmotionEditText) {
		// The selection start is read first because both the span query and the one-character test
		// below measure from it.
		int selStart = pEmotionEditText.getSelectionStart();
		CharSequence originSeq = pEmotionEditText.getText();
		int selEnd;
		if (originSeq instanceof Spanned) {
			selEnd = ((Spanned) originSeq).getSpanEnd(Selection.SELECTION_END);
			Editable editable = pEmotionEditText.getEditableText();
			// Only spans from the selection start to the end of the text are candidates, so a span
			// that ends before the cursor is never matched.
			EmotionSpan[] spans = editable.getSpans(selStart, originSeq.length(), EmotionSpan.class);
			// The widening applies only when exactly one character is selected. Example: the text
			// "ab" is followed by an emotion whose encoding is 7 characters long, placed at 2..9,
			// and the selection is 2..3; the match below then returns 9.
			if (spans != null && spans.length > 0 && selStart == selEnd - 1) {
				// 可能复制到表情span
				for (EmotionSpan span : spans) {
					Emotion emotion = span.getEmotion();
					String originStr = emotion.encode();
					// An encoding that would run past the end of the text stops the search and
					// keeps the original end, without trying the remaining spans.
					if ((selStart + originStr.length()) > originSeq.length()) {
						// 复制长度超过文本最大长度
						return selEnd;
					}
					// The first span whose encoding literally matches the text at selStart decides
					// the new end; an empty encoding never matches.
					if (!TextUtils.isEmpty(originStr) && originStr.equals(originSeq.subSequence(selStart, selStart + originStr.length()).toString())) {
						selEnd = selStart + originStr.length();
						return selEnd;
					}
				}
			}
		} else {
			selEnd = pEmotionEditText.getSelectionEnd();
		}
		return selEnd;
	}

	/**
	 * 处理期望选中范围
	 * 
	 * @param pEmotionEditText
	 * @param pSelStart
	 * @param pSelEnd
	 */
	public static void onSelectionChangeCombat(EditText pEmotionEditText, int pSelStart, int pSelEnd) {
		boolean online = pSelStart != pSelEnd;
		Editable editable = pEmotionEditText.getEditableText();
		// The end must lie strictly before the text end. A selection at the very end, for example
		// after setSelection has moved it to the end of a final span, is left alone.
		if (!TextUtils.isEmpty(editable) && pSelEnd < editable.length()) {
			// The query starts one character before pSelStart so that a span ending exactly at the
			// selection start still counts as intersecting.
			EmotionSpan[] spans = editable.getSpans(pSelStart - 1, pSelEnd, EmotionSpan.class);
			if (spans.length > 0) { // 选中范围与表情span有交集
				// 如果当前选中终点在表情span中间，则将终点范围移到span最后
				EmotionSpan span = spans[spans.length - 1];
				int spanEnd = editable.getSpanEnd(span);
				// Moves the end to the end of the last intersecting span when it lies inside that
				// span; a plain cursor collapses to that same point.
				int selEnd = pSelEnd > editable.getSpanStart(span) && pSelEnd < spanEnd ? spanEnd : pSelEnd;
				int selStart;
				// For a plain cursor, start and end get the same snapped position. Example: a span
				// at 4..10 and a cursor at 6 become the selection 10..10.
				if (!online) {
					selStart = selEnd;
				} else {
					// 如果当前选中起点在表情span中间，则将起点范围移到span最前
					span = spans[0];
					int spanStart = editable.getSpanStart(span);
					spanEnd = editable.getSpanEnd(span);
					selStart = pSelStart;
					// For a range, the start snaps to the start of the first intersecting span
					// only if it lies inside that span. Example: a span at 4..10 and the selection
					// 6..12 become 4..12.
					if (selStart >= spanStart && selStart < spanEnd) {
						selStart = spanStart;
					}
				}
				pEmotionEditText.setSelection(selStart, selEnd);
			}
		}
	}
	
}
