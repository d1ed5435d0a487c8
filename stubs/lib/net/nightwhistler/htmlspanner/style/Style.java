// Stand-in for the htmlspanner library (net.nightwhistler.htmlspanner), which no registry serves;
// only the members the box message parser calls, written from its callers.
package net.nightwhistler.htmlspanner.style;

/**
 * The style a tag gives its text: colours and weight.
 */
public class Style {

    private Integer mColor;
    private Integer mBackgroundColor;
    private boolean mBold;

    public Integer getColor() {
        return mColor;
    }

    public Style setColor(Integer color) {
        mColor = color;
        return this;
    }

    public Integer getBackgroundColor() {
        return mBackgroundColor;
    }

    public Style setBackgroundColor(Integer color) {
        mBackgroundColor = color;
        return this;
    }

    public boolean isBold() {
        return mBold;
    }

    public Style setBold(boolean bold) {
        mBold = bold;
        return this;
    }
}
