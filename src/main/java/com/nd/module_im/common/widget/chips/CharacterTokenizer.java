package com.nd.module_im.common.widget.chips;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

/**
 * Splits text into tokens at any character in splitChar; the no-argument constructor uses a comma
 * only.
 */
public class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    ArrayList<Character> splitChar;
    CharacterTokenizer() {
        splitChar = new ArrayList<Character>(1);
        splitChar.add(',');
    }

    CharacterTokenizer( char[] splitChar ) {
        this.splitChar = new ArrayList<Character>(splitChar.length);
        for(char s:splitChar){
            this.splitChar.add(s);
        }
    }

    CharacterTokenizer(char splitChar ) {
        this.splitChar = new ArrayList<Character>(1);
        this.splitChar.add(splitChar);
    }
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        // Walk back to just after the nearest separator, then skip leading spaces without passing
        // the cursor. For "a, bo" with cursor 5 this stops at 2, then moves to 3.
        while (i > 0 && !splitChar.contains(text.charAt(i - 1))) {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    /**
     * Returns the index of the last character of the token that ends
     * at or after <code>cursor</code>.
     */
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();
        while (i < len) {
            if (splitChar.contains(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }
        // No separator after the cursor, so the token runs to the end of the text.
        return len;
    }

    /**
     * Returns <code>text</code>, modified, if necessary, to
     * ensure that it ends with a token terminator (for example a space
     * or comma).  The modification made will typically be to append
     * some punctuation character.
     */
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0) {
            char lastChar = text.charAt(i-1);
            // Trailing spaces are ignored here, so "a, " already counts as terminated and is
            // returned unchanged.
            if(splitChar.contains(lastChar)){
                return text;
            }
        }

        // Needs at least one separator, since get(0) fails on an empty list. A space is only used
        // as the terminator when it is the sole separator.
        char replaceChar = splitChar.get(0);
        if(replaceChar==' '&&splitChar.size()>1) replaceChar = splitChar.get(1);

        if (text instanceof Spanned) {
            SpannableString sp = new SpannableString(text.toString() + replaceChar + " ");
            // Spans are copied so existing chips survive the appended separator and space.
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                    Object.class, sp, 0);
            return sp;
        } else {
            return text.toString() + replaceChar + " ";
        }

    }
}
