package com.nd.sdp.star.view.userInterface;

import com.nd.sdp.star.model.domain.OrderUserInfo;

/**
 * 收货地址操作接口
 */
public interface IOperateMallAddressCallBack {

    /**
     * 选择地址
     *
     * @param info mallUserAddressInfo
     */
    void chooseAddress(OrderUserInfo info);

    /**
     * 设置默认地址
     *
     * @param addressId mallUserAddressInfo's address_id
     */
    void setDefaultAddress(long addressId);

    /**
     * 编辑地址
     *
     * @param mallUserAddressInfo mallUserAddressInfo
     */
    void editAddress(OrderUserInfo mallUserAddressInfo);

    /**
     * 删除地址
     *
     * @param addressId mallUserAddressInfo's address_id
     */
    void deleteAddress(long addressId);
}
