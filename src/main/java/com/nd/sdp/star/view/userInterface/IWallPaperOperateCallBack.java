package com.nd.sdp.star.view.userInterface;

/**
 * Grid click and image-load lifecycle events for the wallpaper screen, with the clicked position
 * passed through.
 */
public interface IWallPaperOperateCallBack {
    /**
     * 外层gridview点击预览图事件
     */
    void onClickedPreview();

    /**
     * 外层gridview点击非预览图事件
     *
     * @param isError 是否加载失败
     */
    void onClickedPhoto(boolean isError);

    /**
     * 图片加载成功回调
     *
     * @param mClickedPosition 点击的位置
     */
    void onLoadPhotoSuccess(int mClickedPosition);

    /**
     * 图片加载失败回调
     *
     * @param mClickedPosition 点击的位置
     */
    void onLoadPhotoFailed(int mClickedPosition);

    /**
     * 点击后开始加载图片回调
     *
     * @param clickedPosition 点击的位置
     */
    void onLoadPhotoStarted(int clickedPosition);

}
