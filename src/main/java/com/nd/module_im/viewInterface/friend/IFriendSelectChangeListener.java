package com.nd.module_im.viewInterface.friend;

import java.util.Collection;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 *
 * 选中模式显示，选中状态改变监听
 */
public interface IFriendSelectChangeListener {

    /**
     * 选中数据添加完成
     * @param pAllSelectData 所有选中的数据
     * @param pAddedData 当前选中的数据
     */
    void OnFriendSelectAdded(Collection<Friend> pAllSelectData, Friend pAddedData);

    /**
     * 选中数据删除完成
     * @param pAllSelectData 所有选中的数据
     * @param pDeletedData 当前删除的数据
     */
    void OnFriendSelectDeleted(Collection<Friend> pAllSelectData, Friend pDeletedData);
}
