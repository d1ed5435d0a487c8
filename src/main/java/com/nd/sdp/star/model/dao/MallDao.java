/*
 * Client for the shop: product lists and details, delivery addresses, orders, the hotline, postage
 * and flower purchase limits. Most methods put their arguments in an Object array, build the full
 * URL from a URLConstans template with URLUtil.getCompleteUrl, send an empty parameter map through
 * the inherited doGet, doPost, doPut or doDelete, log a TAG_MALL message and return the parsed
 * object. The product-detail calls instead pass a BaseParam with the endpoint constant directly.
 * No fields are kept, so calls are independent, and a DaoException from the request reaches the
 * caller before any log line that follows it.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.BaseResult;
import com.nd.sdp.star.model.domain.CancelOrder;
import com.nd.sdp.star.model.domain.CancelOrderResult;
import com.nd.sdp.star.model.domain.HotlineInfo;
import com.nd.sdp.star.model.domain.OrderAddress;
import com.nd.sdp.star.model.domain.OrderBaseInfo;
import com.nd.sdp.star.model.domain.OrderBasePblInfo;
import com.nd.sdp.star.model.domain.OrderListResult;
import com.nd.sdp.star.model.domain.OrderUserInfo;
import com.nd.sdp.star.model.domain.ProductDetailInfo;
import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.model.domain.ProductInfoList;
import com.nd.sdp.star.model.domain.ShipfeeResult;
import com.nd.sdp.star.model.domain.UserCanBuyFlower;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城接口
 * 
 */
public class MallDao extends BaseDao<ProductInfo> {
	/**
	 * 获取商城商品列表
	 */
	public ProductInfoList getProductInfoList(int startNum, int rowNum) throws DaoException {
		// The user ID comes from UCService, not from an argument, so the list is fetched for
		// whatever user UCService reports; startNum and rowNum follow it in that order.
		Object[] params = { UCService.getUserId(), startNum, rowNum };
		String url = URLUtil.getCompleteUrl(URLConstans.STORE_LISTS_URL_V093, params);
		Map<String, Object> param = new HashMap<String, Object>();
		
		// If doGet throws, the message below is never logged.
		ProductInfoList mProductInfoList = doGet(url, param, ProductInfoList.class);
		LogUtils.i("TAG_MALL", "服务端获取商城商品列表成功!");
		return mProductInfoList;
	}
	
	/**
	 * 获取商城商品信息
	 */
	public ProductDetailInfo getProductInfo(String productId) throws DaoException {
		BaseParam param = new BaseParam();
		param.put("productId", productId);
		
		LogUtils.i("TAG_MALL", "服务端获取商城商品信息成功!");
		return doGet(URLConstans.GOODS_DETAIL_INFO, param, ProductDetailInfo.class);

	}

	/**
	 * 获取认证商品详情
	 * 
	 * @param id
	 *            认证用户ID
	 * @param productId
	 *            商品id
	 */
	public ProductDetailInfo getIdentityProductInfo(long id, String productId) throws DaoException {
		BaseParam param = new BaseParam();
		// Sends the certified user's id together with the product id, whereas getProductInfo sends
		// only productId.
		param.put("id", id);
		param.put("productId", productId);

		LogUtils.i("TAG_MALL", "获取认证商品详情成功!");
		return doGet(URLConstans.IDENTITY_PRODUCT_INFO, param, ProductDetailInfo.class);
	}
	
	/**
	 * 获取用户默认的收件人信息
	 */
	public OrderUserInfo getDefaulstOrderUserInfo(long userId) throws DaoException {

		// Only the user ID goes in the URL; no delivery ID is needed to ask for the default
		// address.
		Object[] params = { userId };
		String url = URLUtil
				.getCompleteUrl(URLConstans.GET_DEFAULT_ADDRESS_V08, params);
		Map<String, Object> param = new HashMap<String, Object>();
		OrderUserInfo mOrderUserInfo = doGet(url, param, OrderUserInfo.class);
		LogUtils.i("TAG_MALL",
				"服务端获取默认的收件人信息成功!");
		return mOrderUserInfo;
	}
	
	
	/**
	 * 订单详情
	 */
	public OrderBaseInfo getMallOrderInfo(long userId, String orderId) throws DaoException {

		Object[] params = { userId, orderId };
		String url = URLUtil.getCompleteUrl(URLConstans.ORDER_INFO_V08, params);
		Map<String, Object> param = new HashMap<String, Object>();
		OrderBaseInfo mOrderBaseInfo = doGet(url, param, OrderBaseInfo.class);
		LogUtils.i("TAG_MALL", "服务端查询订单详情成功!");
		return mOrderBaseInfo;
	}

