package com.nd.android.weiboui.widget.imageHolder;

import com.nd.android.weiboui.utils.ImageUtils;

/**
 * Picture that decides GIF display by the image extension and url
 */
public class PictureHolder extends Picture{

    public String image_ext;
    
    @Override
    public boolean isGif() {
        // The extension and url rule decides first. The file check is a fallback.
        if(ImageUtils.isGifForWeibo(image_ext,url)){
            return true;
        }
        return checkGifFile(url);
    }

    private boolean checkGifFile(String filePath) {
        // This always returns false, so only isGifForWeibo decides.
        return false;
    }

}
