/*
 * Enum singleton that hands out the file list and transmit services. Each getter returns whatever
 * the implementation's getInstance() gives back, and the enum itself keeps no state.
 */
package com.nd.module_im.chatfilelist;

import com.nd.module_im.chatfilelist.interfaces.IFileList;
import com.nd.module_im.chatfilelist.interfaces.ITransmit;
import com.nd.module_im.chatfilelist.interfaces.impl.FileList;
import com.nd.module_im.chatfilelist.interfaces.impl.Transmit;

/**
 * Entry to the chat files: the file lists of a chat and the uploads/downloads.
 */
public enum ChatFileSdk {
    instance;

    public IFileList getFileList() {
        return FileList.getInstance();
    }

    public ITransmit getTransmit() {
        return Transmit.getInstance();
    }
}
