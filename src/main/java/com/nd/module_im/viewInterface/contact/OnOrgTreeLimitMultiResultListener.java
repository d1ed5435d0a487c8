package com.nd.module_im.viewInterface.contact;

import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;

/**
 * Adds a selection limit and preselected users to the multi-result org tree callback.
 */
public interface OnOrgTreeLimitMultiResultListener extends OnOrgTreeMultiResultListener {
    /** 无限制 */
    int NO_LIMIT = 0;
    /** 无法选择 */
    int NO_SELECT = -1;

    /**
     * 限制弹出多选框
     * @return 多选限制-1 无法弹出,0 无限制，大于1有限数量
     */
    int limit();

    /**
     * 获取选中的用户
     * @return 用户数组,不能是空
     */
    long[] getSelectUsers();
}
