/*
 * Builds deferred requests for the mall: product lists and details, order lists and details,
 * delivery addresses, shipping fees, order cancellation and checks, hotlines and whether flowers
 * can be bought. Each public factory captures its arguments as finals and returns an anonymous
 * CmdRequest whose mExecute calls load. In most methods, load resolves MallService through the
 * private getService helper and forwards the values unchanged; getOrderCode is the exception,
 * since its load makes no service call. Several factory names differ from the service methods they
 * call (deleteAddress, getAddressList, modifyAddress), so check load before changing a call site.
 * No state is shared beyond the helper, and nothing runs until a returned request executes.
 */
package com.nd.sdp.star.command;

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
import com.nd.sdp.star.model.service.MallService;

public class MallCmd extends BaseCmd {
    /**
     * Resolved inside each load that uses it, so getOrderCode never touches MallService.
     */
    private static MallService getService() {
        return getService(MallService.class);
    }

    /**
     * 获得商品列表
     * @param startAt 开始处
     * @param itemCnt 需要请求的数据
     * @return 返回对象
     */
    public static CmdRequest<ProductInfoList> getProductInfoList(final int startAt, final int itemCnt) {
        // startAt and itemCnt are captured as final int copies when the factory is called.
        return new CmdRequest<ProductInfoList>() {
            @Override
            public ProductInfoList mExecute() throws Exception {
                return load();
            }

            public ProductInfoList load() throws Exception {
                // getProductInfoList(0, 20) asks the service for 20 products from position 0; no
                // bounds check is done here.
                return getService().getProductInfoList(startAt, itemCnt);
            }
        };
    }
    /**
     * 获取商品详情
     * @param productId productId.
     * @return ProductDetailInfo
     */
    public static CmdRequest<ProductDetailInfo> getProductInfo(final String productId) {
        return new CmdRequest<ProductDetailInfo>() {
            @Override
            public ProductDetailInfo mExecute() throws Exception {
                return load();
            }

            public ProductDetailInfo load() throws Exception {
                // productId is a String passed on unchanged, null included; getIdentityProductInfo
                // below adds a user id in front of it.
                return getService().getProductInfo(productId);
            }
        };
    }

    /**
     *  根据身份获取商品详情
     * @param productId productId.
     * @param uid 用户的ID
     * @return  ProductDetailInfo
     */
    public static CmdRequest<ProductDetailInfo> getIdentityProductInfo(final long uid, final String productId) {
        // The factory takes uid first and productId second, the reverse of the Javadoc's @param
        // order.
        return new CmdRequest<ProductDetailInfo>() {
            @Override
            public ProductDetailInfo mExecute() throws Exception {
                return load();
            }

            public ProductDetailInfo load() throws Exception {
                // The arguments go in the order uid, productId, matching the factory signature.
                return getService().getIdentityProductInfo(uid, productId);
            }
        };
    }

    /**
     * 获得用户的默认地址
     * @return OrderUserInfo
     */
    public static CmdRequest<OrderUserInfo> getDefaulstOrderUserInfo() {
        return new CmdRequest<OrderUserInfo>() {
            @Override
            public OrderUserInfo mExecute() throws Exception {
                return load();
            }

            public OrderUserInfo load() throws Exception {
                // No user id is sent; whose default address comes back is decided inside
                // MallService.
                return getService().getDefaulstOrderUserInfo();
            }
        };
    }


    /**
     * 获取订单号,始终返回空字符串
     * @return get
     */
    public static CmdRequest<String> getOrderCode() {
        // This factory builds the request like the others, but its result never depends on
        // MallService.
        return new CmdRequest<String>() {
            @Override
            public String mExecute() throws Exception {
                return load();
            }

            public String load() throws Exception {
                // No service is looked up and no argument is involved, so running this request has
                // no remote effect and cannot throw from a service.
                return "";
            }
        };
    }

