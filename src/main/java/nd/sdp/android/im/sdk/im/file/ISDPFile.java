package nd.sdp.android.im.sdk.im.file;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;

/**
 * 类功能
 * 文件接口定义
 * <p>
 */
public interface ISDPFile {

    /**
     * 获取该Url指向的文件流当前的状态。
     * @return 当前的状态
     */
    FileTransmitStatus getStatus();

    /**
     * 获取当前下载或者上传文件的进度。
     * @return 进度数值。
     */
    double getTransmitProgress();

    /**
     * 获取当前的下载或上传的流量。
     * @return 字节大小。
     */
    long getTransmitBytes();

    /**
     * 判断本地文件流是否存在。
     * @return {@code True}为存在。
     */
    boolean isFileExists();

    /**
     * 获取失败消息。
     * @return 失败消息
     */
    Exception getErrorMsg();

    /**
     * 下载本地文件流。
     * <p>一般在文件没有缓存起来的情况下需要调用该接口获取本地文件。
     */
    void download() throws IMException;

    /**
     * 获取文件在服务器的路径
     *
     * @return 返回服务器路径
     */
    String getUrl();

    /**
     * 获取文件到本地的路径
     *
     * @return 返回本地路径
     */
    String getPath();

    /**
     * 获取文件名称
     */
    String getName();

    /**
     * 获取文件的MD5
     *
     * @return 返回文件MD5
     */
    String getMd5();

    /**
     * 获取文件的长度
     *
     * @return 返回文件长度
     */
    long getFilesize();

    /**
     * 获取文件流
     * @return 返回文件流
     */
    File getTransmitFile() throws IMException;

    /**
     * 文件的格式。
     * @return 如 ：jpg,bmp,mp4等
     */
    String getMimeType();

    /**
     * 删除本地文件。
     */
    void deleteLocalFile();

    /**
     * 获取收藏内容
     */
    MapScriptable getCollectionContent(MapScriptable selfDefineMap);
}
