/*
 * Callback that transforms a CharSequence; Config holds one through setExtraDecoder.
 */
package com.nd.android.sdp.im.boxparser.library;

public interface ExtraDecoder {
    CharSequence decode(CharSequence pSource);
}
