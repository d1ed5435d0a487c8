package nd.sdp.android.im.sdk.group;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;

/**
 * 相关群变化回调
 * 
 */
public interface IRelatedGroupObserver {
    /**
     * 成功获取相关群
     *
     */
    void onLoadListSuccess();

    /**
     * 获取相关群出现异常
     *
     */
    void onLoadListFailed(Throwable throwable);

    /**
     *更新相关群
     *
     */
    void onRelatedGroupChange(RelatedGroup pRelatedGroup);

    /**
     *更新相关群辅助列表
     *
     */
    void onAidRelatedGroupChange(RelatedGroup pAidRelatedGroup);

    /**
     *新增相关群
     *
     */
    void onAdd(RelatedGroup pRelatedGroup);

    /**
     *新增相关群辅助列表
     *
     */
    void onAddAidRelatedGroup(RelatedGroup pAidRelatedGroup);

    /**
     *删除相关群
     *
     */
    void onDelete(long pGroupId);
}
