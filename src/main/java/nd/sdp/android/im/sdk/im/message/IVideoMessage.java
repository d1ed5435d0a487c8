package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;

/**
 * 感知到的视频消息
 */
public interface IVideoMessage extends ISDPMessage {
    /**
     * 拿到视频文件
     */
    VideoFileImpl getVideoFile();

    /**
     * 拿到缩略图文件
     */
    PictureFileImpl getThumb();

}
