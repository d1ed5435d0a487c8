/*
 * Payment entry points: placing pay requests, reading and paying orders, reporting flower
 * purchases and launching the pay SDK. Each method passes the current user id from UCService
 * first, then the caller's arguments, to the DAO supplied by BaseService. Each returns the DAO's
 * result and lets DaoException propagate.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.PayDao;
import com.nd.sdp.star.model.domain.PayOrderInfo;
import com.nd.sdp.star.model.domain.PayOrderMsg;
import com.nd.sdp.star.model.domain.PayRequestResult;
import com.nd.sdp.star.model.domain.PaySdkResult;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.IPUtil;
import com.nd.smartcan.frame.exception.DaoException;

public class PayService extends BaseService<PayDao> {
	/**
	 * Also sends this device's host address from IPUtil.getHostIp, read fresh on each call.
	 */
	public PayRequestResult sendPayRequest(String pid, int promotionId, String priceType) throws DaoException {
        return getDao().sendPayRequest(UCService.getUserId(), pid, promotionId, IPUtil.getHostIp(), priceType);
	}

	public PayOrderInfo getPayOrderInfo(String orderId) throws DaoException {
		return getDao().getPayOrderInfo(UCService.getUserId(), orderId);
	}

	public PayOrderInfo payGoldOrder(String orderId, int num, String priceType) throws DaoException {
		return getDao().payGoldOrder(UCService.getUserId(), orderId, num, priceType);
	}
	
	/**
	 * date, type, channel and price go to the DAO unchanged.
	 */
	public PayOrderMsg bugFlowerCallback (String date, int type, int channel, int price) throws DaoException {
		return getDao().bugFlowerCallback(UCService.getUserId(), date, type, channel, price);
	}

    public PaySdkResult callPaySdk (String pid, int promotionId, String priceType, String payChannel, String paySource) throws DaoException {
		return getDao().callPaySdk(UCService.getUserId(), pid, promotionId, priceType, payChannel, paySource);
	}

	/**
	 * Takes the same arguments as callPaySdk plus the delivery address text and deliveryId.
	 */
	public PaySdkResult callRealPaySdk (String pid, int promotionId, String priceType, String payChannel, String paySource, String address, long deliveryId) throws DaoException {
		return getDao().callRealPaySdk(UCService.getUserId(), pid, promotionId, priceType, payChannel, paySource, address, deliveryId);
	}

}
