/*
 * Extends the base file type with width, height and duration, exposed through IVideoFile. All
 * three are plain mutable ints that default to 0 until set, and the setters do no range checks, so
 * any value, negative ones included, is kept as given.
 */
package nd.sdp.android.im.core.im.fileImpl;

import nd.sdp.android.im.sdk.im.file.IVideoFile;

/**
 * A video file with its pixel size and length in seconds.
 */
public class VideoFileImpl extends SDPFileImpl implements IVideoFile {

    private int mWidth;

    private int mHeight;

    private int mDuration;

    @Override
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }
}
