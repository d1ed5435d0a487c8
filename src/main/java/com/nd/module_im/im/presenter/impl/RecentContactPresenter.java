/*
 * Relays IM, name-cache, user-cache and network events to the recent-contact view. Each source
 * gets one listener object held in a field, and the public methods add or remove that same object,
 * so removal finds the instance that was added. Every callback checks that the view is not null
 * before forwarding, and it passes its arguments on as received.
 */
package com.nd.module_im.im.presenter.impl;

import com.nd.module_im.NameCache;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.utils.UserCache;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.smartcan.accountclient.core.User;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

public class RecentContactPresenter implements IRecentContactPresenter{
    /**
     * Set once by the constructor; the null checks in the listeners guard against a null view
     * passed in.
     */
    private IRecentContactPresenter.IView mView;

    public RecentContactPresenter(IRecentContactPresenter.IView view) {
        mView = view;
    }

    @Override
    public void registerImObserver() {
        // Pairs with unregisterImObserver, which removes the same mImObserver instance.
        _IMManager.instance.addIMObserver(mImObserver);
    }

    @Override
    public void unregisterImObserver() {
        _IMManager.instance.removeIMObserver(mImObserver);
    }

    @Override
    public void addNameChangeListener() {
        NameCache.instance.addNameChangedListener(nameChangerListener);
    }

    @Override
    public void addUserChangeListener() {
        UserCache.instance.addUserChangeListener(userChangeListener);
    }

    @Override
    public void removeUserChangeListener() {
        UserCache.instance.removeUserChangeListener(userChangeListener);
    }

    @Override
    public void removeNameChangeListener() {
        NameCache.instance.removeNameChangedListener(nameChangerListener);
    }

    @Override
    public void registerNetworkChangeListener() {
        // Registered through a static method on IMComponent, so the listener stays reachable from
        // there until unregisterNetworkChangeListener runs.
        IMComponent.registerOnNetworkChangedListener(netWorkListener);
    }

    @Override
    public void unregisterNetworkChangeListener() {
        IMComponent.removeOnNetworkChangedListener(netWorkListener);
    }

    /**
     * Field initializers run before the constructor body, so the listener objects exist before any
     * register call; they read mView when an event fires, not when they are created.
     */
    private IIMObserver mImObserver = new IIMObserver() {
        @Override
        public void onIMConnectionStatusChanged(IMConnectionStatus imConnectionStatus) {
            if (mView != null) {
                mView.onIMConnectionStatusChanged(imConnectionStatus);
            }
        }

        @Override
        public void onForceOffLine() {
            if (mView != null) {
                mView.onForceOffLine();
            }
        }

        @Override
        public void onMessageSend(ISDPMessage sdpMessage) {
            if (mView != null) {
                mView.onMessageSend(sdpMessage);
            }
        }

        @Override
        public void onMessageReceived(ISDPMessage sdpMessage) {
            if (mView != null) {
                mView.onMessageReceived(sdpMessage);
            }
        }

        @Override
        public void onFileTransmitStatusChanged(ISDPMessage sdpMessage, ISDPFile sdpFile) {
            if (mView != null) {
                mView.onFileTransmitStatusChanged(sdpMessage, sdpFile);
            }
        }

        @Override
        public void onMessageDeleted(final ISDPMessage sdpMessage, final String uri) {
            if (mView != null) {
                mView.onMessageDeleted(sdpMessage, uri);
            }
        }
    };

    /**
     * Forwards NameCache changes as an id and a name; the view's parameter for the same value is
     * named sid.
     */
    private NameCache.INameChangerListener nameChangerListener = new NameCache.INameChangerListener() {
        @Override
        public void onNameChanged(String uri, String name) {
            if (mView != null) {
                mView.onNameChanged(uri, name);
            }
        }
    };

    /**
     * Forwards user-info changes; the view method keeps the capitalised OnUserInfoChange name of
     * the listener interface.
     */
    private UserCache.IUserChangeListener userChangeListener = new UserCache.IUserChangeListener() {
        @Override
        public void OnUserInfoChange(String userId, User userInfo) {
            if (mView != null) {
                mView.OnUserInfoChange(userId, userInfo);
            }
        }
    };

    /**
     * Forwards network connectivity changes as a connected flag.
     */
    private IMComponent.onNetworkChangedListener netWorkListener = new IMComponent.onNetworkChangedListener() {
        @Override
        public void onNetworkChanged(boolean isConnected) {
            if (mView != null) {
                mView.onNetworkChanged(isConnected);
            }
        }
    };

}
