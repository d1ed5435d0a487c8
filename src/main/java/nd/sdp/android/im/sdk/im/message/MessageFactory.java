package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.EventMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * Static entry points that hand message creation to the matching message implementation class.
 */
public class MessageFactory {
    /**
     * 创建文本消息
     * @param text
     * @return 消息本身。
     */
    public static ISDPMessage createTextMessage(String text){
        // Builds a plain text message.
        return  TextMessageImpl.newInstance(text);
    }

    /**
     * 通过文件路径创建语音消息
     * @param path
     */
    public static ISDPMessage createAudioMessage(String path)throws IMException{
        // Builds an audio message from a local path and may throw IMException.
        return  AudioMessageImpl.newInstance(path);
    }

    /**
     * 通过md5等数据创建语音消息
     *
     * @param md5 文件的md5
     * @param fileName 文件名 xxxxxx.xxx
     * @param duration 语音时长
     * @param size 文件大小
     * @param dentryId 文件的dentryId
     * @param localPath 本地路径
     */
    public static ISDPMessage  createAudioMessageByMd5(String md5,String fileName, int duration, long size, String dentryId, String localPath) throws IMException{
        // Builds an audio message from an already known md5, name, duration, size and dentryId.
        return AudioMessageImpl.newInstanceByMd5(md5, fileName, duration, size, dentryId, localPath);
    }


    /**
     * 通过文件全路径名创建文件消息
     * @param path
     */
    public static ISDPMessage createFileMessage(String path)throws IMException{
        // Builds a file message from a full local path and may throw IMException.
        return FileMessageImpl.newInstance(path);
    }


    /**
     * 通过文件的md5等信息创建文件消息
     *
     * @param md5 文件的md5指纹
     * @param fileName
     * @param fileSize
     * @param filePath 文件路径
     */
    public static ISDPMessage createFileMessageByMd5(String md5, String fileName, long fileSize, String filePath) throws IMException{
        // Builds a file message from an already known md5 and size.
        return FileMessageImpl.newInstanceByMd5(md5, fileName, fileSize, filePath);
    }


    /**
     * 通过全路径名创建图片消息
     * @param path
     * @throws IMException
     */
    public static ISDPMessage createPictureMessage(String path)throws IMException{

        // Builds a picture message from a full local path and may throw IMException.
        return PictureMessageImpl.newInstance(path);
    }


    /**
     * 通过图片的指纹md5创建图片消息
     * @param md5 文件指纹
     * @param fileName 文件名称
     * @param fileSize 文件大小
     * @param width 宽度
     * @param height 高度
     * @param mime 文件格式 jpeg 或者其他
     * @param localPath 本地路径
     * @return 返回创建的消息
     */
    public static ISDPMessage createPictureMessageByMd5(String md5, String fileName, long fileSize,int width,int height,String mime, String localPath) throws IMException{
        // Builds a picture message from a known md5, with dimensions and mime type supplied by the
        // caller.
        return PictureMessageImpl.newInstanceByMd5(md5, fileName, fileSize,width,height, mime,localPath);
    }


    /**
     * 创建同步消息
     * @param text
     * @param isOffline
     */
    public static ISDPMessage createSyncMessage(String text,boolean isOffline){
        // isOffline is passed through unchanged to the sync message.
        return SyncMessageImpl.newInstance(text,isOffline);
    }

    /**
     * 创建电话消息
     * @param text
     * @param isOffline
     */
    public static ISDPMessage createTelMessage(String text,boolean isOffline){
        // isOffline is passed through unchanged to the tel message.
        return TelMessageImpl.newInstance(text,isOffline);
    }


    /**
     *  通过json格式文本创建消息
     * @param data 消息文本
     * @return 获得的消息
     */
    public static ISDPMessage parseFromString(String data){
        // Parses a message from JSON text via SDPMessageImpl.
        return  SDPMessageImpl.parseFromString(data);
    }


    /**
     * 用控制种类类型创建控制消息
     * @param type
     */
    public static ISDPMessage createControlMessage(ControlType type){
        // Builds a control message of the given control type.
        return ControlMessageImpl.newInstance(type);
    }

    /**
     * 创建事件消息
     * @param name 事件消息内容
     * @param eventKey 事件消息key
     * @return 事件消息
     */
    public static ISDPMessage createEventMessage(String name, String eventKey){
        // Builds an event message from its content and key.
        return EventMessageImpl.newInstance(name, eventKey);
    }
}
