/*
 * Holds one petal's image, start point, two speeds and start time, plus a current position that
 * starts at the start point and is moved through setX and setY.
 */
package com.nd.module_im.im.widget.lift;

import android.graphics.Bitmap;

/**
 * One falling petal: its picture, where and when it started, its speeds and where it is now.
 */
public class Petal {

    private Bitmap mImage;
    private int mStartX;
    private int mStartY;
    private int mVertical_v;
    private int mHorizontal_v;
    /**
     * A double start time given by the caller; this class only stores it and hands it back.
     */
    private double mStartTime;
    private int mX;
    private int mY;

    public Petal(Bitmap image, int startX, int startY, int vertical_v, int horizontal_v, double startTime) {
        mImage = image;
        mStartX = startX;
        mStartY = startY;
        mVertical_v = vertical_v;
        mHorizontal_v = horizontal_v;
        mStartTime = startTime;
        // The current position begins at the start point and changes only through the setters,
        // while the start values stay fixed.
        mX = startX;
        mY = startY;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public int getStartX() {
        return mStartX;
    }

    public int getStartY() {
        return mStartY;
    }

    public int getVertical_v() {
        return mVertical_v;
    }

    public int getHorizontal_v() {
        return mHorizontal_v;
    }

    public double getStartTime() {
        return mStartTime;
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        mY = y;
    }
}
