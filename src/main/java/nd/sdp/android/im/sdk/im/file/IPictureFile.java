package nd.sdp.android.im.sdk.im.file;

/**
 * Adds pixel dimensions to the shared file contract.
 */
public interface IPictureFile extends ISDPFile{

    /**
     * 获取图片宽度
     * @return 宽度
     */
    int getWidth();

    /**
     * 获取图片高度
     * @return 高度
     */
    int getHeight();
}
