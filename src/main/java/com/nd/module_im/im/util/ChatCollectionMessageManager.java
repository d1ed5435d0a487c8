/*
 * Turns a chat message into a MapScriptable describing its content, with a content_type of TEXT,
 * IMAGE, AUDIO, VIDEO or FILE. The single enum constant dispatches on the message interface. Text
 * messages carry only their text. The four file-based kinds share getFileTypeCollectionContent,
 * which picks one source key and adds the name, mime and size, and then add their own fields. A
 * null message, any other message type, or a file with no usable source gives null.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public enum ChatCollectionMessageManager {

    INSTANCE;

    public MapScriptable getCollectionContent(ISDPMessage message) {
        MapScriptable collectionContent = null;
        
        if (message != null) {
            // The checks run in this order and the first match wins, so a message implementing
            // several of these interfaces is treated as the earliest one.
            if (message instanceof ITextMessage) {
                ITextMessage textMessage = (ITextMessage) message;
                collectionContent = getTextCollectionContent(textMessage);
            } else if (message instanceof IPictureMessage) {
                IPictureMessage pictureMessage = (IPictureMessage) message;
                collectionContent = getPicureCollectionContent(pictureMessage);
            } else if (message instanceof IAudioMessage) {
                IAudioMessage audioMessage = (IAudioMessage) message;
                collectionContent = getAudipCollectionContent(audioMessage);
            } else if (message instanceof IVideoMessage) {
                IVideoMessage videoMessage = (IVideoMessage) message;
                collectionContent = getVideoCollectionContent(videoMessage);
            } else if (message instanceof IFileMessage) {
                IFileMessage fileMessage = (IFileMessage) message;
                collectionContent = getFileCollectionContent(fileMessage);
            }
        }
        
        return collectionContent;
    }
    
    private MapScriptable getTextCollectionContent(ITextMessage message) {
        MapScriptable collectionContent = new MapScriptable();
        collectionContent.put("content_type", "TEXT");
        collectionContent.put("text", message.getText());
        return collectionContent;
    }
    
    private MapScriptable getPicureCollectionContent(IPictureMessage pictureMessage) {
        MapScriptable collectionContent = new MapScriptable();

        // The original picture is used. If it is null, the helper returns null and the width and
        // height lines are never reached.
        IPictureFile pictureFile = pictureMessage.getOriPicture();
        collectionContent = getFileTypeCollectionContent(collectionContent, pictureFile);
        if (collectionContent != null && !collectionContent.isEmpty()) {
            // A missing or empty filename is replaced by a random UUID plus ".jpg", so the map
            // always has a name.
            if (!collectionContent.containsKey("filename") ||
                    TextUtils.isEmpty(String.valueOf(collectionContent.get("filename")))) {
                collectionContent.put("filename", UUID.randomUUID() + ".jpg");
            }
            collectionContent.put("width", pictureFile.getWidth());
            collectionContent.put("height", pictureFile.getHeight());
            collectionContent.put("content_type", "IMAGE");
        } else {
            collectionContent = null;
        }
        return collectionContent;
    }
    
    private MapScriptable getVideoCollectionContent(IVideoMessage videoMessage) {
        MapScriptable collectionContent = new MapScriptable();
        collectionContent = getFileTypeCollectionContent(collectionContent, videoMessage.getVideoFile());
        if (collectionContent != null && !collectionContent.isEmpty()) {
            // Duration is read from the video file again after the shared fields have been filled.
            collectionContent.put("dura", videoMessage.getVideoFile().getDuration());
            collectionContent.put("content_type", "VIDEO");
        } else {
            collectionContent = null;
        }
        return collectionContent;
    }
    
    private MapScriptable getAudipCollectionContent(IAudioMessage audioMessage) {
        MapScriptable collectionContent = new MapScriptable();
        collectionContent = getFileTypeCollectionContent(collectionContent, audioMessage.getAudioFile());
        if (collectionContent != null && !collectionContent.isEmpty()) {
            if (!collectionContent.containsKey("filename") ||
                    TextUtils.isEmpty(String.valueOf(collectionContent.get("filename")))) {
                // Same naming fallback as for pictures, with an ".amr" extension.
                collectionContent.put("filename", UUID.randomUUID() + ".amr");
            }
            collectionContent.put("dura", audioMessage.getAudioFile().getDuration());
            collectionContent.put("content_type", "AUDIO");
        } else {
            collectionContent = null;
        }
        return collectionContent;
    }
    
    private MapScriptable getFileCollectionContent(IFileMessage fileMessage) {
        MapScriptable collectionContent = new MapScriptable();
        collectionContent = getFileTypeCollectionContent(collectionContent, fileMessage.getFile());
        if (collectionContent != null && !collectionContent.isEmpty()) {
            // Plain files get only the shared fields and the FILE type.
            collectionContent.put("content_type", "FILE");
        } else {
            collectionContent = null;
        }
        return collectionContent;
    }
    
    private MapScriptable getFileTypeCollectionContent(MapScriptable collectionContent, ISDPFile file) {
        // A null file or null map yields null, and each caller then returns null for the whole
        // message.
        if (collectionContent != null && file != null) {
            // Exactly one source key is stored, in priority order: md5 first, then a local path
            // only if that file exists on disk, then the URL stored under "dentryId". For example,
            // a file with both an md5 and a local path gets only "md5".
            if (!TextUtils.isEmpty(file.getMd5())) {
                collectionContent.put("md5", file.getMd5());
            } else if (!TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()) {
                collectionContent.put("local_path", file.getPath());
            } else if (!TextUtils.isEmpty(file.getUrl())) {
                collectionContent.put("dentryId", file.getUrl());
            } else {
                // Returns early, so a file with no usable source gets no name, mime or size.
                collectionContent = null;
                Logger.e("SDPFile", "get file collection content fail, file data is empty");
                return collectionContent;
            }
            collectionContent.put("filename", file.getName());
            collectionContent.put("mime", file.getMimeType());
            collectionContent.put("size", file.getFilesize());
        } else {
            collectionContent = null;
        }
        return collectionContent;
    }
}
