package nd.sdp.android.im.sdk.im.file;

/**
 * Adds dimensions and a duration to the shared file contract.
 */
public interface IVideoFile extends ISDPFile {
    /**
     * 获取视频宽度
     * @return 宽度
     */
    int getWidth();

    /**
     * 获取视频高度
     * @return 高度
     */
    int getHeight();

    /**
     * 获取视频时长
     * @return 时长
     */
    int getDuration();
}
