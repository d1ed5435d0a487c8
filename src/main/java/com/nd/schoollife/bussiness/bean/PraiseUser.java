/*
 * Pairs a User with an interaction record; both start null and are set separately.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.smartcan.accountclient.core.User;

/**
 *  点赞用户类
 */
public class PraiseUser {
    private User mUser;
    private CmtIrtInterAction mInterAction;
    public CmtIrtInterAction getInterAction() {
        return mInterAction;
    }
    public void setInterAction(CmtIrtInterAction interAction) {
        this.mInterAction = interAction;
    }
    public User getUser() {
        return mUser;
    }
    public void setUser(User user) {
        this.mUser = user;
    }
}
