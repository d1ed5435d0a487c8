/*
 * Current user as seen by the data layer; MemberWrapper forwards to the implementation the
 * application sets.
 */
package com.nd.smartcan.datalayer.interfaces;

/**
 * 当前用户（数据层按用户区分缓存和待发请求）
 */
public interface IMember {

    boolean isLogin();

    /**
     * @return 用户序号，未登录时为空串
     */
    String memberSeq();

    String getId();
}