	/**
	 * 添加收货地址
	 */
	public OrderUserInfo addOrderAddress(long userId,
			OrderUserInfo orderUserInfo) throws DaoException {

		Object[] params = { userId };
		String url = URLUtil.getCompleteUrl(URLConstans.ADD_ADDRESS_V08,
				params);
		Map<String, Object> param = new HashMap<String, Object>();
		// The address goes as the POST body, and only the user ID is in the URL.
		OrderUserInfo mOrderUserInfo = doPost(url, orderUserInfo, param,
				OrderUserInfo.class);
		LogUtils.i("TAG_MALL", "服务端增加收货地址成功!");
		return mOrderUserInfo;
	}

	/**
	 * 获取用户收货地址列表
	 */
	public OrderAddress getOrderAddressList(long userId)
			throws DaoException {

		Object[] params = { userId };
		String url = URLUtil.getCompleteUrl(URLConstans.ADDRESS_LIST_V08,
				params);
		Map<String, Object> param = new HashMap<String, Object>();
		OrderAddress mOrderAddress = doGet(url, param,
				OrderAddress.class);
		LogUtils.i("TAG_MALL", "服务端获取用户收货地址列表成功!");
		return mOrderAddress;
	}

	/**
	 * 删除用户收货地址
	 */
	public BaseResult deleteOrderAddress(long userId, long deliveryId)
			throws DaoException {

		Object[] params = { userId, deliveryId };
		String url = URLUtil.getCompleteUrl(URLConstans.DELETE_ADDRESS_V08,
				params);
		Map<String, Object> param = new HashMap<String, Object>();
		// Uses DELETE with both IDs in the URL and no body; the reply is only a BaseResult.
		BaseResult mBaseResult = doDelete(url, param,
				BaseResult.class);
		LogUtils.i("TAG_MALL", "服务端删除用户收货地址成功!");
		return mBaseResult;
	}

	/**
	 * 修改用户收货地址
	 */
	public OrderUserInfo verifyOrderAddress(long userId,
			OrderUserInfo mOrderUserInfo) throws DaoException {

		// The delivery ID is read from the passed object, so a null mOrderUserInfo throws
		// NullPointerException before any request is made, and the address changed is whichever ID
		// that object carries.
		Object[] params = { userId, mOrderUserInfo.getDeliveryId() };
		String url = URLUtil.getCompleteUrl(URLConstans.VERTIFY_ADDRESS_V08,
				params);
		Map<String, Object> param = new HashMap<String, Object>();
		// The whole object is the PUT body, so its fields are what the server receives for that
		// address.
		OrderUserInfo mUserInfo = doPut(url, mOrderUserInfo, param,
				OrderUserInfo.class);
		LogUtils.i("TAG_MALL", "服务端修改用户收货地址成功!");
		return mUserInfo;
	}

	/**
	 * 设置默认地址
	 */
	public OrderUserInfo setDefaultAddress(long userId,
			long deliveryId) throws DaoException {

		Object[] params = { userId, deliveryId };
		String url = URLUtil.getCompleteUrl(URLConstans.DEFAULT_ADDRESS_V08,
				params);
		Map<String, Object> param = new HashMap<String, Object>();
		// PUT with a null body, so the user and delivery IDs in the URL make up the whole request.
		OrderUserInfo mUserInfo = doPut(url, null, param,
				OrderUserInfo.class);
		LogUtils.i("TAG_MALL", "服务端设置默认收货地址成功!");
		return mUserInfo;
	}

	/**
	 * 取消订单
	 * 
	 * @param userId
	 *            用户id
	 * @param orderId
	 *            订单号
	 */
	public CancelOrderResult cancelOrder(long userId, String orderId)
			throws DaoException {

		Object[] params = { userId, orderId };
		String url = URLUtil.getCompleteUrl(URLConstans.CANCEL_ORDER_V08,
				params);
		Map<String, Object> param = new HashMap<String, Object>();
		CancelOrder  mCancelOrder = new CancelOrder();
		mCancelOrder.setUserId(userId);
		mCancelOrder.setOrderId(orderId);  
		// Sends a DELETE on the URL built from the user and order IDs; the reply parses into
		// CancelOrderResult.
		CancelOrderResult mCancelOrderResult = doDelete(url, param,
				CancelOrderResult.class);
		LogUtils.i("TAG_MALL", "服务端取消订单成功!");
		return mCancelOrderResult;
	}

