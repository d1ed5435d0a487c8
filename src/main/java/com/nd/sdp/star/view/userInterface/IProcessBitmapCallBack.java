package com.nd.sdp.star.view.userInterface;

import com.nd.sdp.star.util.cropPhoto.CropHandler;

/**
 * Asks the owner to process the cropped bitmap held by the crop handler; iType tells the
 * implementer which kind of processing is wanted.
 */
public interface IProcessBitmapCallBack {
    /**
     * 处理bitmap
     *
     * @param mCropHandler
     * @param iType         类型
     */
    void processBitmap(CropHandler mCropHandler, int iType);

}
