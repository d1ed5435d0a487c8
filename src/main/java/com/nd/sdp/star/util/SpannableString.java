/*
 * Extends Android's SpannableString with regex-driven styling: each replace* method builds a
 * StyleFactory and passes it to replace, which adds one new span over every match and returns this
 * so calls can be chained, e.g. valueOf(text).replaceColor("\\d+", id).replaceSize("\\d+", 1.5f).
 * The color and image variants resolve resources through the StarApp instance and leave the text
 * unchanged when that instance is null.
 */
package com.nd.sdp.star.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import com.nd.sdp.star.view.base.StarApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableString extends android.text.SpannableString {
    public SpannableString(CharSequence text) {
        super(text);
    }

    /**
     * Called once per regex match with that match's start and end, and must return a new style
     * each time.
     */
    public interface StyleFactory {
        CharacterStyle getStyle(int start, int end);
    }

    /**
     * Reuses the argument when it is already this subclass, so later replace calls modify the
     * caller's object rather than a copy.
     */
    public static SpannableString valueOf(CharSequence source) {
        return source instanceof SpannableString ?
                (SpannableString)source : new SpannableString(source);
    }

    public SpannableString replaceSize(String regex, final float relativeSize){

        StyleFactory styleFactory = new StyleFactory() {
            @Override
            public CharacterStyle getStyle(int start, int end) {
                // Size is relative to the surrounding text, so 1.5f draws the matched text 50%
                // larger.
                return new RelativeSizeSpan(relativeSize);
            }
        };
        return replace(regex, styleFactory);
    }
    public SpannableString replaceColor(String regex, int colorId){
        Context context = StarApp.getInstance();
        if(context == null){
            return this;
        }
        // The color is resolved once, before matching, and shared by every ForegroundColorSpan
        // created.
        final int color = context.getResources().getColor(colorId);

        StyleFactory styleFactory = new StyleFactory() {
            @Override
            public CharacterStyle getStyle(int start, int end) {
                return new ForegroundColorSpan(color);
            }
        };
        return replace(regex, styleFactory);
    }

    public SpannableString replaceImage(String regex, final int imageId){
        final Context context = StarApp.getInstance();
        if(context == null){
            return this;
        }

        StyleFactory styleFactory = new StyleFactory() {
            @Override
            public CharacterStyle getStyle(int start, int end) {

                // A new ImageSpan per match, because setting the same span object again moves it
                // instead of adding a second copy.
                return new ImageSpan(context, imageId, ImageSpan.ALIGN_BASELINE);
            }
        };
        return replace(regex, styleFactory);
    }

    /**
     * Finds non-overlapping matches from left to right, e.g. "\\d+" over "a1b22" styles [1,2) and
     * [3,5). The regex must not match an empty string, since a zero-length
     * SPAN_EXCLUSIVE_EXCLUSIVE span makes setSpan throw.
     */
    public SpannableString replace(String regex, StyleFactory styleFactory){
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(this);
        while (m.find()){
            int start = m.start();
            int end = m.end();
            CharacterStyle style = styleFactory.getStyle(start, end);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of a match outside the
            // span.
            this.setSpan(style, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

}
