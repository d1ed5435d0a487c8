/*
 * Holds a named group of image items with a count that starts at zero.
 */
package com.nd.android.pickpicture;

import java.util.List;

public class ImageBucket
{

    public int count;
    public String bucketName;
    public List<ImageItem> imageList;

    public ImageBucket()
    {
        count = 0;
    }
}
