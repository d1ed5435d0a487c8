/*
 * A serializable record of one image's id, thumbnail path and full path, plus a selection flag
 * that starts false.
 */
package com.nd.android.pickpicture;

import java.io.Serializable;

public class ImageItem implements Serializable
{

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected;

    public ImageItem()
    {
        isSelected = false;
    }
}
