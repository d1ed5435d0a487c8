/*
 * Keeps the cursor and selection from splitting a two-character emoji sequence by overriding both
 * selection getters. `getSelectionStart` reads the span start, may pull it back one character, and
 * stores the result in `mSelectionStar`. `getSelectionEnd` then reads that stored value as a lower
 * bound, so its result depends on the most recent start call.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.EditText;

import com.nd.sdp.star.util.smiley.Smileyhelper;

public class EmojiEditText extends EditText {

    /**
     * Last value computed by `getSelectionStart`; `getSelectionEnd` keeps its result past it.
     */
    private int mSelectionStar = 0;

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewDebug.ExportedProperty(category = "text")
    @Override
    public int getSelectionStart() {
        CharSequence content = getText();
        int selection = -1;
        if (content instanceof Spanned) {
            // Adjustment is tried only when the start sits exactly one character before the end.
            // For example, with length 5 and start 4, the pair checked is substring(3, 5).
            mSelectionStar = ((Spanned) content).getSpanStart(Selection.SELECTION_START);

            if ((mSelectionStar + 1) == content.length()) {          //光标位于尾部
                String startEmoji = content.toString();
                if (startEmoji.length() >= 2) {                    //大于等于两个字符
                    if (mSelectionStar > 0 && mSelectionStar < startEmoji.length()) {
                        String strTemp = startEmoji.substring(mSelectionStar - 1, mSelectionStar + 1);
                        String code = Smileyhelper.getInstance().seekEmoji(strTemp, 1);

                        // If `seekEmoji` returns something other than the pair itself, the pair is
                        // treated as one unit and the start moves back: 4 becomes 3.
                        if (!strTemp.equals(code)) {
                            mSelectionStar--;
                        }
                    }
                    return mSelectionStar;
                }
            }

            return mSelectionStar;
        }

        // Text that is not Spanned has no selection span, so -1 is returned.
        selection = -1;

        return selection;
    }

    @ViewDebug.ExportedProperty(category = "text")
    @Override
    public int getSelectionEnd() {
        CharSequence content = getText();
        int selection = -1;
        if (content instanceof Spanned) {
            int end = ((Spanned) content).getSpanEnd(Selection.SELECTION_END);
            // An end before the stored start is pushed to one past it.
            if(end < mSelectionStar){
                end = mSelectionStar +1;
            }
            String endEmoji = content.toString();

            if (endEmoji.length() >= 2) {
                if (end > 0 && end < endEmoji.length()) {
                    // For example, with length 6 and end 3, the pair is substring(2, 4); if it
                    // changes, end becomes 4.
                    String strTemp = endEmoji.substring(end - 1, end + 1);
                    String code = Smileyhelper.getInstance().seekEmoji(strTemp, 1);

                    if (!strTemp.equals(code)) {
                        end = end + 1;              //选区末尾落在表情中间时，扩展到表情之后
                    }

                }
            }

            // Clamps growth from either adjustment above to the text length.
            if (end > content.length()) {
                end = content.length();
            }

            selection = end;
        } else {
            selection = -1;
        }
        return selection;
    }


}