    /**
     * 获得订单列表
     * @param startnum 开始
     * @param rownum 行数
     * @return get
     */
    public static CmdRequest<OrderListResult> getOrderList(final int startnum, final int rownum) {
        return new CmdRequest<OrderListResult>() {
            @Override
            public OrderListResult mExecute() throws Exception {
                return load();
            }

            public OrderListResult load() throws Exception {
                // Lowercase startnum and rownum are forwarded in order; getOrderList(0, 10)
                // requests 10 orders starting at 0.
                return getService().getOrderList(startnum, rownum);
            }
        };
    }

    /**
     * 设置默认订单地址接口
     * @param iOrderAddressID id
     * @return get
     */
    public static CmdRequest<OrderUserInfo> setDefaultAddress(final long iOrderAddressID) {
        // The address id is captured as a long; the request returns the service's OrderUserInfo,
        // not a plain status.
        return new CmdRequest<OrderUserInfo>() {
            @Override
            public OrderUserInfo mExecute() throws Exception {
                return load();
            }

            public OrderUserInfo load() throws Exception {
                // The id is sent unchanged; running the request changes the default address on the
                // service side each time it executes.
                return getService().setDefaultAddress(iOrderAddressID);
            }
        };
    }

    /**
     * 删除订单地址接口
     * @param iOrderAddressID id
     * @return get
     */
    public static CmdRequest<BaseResult> deleteAddress(final long iOrderAddressID) {
        // Factory named deleteAddress, but load calls the service's deleteOrderAddress.
        return new CmdRequest<BaseResult>() {
            @Override
            public BaseResult mExecute() throws Exception {
                return load();
            }

            public BaseResult load() throws Exception {
                // The result is the service's BaseResult, returned without inspection, so callers
                // must check it for success themselves.
                return getService().deleteOrderAddress(iOrderAddressID);
            }
        };
    }

    /**
     * 获取地址列表
     * @return get
     */
    public static CmdRequest<OrderAddress> getAddressList() {
        // The return type is a single OrderAddress object rather than a Java collection, so
        // whatever list it carries lives inside that type.
        return new CmdRequest<OrderAddress>() {
            @Override
            public OrderAddress mExecute() throws Exception {
                return load();
            }

            public OrderAddress load() throws Exception {
                // Delegates to getOrderAddressList; no paging values are sent.
                return getService().getOrderAddressList();
            }
        };
    }

    /**
     * 添加用户地址
     * @param mInfo mInfo
     * @return get
     */
    public static CmdRequest<OrderUserInfo> addOrderAddress(final OrderUserInfo mInfo) {
        // Only the reference to mInfo is captured, so field changes made after this call but
        // before execution are what the service receives.
        return new CmdRequest<OrderUserInfo>() {
            @Override
            public OrderUserInfo mExecute() throws Exception {
                return load();
            }

            public OrderUserInfo load() throws Exception {
                // Returns the service's OrderUserInfo for the added address; mInfo is not copied
                // or checked for null here.
                return getService().addOrderAddress(mInfo);
            }
        };
    }

    /**
     * 更新用户地址
     * @param mInfo mInfo
     * @return get
     */
    public static CmdRequest<OrderUserInfo> modifyAddress(final OrderUserInfo mInfo) {
        // Like addOrderAddress, the OrderUserInfo is captured by reference, so later edits to it
        // before execution are included.
        return new CmdRequest<OrderUserInfo>() {
            @Override
            public OrderUserInfo mExecute() throws Exception {
                return load();
            }

            public OrderUserInfo load() throws Exception {
                // Calls verifyOrderAddress on the service, not a method named after modifyAddress;
                // keep this pairing in mind when searching for callers.
                return getService().verifyOrderAddress(mInfo);
            }
        };
    }

    /**
     * 简易地址信息
     * @param iOrderAddressID mOrderAddressID
     * @return get
     */
    public static CmdRequest<OrderUserInfo> getSimpleAddressInfo(final long iOrderAddressID) {
        // Takes the same long address id as setDefaultAddress and deleteAddress, but only reads
        // data.
        return new CmdRequest<OrderUserInfo>() {
            @Override
            public OrderUserInfo mExecute() throws Exception {
                return load();
            }

            public OrderUserInfo load() throws Exception {
                // The id is forwarded unchanged; the returned OrderUserInfo is whatever the
                // service provides.
                return getService().getSimpleAddressInfo(iOrderAddressID);
            }
        };
    }

