/*
 * Turns a cloud-disk file into a forward message and opens the contact picker to send it on. The
 * file is described by its md5, name, size and an optional local File.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 云盘发送并转发
 */
public class ReceiveEvent_ForwardNetDisk extends ReceiveEvent_Base {

    /**
     * 云盘 发送并转发
     */
    private static final String EVENT_FORWARD_FROM_NET_DISK = "net_disk_forward";

    /**
     * 云盘 发送并转发 对应方法
     */
    private static final String DISPOSE_FORWARD_FROM_NET_DISK = "forwardFileMessageFromNetDisk";

    public ReceiveEvent_ForwardNetDisk() {
        super(EVENT_FORWARD_FROM_NET_DISK, DISPOSE_FORWARD_FROM_NET_DISK, true);
    }

    /********************** 云盘 发送并转发 **********************/

    /**
     * 云盘 发送并转发
     * @param context
     * @param par
     * @return
     */
    private MapScriptable forwardFileMessageFromNetDisk(Context context, MapScriptable par) {
        // A null or empty map does nothing.
        if (par != null && !par.isEmpty()) {
            // Missing or mistyped keys fail inside this try. A missing file_size unboxes null and
            // throws, and a value of the wrong type fails its cast. Either way the catch below
            // logs the error and no picker opens.
            try {
                // 文件md5
                String file_md5 = (String)par.get("md5");
                // 文件名字
                String file_name = (String)par.get("file_name");
                // 文件大小
                long file_size = (Long)par.get("file_size");
                // 文件本地路径, 此处给的是File类型
                File file = (File)par.get("local_file");

                // 创建文件消息(通过MD5)
                ISDPMessage message = MessageFactory.createFileMessageByMd5(file_md5, file_name, file_size, file == null ? "" : file.getAbsolutePath());
                // The message is marked as forwarded before the picker opens. A null local_file
                // has already been turned into an empty path string above.
                message.setIsForwardMsg(true);
                // 转发消息
                SelectContactManager.startSelectContactActivityByForward(context, message);
            } catch (Exception e) {
                // The error is only logged, and the caller still gets null.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return forwardFileMessageFromNetDisk(context, par);
    }
}
