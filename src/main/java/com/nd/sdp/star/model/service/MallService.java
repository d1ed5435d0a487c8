/*
 * Front end for the shop and its orders: product listing and detail lookups, delivery address
 * management, order queries and cancellation, and shop-wide hotline and shipping fee lookups.
 * Every method forwards to the DAO supplied by BaseService and returns its result unchanged,
 * letting DaoException propagate. Calls about a user read the id from UCService at call time, so
 * results follow whoever is signed in when the call is made. Catalogue and shop-wide calls carry
 * no user id.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.MallDao;
import com.nd.sdp.star.model.domain.BaseResult;
import com.nd.sdp.star.model.domain.CancelOrderResult;
import com.nd.sdp.star.model.domain.HotlineInfo;
import com.nd.sdp.star.model.domain.OrderAddress;
import com.nd.sdp.star.model.domain.OrderBaseInfo;
import com.nd.sdp.star.model.domain.OrderBasePblInfo;
import com.nd.sdp.star.model.domain.OrderListResult;
import com.nd.sdp.star.model.domain.OrderUserInfo;
import com.nd.sdp.star.model.domain.ProductDetailInfo;
import com.nd.sdp.star.model.domain.ProductInfoList;
import com.nd.sdp.star.model.domain.ShipfeeResult;
import com.nd.sdp.star.model.domain.UserCanBuyFlower;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

public class MallService extends BaseService<MallDao> {

    /**
     * page and pageSize go to the DAO as given; no range check is done here.
     */
    public ProductInfoList getProductInfoList(int page, int pageSize) throws DaoException {
        return getDao().getProductInfoList(page, pageSize);
    }

    public ProductDetailInfo getProductInfo(String pid) throws DaoException {
        return getDao().getProductInfo(pid);
    }

    /**
     * Unlike getProductInfo, this lookup is scoped by identityId as well as pid, and it still
     * carries no user id.
     */
    public ProductDetailInfo getIdentityProductInfo(long identityId, String pid) throws DaoException {
        return getDao().getIdentityProductInfo(identityId, pid);
    }

    public OrderUserInfo getDefaulstOrderUserInfo() throws DaoException {
        return getDao().getDefaulstOrderUserInfo(UCService.getUserId());
    }

    public OrderBaseInfo getMallOrderInfo(String str) throws DaoException {
        return getDao().getMallOrderInfo(UCService.getUserId(), str);
    }

    /**
     * The caller's object is modified: its uid is overwritten with the current user id before
     * sending, so an address built with another uid is saved under the signed-in user.
     */
    public OrderUserInfo addOrderAddress(OrderUserInfo orderUserInfo) throws DaoException {
        orderUserInfo.setUid(UCService.getUserId());
        return getDao().addOrderAddress(UCService.getUserId(), orderUserInfo);
    }

    public OrderAddress getOrderAddressList() throws DaoException {
        return getDao().getOrderAddressList(UCService.getUserId());
    }

    public BaseResult deleteOrderAddress(long detailsId) throws DaoException {
        return getDao().deleteOrderAddress(UCService.getUserId(), detailsId);
    }

    /**
     * Stamps the current uid onto the passed object the same way addOrderAddress does, so both
     * calls send an address owned by the signed-in user.
     */
    public OrderUserInfo verifyOrderAddress(OrderUserInfo orderUserInfo) throws DaoException {
        orderUserInfo.setUid(UCService.getUserId());
        return getDao().verifyOrderAddress(UCService.getUserId(), orderUserInfo);
    }

    /**
     * addressId names one of the user's saved addresses; the returned info is whatever the DAO
     * reports after the change.
     */
    public OrderUserInfo setDefaultAddress(long addressId) throws DaoException {
        return getDao().setDefaultAddress(UCService.getUserId(), addressId);
    }

    public CancelOrderResult cancelOrder(String orderId) throws DaoException {
        return getDao().cancelOrder(UCService.getUserId(), orderId);
    }

    public OrderListResult getOrderList(int page, int pageSize) throws DaoException {
        return getDao().getOrderList(UCService.getUserId(), page, pageSize);
    }

    public HotlineInfo getHotlines() throws DaoException {
        return getDao().getHotlines();
    }

    public ShipfeeResult getShipfee() throws DaoException {
        return getDao().getShipfee();
    }

    public OrderUserInfo getSimpleAddressInfo(long addressId) throws DaoException {
        return getDao().getSimpleAddressInfo(UCService.getUserId(), addressId);
    }

    public OrderBasePblInfo getOrderBasePblInfo(String orderId) throws DaoException {
        return getDao().getOrderBasePblInfo(UCService.getUserId(), orderId);
    }

    public BaseResult getOrderCheck(String orderId) throws DaoException {
        return getDao().getOrderCheck(UCService.getUserId(), orderId);
    }

    public UserCanBuyFlower getUserCanBuyFlower() throws DaoException {
        return getDao().getUserCanBuyFlower(UCService.getUserId());
    }
}
