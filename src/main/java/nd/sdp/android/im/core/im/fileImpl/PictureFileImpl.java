/*
 * Adds a pixel width and height to the base file type and exposes them through IPictureFile. Both
 * are plain mutable ints that stay 0 until their setters are called.
 */
package nd.sdp.android.im.core.im.fileImpl;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * A picture file with its pixel size.
 */
public class PictureFileImpl extends SDPFileImpl implements IPictureFile {

    private int mWidth;

    private int mHeight;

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
}
