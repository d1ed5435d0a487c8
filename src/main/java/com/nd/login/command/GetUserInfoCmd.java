/*
 * A request command that returns the signed-in user's profile from the account manager; execute
 * expects a current user to exist.
 */
package com.nd.login.command;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.RequestCommand;

public class GetUserInfoCmd extends RequestCommand<User>{

    @Override
    public User execute() throws Exception {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        User userInfo = currentUser.getUserInfo();
        return userInfo;
    }
}
