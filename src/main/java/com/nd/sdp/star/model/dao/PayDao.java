/*
 * Sends payment requests to the server and returns the parsed result unchanged. Each method packs
 * its arguments into a PayRequest or BuyFlowerInfo body, builds the URL where needed, and calls
 * the inherited doPost or doGet. The only extra step is a TAG_PAY log line saying whether the
 * result looks successful. That test differs by method: a non-empty order id, isSuccess(), or a
 * msg of "success" in any case. A result that fails the test is still returned, so callers must
 * check it themselves, and any DaoException propagates to them.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.BuyFlowerInfo;
import com.nd.sdp.star.model.domain.PayOrderInfo;
import com.nd.sdp.star.model.domain.PayOrderMsg;
import com.nd.sdp.star.model.domain.PayRequest;
import com.nd.sdp.star.model.domain.PayRequestResult;
import com.nd.sdp.star.model.domain.PaySdkResult;
import com.nd.sdp.star.util.IPUtil;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class PayDao extends BaseDao<PayOrderInfo> {

    /**
     * 创建订单请求
     *
     * @param userId    用户id
     * @param pid       商品id
     * @param count     购买数量
     * @param ip        客户端ip
     * @param priceType 价格类型
     */
    public PayRequestResult sendPayRequest(long userId, String pid, int count, String ip, String priceType) throws DaoException {
        // The client IP comes from the caller here, whereas callRealPaySdk reads the host IP
        // itself.
        String url = URLUtil.getCompleteUrl(URLConstans.ANDROID_PAY_URL);
        Map<String, Object> param = new HashMap<String, Object>();
        PayRequest payRequest = new PayRequest();
        payRequest.setUserId(userId);
        payRequest.setCount(count);
        payRequest.setIp(ip);
        payRequest.setpId(pid);
        payRequest.setPriceType(priceType);
        PayRequestResult result = doPost(url, payRequest, param, PayRequestResult.class);
        // Success means the server issued an order id; a null result, or a null or empty id, is
        // logged as failure but still returned.
        if (result != null && result.getOrderId() != null && !result.getOrderId().isEmpty()) {
            LogUtils.i("TAG_PAY","服务端发送支付请求成功!");
        } else {
            LogUtils.i("TAG_PAY","服务端发送支付请求失败!");
        }
        return result;
    }

    /**
     * 订单查询请求
     */
    public PayOrderInfo getPayOrderInfo(long userId, String orderId) throws DaoException {
        Object[] urlArray = {userId, orderId};
        // userId and orderId are handed to URLUtil in this order to fill the query URL.
        String url = URLUtil.getCompleteUrl(URLConstans.ORDER_QUERY_URL, urlArray);
        Map<String, Object> param = new HashMap<String, Object>();
        PayOrderInfo result = doGet(url, param, PayOrderInfo.class);
        if (result != null && result.isSuccess()) {
            LogUtils.i("TAG_PAY","服务端获取订单详情成功!");
        } else {
            LogUtils.i("TAG_PAY","服务端获取订单详情失败!");
        }
        return result;
    }

    /**
     * 金币支付接口
     */
    public PayOrderInfo payGoldOrder(long userId, String pid, int count, String priceType) throws DaoException {
        // The path template is written inline instead of taken from URLConstans, and no IP is set,
        // so the body carries only user, product, count and price type.
        String url = URLUtil.getCompleteUrl("${_url}/v09/store/createorder/${_orgName}");
        Map<String, Object> param = new HashMap<String, Object>();
        PayRequest payRequest = new PayRequest();
        payRequest.setUserId(userId);
        payRequest.setCount(count);
        payRequest.setpId(pid);
        payRequest.setPriceType(priceType);
        PayOrderInfo result = doPost(url, payRequest, param, PayOrderInfo.class);
        if (result != null && result.isSuccess()) {
            LogUtils.i("TAG_PAY","服务端金币支付成功!");
        } else {
            LogUtils.i("TAG_PAY","服务端金币支付失败!");
        }
        return result;
    }

    /**
     * 买花回调接口
     */
    public PayOrderMsg bugFlowerCallback(long userId, String orderId, int packId, int num, int exp) throws DaoException {
        String url = URLUtil.getCompleteUrl(URLConstans.BUY_ADD_FLOWER_V09);
        Map<String, Object> param = new HashMap<String, Object>();
        // The body type is BuyFlowerInfo, and userId goes into its uid field.
        BuyFlowerInfo payRequest = new BuyFlowerInfo();
        payRequest.setOrderId(orderId);
        payRequest.setExp(exp);
        payRequest.setNum(num);
        payRequest.setPackId(packId);
        payRequest.setUid(userId);
        PayOrderMsg result = doPost(url, payRequest, param, PayOrderMsg.class);
        if (result != null && result.getOrderId() != null && !result.getOrderId().isEmpty()) {
            LogUtils.i("TAG_PAY","服务端买花成功!");
        } else {
            LogUtils.i("TAG_PAY","服务端买花失败!");
        }
        return result;
    }

    /**
     * 调用支付极简sdk
     */
    public PaySdkResult callPaySdk(long userId, String pid, int count, String priceType,
                                   String channel, String paySource) throws DaoException {
        // Delegates with a null order id and a deliveryId of 0, then applies the same msg check as
        // the callee, so one call writes the result log line twice.
        PaySdkResult result = callRealPaySdk(userId, pid, count, priceType, channel, paySource, null, 0L);
        if (result != null && result.getMsg() != null && result.getMsg()
                .equalsIgnoreCase("success")) {
            LogUtils.i("TAG_PAY","服务端支付成功!");
        } else {
            LogUtils.i("TAG_PAY","服务端支付失败!");
        }
        return result;
    }

    /**
     * Fills every PayRequest field, including channel, pay source, order id and delivery id, and
     * posts the request to the pay SDK endpoint.
     */
    public PaySdkResult callRealPaySdk(long userId, String pid, int count, String priceType,
                                       String channel, String paySource, String orderId, long deliveryId) throws DaoException {
        PayRequest payRequest = new PayRequest();
        payRequest.setUserId(userId);
        payRequest.setCount(count);
        payRequest.setpId(pid);
        payRequest.setPriceType(priceType);
        payRequest.setChannel(channel);
        payRequest.setPaySource(paySource);
        // Unlike sendPayRequest, the IP is the device's own host address from IPUtil, not a value
        // from the caller.
        payRequest.setIp(IPUtil.getHostIp());
        payRequest.setOrderId(orderId);
        payRequest.setDeliveryId(deliveryId);
        // The URL constant goes to doPost without URLUtil.getCompleteUrl, and null is passed as
        // the parameter map.
        PaySdkResult result = doPost(URLConstans.PAY_SDK_V09, payRequest, null, PaySdkResult.class);
        // equalsIgnoreCase also accepts "SUCCESS"; any other msg, a null msg or a null result is
        // logged as failure.
        if (result != null && result.getMsg() != null && result.getMsg()
                .equalsIgnoreCase("success")) {
            LogUtils.i("TAG_PAY","服务端支付成功!");
        } else {
            LogUtils.i("TAG_PAY","服务端支付失败!");
        }
        return result;
    }
}
