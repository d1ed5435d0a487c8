/*
 * Declares the contract between the recent-contact screen and its presenter: the view receives IM
 * connection, message, file-transfer, user-info, name and network events, and the presenter
 * exposes a register and unregister call for each event source.
 */
package com.nd.module_im.im.presenter;

import com.nd.smartcan.accountclient.core.User;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IRecentContactPresenter {
    public interface IView {

        void onIMConnectionStatusChanged(IMConnectionStatus connectionStatus);

        void onForceOffLine();

        void onMessageSend(ISDPMessage message);

        void onMessageReceived(ISDPMessage message);

        void onFileTransmitStatusChanged(ISDPMessage message, ISDPFile file);

        void onMessageDeleted(ISDPMessage message, String conversationUri);

        void OnUserInfoChange(String uid, User userInfo);

        void onNameChanged(String sid, String name);

        void onNetworkChanged(boolean isConnected);
    }
    /**
     * Each add or register call here has a matching remove or unregister call, which should run
     * before the view goes away.
     */
    void registerImObserver();

    void unregisterImObserver();

    void addUserChangeListener();

    void removeUserChangeListener();


    void addNameChangeListener();

    void removeNameChangeListener();

    void registerNetworkChangeListener();

    void unregisterNetworkChangeListener();
}
