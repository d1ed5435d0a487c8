/*
 * Builds deferred payment requests. Each factory returns a CmdRequest whose mExecute looks up
 * PayService and makes one call with the captured arguments, returning the service result
 * unchanged. Creating an order, looking up an order, paying with gold and reporting the two SDK
 * results are separate requests. No order between them is enforced here, and exceptions pass
 * straight out of mExecute.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.PayOrderInfo;
import com.nd.sdp.star.model.domain.PayRequestResult;
import com.nd.sdp.star.model.domain.PaySdkResult;
import com.nd.sdp.star.model.service.PayService;

public class PayCmd extends BaseCmd {
	// 通过CmdRequest方式获取IService的时候,尽量使用getService(IService)的方式
	private static PayService getService(){
		return getService(PayService.class);
	}
	/**
	 * 发起支付预订单
	 * @param pid 商品ID
	 * @param account 商品数量
	 * @param priceType 价格类型
	 * **/
	public static CmdRequest<PayRequestResult> sendPayRequest(final String pid, final int account, final String priceType) {
		return new CmdRequest<PayRequestResult>() {
			@Override
			public PayRequestResult mExecute() throws Exception {
				return sendPayRequest2();
			}

			public PayRequestResult sendPayRequest2() throws Exception {
				// pid, account and priceType go to the service in the same order. account is an
				// int passed as given, with no range check.
				return getService().sendPayRequest(pid, account, priceType);
			}
		};
	}

	/**
	 * 获取指定订单支付结果
	 * **/
	public static CmdRequest<PayOrderInfo> getPayOrderInfo(final String orderId) {
		return new CmdRequest<PayOrderInfo>() {
			@Override
			public PayOrderInfo mExecute() throws Exception {
				return fetchPayOrderInfo();
			}

			public PayOrderInfo fetchPayOrderInfo() throws Exception {
				// orderId is forwarded unchanged to select the order whose result is fetched.
				return getService().getPayOrderInfo(orderId);
			}
		};
	}

	/**
	 * 发起金币支付预定单
	 * **/
	public static CmdRequest<PayOrderInfo> payGoldOrder(final String pid, final int count, final String priceType) {
		return new CmdRequest<PayOrderInfo>() {
			@Override
			public PayOrderInfo mExecute() throws Exception {
				return payGoldOrder2();
			}

			public PayOrderInfo payGoldOrder2() throws Exception {
				// Takes the same argument shape as sendPayRequest but calls payGoldOrder and
				// returns PayOrderInfo.
				return getService().payGoldOrder(pid, count, priceType);
			}
		};
	}

	/**
	 * 通知支付服务器，SDK调用结果
	 * **/
	public static CmdRequest<PaySdkResult> callPaySdk(final String pid, final int count, final String priceType, final String channel) {
		return new CmdRequest<PaySdkResult>() {
			@Override
			public PaySdkResult mExecute() throws Exception {
				return fetchPaySdkResult();
			}

			public PaySdkResult fetchPaySdkResult() throws Exception {
				// The fixed string "2" is passed as the fifth argument after the caller's four
				// values, and callers cannot change it.
				return getService().callPaySdk(pid, count, priceType, channel, "2");
			}
		};
	}

	/**
	 * 通知支付服务器，SDK调用结果
	 * **/
	public static CmdRequest<PaySdkResult> callRealPaySdk(final String pid, final int count, final String priceType,
														  final String channel, final String orderId, final long deliveryId) {
		return new CmdRequest<PaySdkResult>() {
			@Override
			public PaySdkResult mExecute() throws Exception {
				return fetchRealPaySdkResult();
			}

			public PaySdkResult fetchRealPaySdkResult() throws Exception {
				// Sends the same fixed "2" as callPaySdk, followed by orderId and deliveryId,
				// which callPaySdk does not send.
				return getService().callRealPaySdk(pid, count, priceType, channel, "2", orderId, deliveryId);
			}
		};
	}
}
