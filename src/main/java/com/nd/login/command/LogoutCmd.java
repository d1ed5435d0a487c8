/*
 * A request command that logs the account out through the account manager, using the context given
 * at construction; it returns null as its Void result.
 */
package com.nd.login.command;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.command.RequestCommand;

public class LogoutCmd extends RequestCommand<Void>{

    private Context mContext;

    public LogoutCmd(Context context){
        this.mContext = context;
    }

    @Override
    public Void execute() throws Exception {
        UCManager.getInstance().logout(mContext);
        return null;
    }
}