	/**
	 * 获取订单列表
	 */
	public OrderListResult getOrderList(long userId, int offset, int limit)
			throws DaoException {

		// offset and limit follow the user ID in the URL; offset 20 with limit 10 requests up to
		// ten orders starting at offset 20.
		Object[] params = { userId, offset, limit };
		String url = URLUtil.getCompleteUrl(URLConstans.ORDER_LIST_V08, params);
		Map<String, Object> param = new HashMap<String, Object>();
		OrderListResult mOrderListResult = doGet(url, param,
				OrderListResult.class);
		LogUtils.i("TAG_MALL", "服务端获取订单列表成功!");
		return mOrderListResult;
	}

	/**
	 * 获取客服热线
	 */
	public HotlineInfo getHotlines() throws DaoException {

		// No values are passed to getCompleteUrl here, so the template alone names the resource.
		String url = URLUtil.getCompleteUrl(URLConstans.HOT_LINE_V08);
		Map<String, Object> param = new HashMap<String, Object>();
		HotlineInfo mHotlineInfo = doGet(url, param,
				HotlineInfo.class);
		LogUtils.i("TAG_MALL", "服务端获取联系客户成功!");
		return mHotlineInfo;
	}

	/**
	 * 获取邮资
	 */
	public ShipfeeResult getShipfee() throws DaoException {

		String url = URLUtil.getCompleteUrl(URLConstans.GET_SHIPFEE_V08);
		Map<String, Object> param = new HashMap<String, Object>();
		ShipfeeResult mShipfeeResult = doGet(url, param,
				ShipfeeResult.class);
		LogUtils.i("TAG_MALL", "服务端获取邮资成功!");
		return mShipfeeResult;
	}

	/**
	 * 查询用户其中一个收货地址信息
	 */
	public OrderUserInfo getSimpleAddressInfo(long userId, long deliveryId)
			throws DaoException {

		// Uses the same user-then-delivery ID pair as deleteOrderAddress and setDefaultAddress,
		// but reads with GET.
		Object[] params = { userId, deliveryId };
		String url = URLUtil.getCompleteUrl(URLConstans.GET_ADDRESS_INFO_V08,
				params);
		Map<String, Object> param = new HashMap<String, Object>();
		OrderUserInfo mUserInfo = doGet(url, param,
				OrderUserInfo.class);
		LogUtils.i("TAG_MALL", "服务端获取用户单个收货地址成功!");
		return mUserInfo;
	}

	/**
	 * 实物订单客户端回调查询接口
	 */
	public OrderBasePblInfo getOrderBasePblInfo(long userId, String orderId)
			throws DaoException {

		Object[] params = { userId, orderId };
		String url = URLUtil
				.getCompleteUrl(URLConstans.ORDER_INFO_PBL_V08, params);
		Map<String, Object> param = new HashMap<String, Object>();
		OrderBasePblInfo mUserInfo = doGet(url, param,OrderBasePblInfo.class);
		// Unlike most methods here, the log text depends on the result: non-null logs success and
		// null logs failure. Either way the value is returned, and it may be null.
		if (mUserInfo != null) {
			LogUtils.i("TAG_MALL", "服务端实物订单客户端回调查询接口成功!");
		} else {
			LogUtils.i("TAG_MALL", "服务端实物订单客户端回调查询接口失败!");
		}		
		return mUserInfo;
	}

	/**
	 * 某用户某商品是否可购买接口
	 */
	public BaseResult getOrderCheck(long userId, String pId)
			throws DaoException {

		// User ID comes before product ID, in the order getCompleteUrl receives them.
		Object[] params = { userId, pId };
		String url = URLUtil.getCompleteUrl(URLConstans.ORDER_CHECK_V08, params);
		Map<String, Object> param = new HashMap<String, Object>();
		BaseResult mBaseResult = doGet(url, param,BaseResult.class);
		if (mBaseResult != null) {
			LogUtils.i("TAG_MALL", "服务端某用户某商品是否可购买接口成功!");
		} else {
			LogUtils.i("TAG_MALL", "服务端某用户某商品是否可购买接口失败!");
		}		
		return mBaseResult;
	}

	/**
	 * 获取用户鲜花数量信息接口
	 */
	public UserCanBuyFlower getUserCanBuyFlower(long uId) throws DaoException {

		Object[] params = { uId };
		String url = URLUtil.getCompleteUrl(URLConstans.CAN_BUY_NUM_V09, params);
		Map<String, Object> param = new HashMap<String, Object>();
		// The only URL value is uId; the reply says how many flowers that user can buy.
		UserCanBuyFlower mUserCanBuyFlower = doGet(url, param,UserCanBuyFlower.class);
		LogUtils.i("TAG_MALL", "服务端获取用户可买花数量的接口成功!");
		return mUserCanBuyFlower;
	}

}
