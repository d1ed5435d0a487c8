/*
 * Caps the edited text at max characters by cutting the inserted part and marking the cut with an
 * ellipsis.
 */
package com.nd.sdp.uc.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a text to at most max characters; a longer text is cut and ends with an ellipsis.
 */
public class LengthFilterWithEllipsis implements InputFilter {

    private static final String ELLIPSIS = "...";

    private final int mMax;

    public LengthFilterWithEllipsis(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left for the insertion is max minus what dest keeps outside the replaced range.
        // Example: max 10, dest hello, inserting world!! gives keep 5, so the insertion becomes
        // wo... and the field reads hellowo...
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // Returning null tells Android to accept the insertion unchanged.
            return null;
        }
        if (keep <= 0) {
            return "";
        }
        // When three characters or fewer fit, there is no room for an ellipsis, so a plain prefix
        // is kept.
        if (keep <= ELLIPSIS.length()) {
            return source.subSequence(start, start + keep);
        }
        return source.subSequence(start, start + keep - ELLIPSIS.length()) + ELLIPSIS;
    }
}