    /**
     * 获取订单详情接口
     * @param mOrderId mOrderId
     * @return get
     */
    public static CmdRequest<OrderBaseInfo> getMallOrderInfo(final String mOrderId) {
        // The order id is a String captured as is; getOrderBasePblInfo below takes the same id.
        return new CmdRequest<OrderBaseInfo>() {
            @Override
            public OrderBaseInfo mExecute() throws Exception {
                return load();
            }

            public OrderBaseInfo load() throws Exception {
                // Returns OrderBaseInfo for the given id, without checks on the id here.
                return getService().getMallOrderInfo(mOrderId);
            }
        };
    }

    /**
     * 前后订单信息获取接口
     * @param mOrderId mOrderId
     * @return get
     */
    public static CmdRequest<OrderBasePblInfo> getOrderBasePblInfo(final String mOrderId) {
        // Same input as getMallOrderInfo, returning the OrderBasePblInfo type instead.
        return new CmdRequest<OrderBasePblInfo>() {
            @Override
            public OrderBasePblInfo mExecute() throws Exception {
                return load();
            }

            public OrderBasePblInfo load() throws Exception {
                // The id is passed unchanged to getOrderBasePblInfo on the service.
                return getService().getOrderBasePblInfo(mOrderId);
            }
        };
    }

    /**
     * 获取运费信息
     * @return get
     */
    public static CmdRequest<ShipfeeResult> getShipfee() {
        return new CmdRequest<ShipfeeResult>() {
            @Override
            public ShipfeeResult mExecute() throws Exception {
                return load();
            }

            public ShipfeeResult load() throws Exception {
                // No argument is sent, so the fee returned does not depend on any value carried by
                // this request.
                return getService().getShipfee();
            }
        };
    }

    /**
     * 取消未支付流程接口
     * @param mOrderId mOrderId
     * @return get
     */
    public static CmdRequest<CancelOrderResult> cancelOrder(final String mOrderId) {
        // The order id is captured as is; running the request asks the service to cancel that
        // order.
        return new CmdRequest<CancelOrderResult>() {
            @Override
            public CancelOrderResult mExecute() throws Exception {
                return load();
            }

            public CancelOrderResult load() throws Exception {
                // Each execution sends the cancel call again; nothing here prevents a repeated
                // request for the same id.
                return getService().cancelOrder(mOrderId);
            }
        };
    }

    /**
     * 检查是否满足下单条件
     * @param iPid iPid
     * @return get
     */
    public static CmdRequest<BaseResult> getOrderCheck(final String iPid) {
        // iPid is a String, although its name starts with i like the int and long ids elsewhere.
        return new CmdRequest<BaseResult>() {
            @Override
            public BaseResult mExecute() throws Exception {
                return load();
            }

            public BaseResult load() throws Exception {
                // Returns the service's BaseResult unchanged; whether the order can go ahead must
                // be read from that result by the caller.
                return getService().getOrderCheck(iPid);
            }
        };
    }

    /**
     * 获得人工客服电话
     * @return get
     */
    public static CmdRequest<HotlineInfo> getHotlines() {
        return new CmdRequest<HotlineInfo>() {
            @Override
            public HotlineInfo mExecute() throws Exception {
                return load();
            }

            public HotlineInfo load() throws Exception {
                // Parameterless call; every request from this factory is identical.
                return getService().getHotlines();
            }
        };
    }

    /**
     * 获取用户是否可购买花朵
     * @return get
     */
    public static CmdRequest<UserCanBuyFlower> getUserCanBuyFlower() {
        return new CmdRequest<UserCanBuyFlower>() {
            @Override
            public UserCanBuyFlower mExecute() throws Exception {
                return load();
            }

            public UserCanBuyFlower load() throws Exception {
                // No user id is passed, so which user is checked is settled inside MallService.
                return getService().getUserCanBuyFlower();
            }
        };
    }




}
