/*
 * Process-wide holder that forwards IMember calls to whatever implementation was set last. While
 * none is set, it answers as logged out, with an empty seq and id.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IMember;

/**
 * 持有当前用户的实现；未设置时视为未登录
 */
public final class MemberWrapper implements IMember {

    private static final MemberWrapper INSTANCE = new MemberWrapper();

    /**
     * volatile, so an implementation set on one thread is seen by readers on other threads.
     */
    private volatile IMember mImplement;

    private MemberWrapper() {
    }

    public static MemberWrapper instance() {
        return INSTANCE;
    }

    public void setImplement(IMember member) {
        mImplement = member;
    }

    @Override
    public boolean isLogin() {
        // Read into a local once, so a concurrent setImplement(null) between the null check and
        // the call cannot cause a NullPointerException.
        IMember member = mImplement;
        return member != null && member.isLogin();
    }

    @Override
    public String memberSeq() {
        IMember member = mImplement;
        return member == null ? "" : member.memberSeq();
    }

    @Override
    public String getId() {
        IMember member = mImplement;
        return member == null ? "" : member.getId();
    }
}
