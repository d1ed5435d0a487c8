/*
 * Entry point of the lottery SDK as an enum singleton. Its constructor runs once, when INSTANCE is
 * first initialised, and registers a before-send handler with SecurityDelegate that sets the
 * "tenid" request header. Its two getters lazily create and then keep one lottery service and one
 * jackpot service for later calls.
 */
package com.nd.android.lottery.sdk;

import com.nd.android.lottery.sdk.service.IJackpotService;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.android.lottery.sdk.service.impl.JackpotServiceImpl;
import com.nd.android.lottery.sdk.service.impl.LotteryServiceImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

/**
 * 抽奖中奖模块对外类
 */
public enum LotteryManager {

	INSTANCE;

	private ILotteryService mILotteryService;
	private IJackpotService mIJackpotService;

	/**
	 * An enum constant is constructed only once per class load, so the handler is registered a
	 * single time.
	 */
	private LotteryManager(){
		// 每个请求都带上租户头
		SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {		
			@Override
			public void handle(IRequestDelegate pRequest) throws ResourceException {
				pRequest.setRequestHead("tenid", "nd");
			}
		});
	}

	/**
	 * 获得抽奖接口
	 * @return ILotteryService
	 */
	public ILotteryService getLotteryService() {
		// Built on the first call; later calls return the same stored instance.
		if (mILotteryService == null) {
			mILotteryService = new LotteryServiceImpl();
		}
		return mILotteryService;
	}
	
	/**
	 * 获得中奖名单接口
	 * @return IJackpotService
	 */
	public IJackpotService getJackpotService() {
		if (mIJackpotService == null) {
			mIJackpotService = new JackpotServiceImpl();
		}
		return mIJackpotService;
	}		
}
