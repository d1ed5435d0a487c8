/*
 * Connects the lottery module to the app framework's component lifecycle, events and page routing.
 * onInit configures the process-wide image loader and the property helper. afterInit selects the
 * lottery SDK environment, initialises the content service and subscribes to third-party claim
 * results. receiveEvent turns those results into an Android broadcast. goPage and getPage map
 * three page names to activities, and logOutEvent closes the activities tracked by ActivityStack2.
 */
package com.nd.android.u.tast.lottery.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.android.u.tast.lottery.util.CmpPropHelper;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.contentService.ContentService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import utils.ActivityStack2;

public class LotteryComponent extends ComponentBase{
	public  final static String MAIN_PAGE = "main";
	public  final static String MY_LOTTERY_RECORD_PAGE = "myLotteryRecord";
	public  final static String LOTTERY_RECORD_PAGE = "lotteryRecord";
	/**
	 * @功能描述：组件初始化
	 */
	@Override
	public void onInit() {
		// Images are processed LIFO, so the most recently requested ones load first. The memory
		// cache is capped at 4 * 1024 * 1024 = 4,194,304 bytes, and worker threads run at
		// NORM_PRIORITY - 2 = 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .discCacheFileNameGenerator(new Md5FileNameGenerator())
		        .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        .build();
		// ImageLoader is a singleton, so this configuration applies to every user of it in the
		// process.
		ImageLoader.getInstance().init(config);
		CmpPropHelper.init(getId());
	}

	/**
	 * @功能描述：消息机制后再执行
	 */
	@Override
	public void afterInit() {
		//环境标识
		setEnvironment(getEnvironment(),SDK_VERSION);
		ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), AppFactory.instance().getApplicationContext());
		//注册第三方系统模块的消息
		AppFactory.instance().registerEvent(getContext(), "event_3rd_system_claim_result", getId(), METHOD_3RD_SYSTEM_CLAIM_RESULT);
	}

	/**
	 * 接收消息事件接口
	 */
	@Override
	protected MapScriptable receiveEvent(Context context, String event,
			MapScriptable param) {
		Log.i("LotteryComponent", "receiveEvent:"+event+", param:"+param.toString());
		// Only the method name registered in afterInit is handled here; any other event goes
		// straight to the superclass.
		if(!TextUtils.isEmpty(event) && event.equals(METHOD_3RD_SYSTEM_CLAIM_RESULT)){
			// 将领取结果转发为广播
			Intent i = new Intent("event_3rd_system_claim_result");
			// Each boxed value matches putExtra(String, Serializable) during overload resolution,
			// so no unboxing happens and a missing key is stored as null. A value of another type
			// throws ClassCastException.
			i.putExtra("key_user_id", (Long)param.get("key_user_id"));
			i.putExtra("key_claim_result", (Boolean)param.get("key_claim_result"));
			i.putExtra("key_business_type", (Integer)param.get("key_business_type"));
			i.putExtra("key_lottery_log_id", (Long)param.get("key_lottery_log_id"));
			//是否显示领取结果
			i.putExtra("key_is_show_claim_result_msg", (Boolean)param.get("key_is_show_claim_result_msg"));
			
			context.sendBroadcast(i);
		}
		// The superclass is called for every event, including the one rebroadcast above.
		return super.receiveEvent(context, event, param);
	}
	
	/**
	 * @功能描述：注销时的回调接口
	 */
	@Override
	public void onDestroy() {
	}

	/**
	 * 页面跳转接口 实现跳转传参 若跳转到组件方法，请使用 goPageForResult();
	 */
	@Override
	public void goPage(Context context, PageUri cic) {
		Intent i = null;
		if(MAIN_PAGE.equals(cic.getPageName())){
			i = new Intent(context, LotMainActivity.class);
			if(cic.getParam() != null){
				String itemId = (String) cic.getParam().get("itemid");
				String itemType = (String) cic.getParam().get("itemtype");
				// Parameters arrive as strings, and only numeric ones are forwarded as ints. For
				// example, "12" becomes 12, while "abc" is dropped.
				if(CommUtil.isNumeric(itemId)){
					i.putExtra("itemid", Integer.parseInt(itemId));
				}
				if(CommUtil.isNumeric(itemType)){
					i.putExtra("itemtype", Integer.parseInt(itemType));
				}
			}
		}else if(MY_LOTTERY_RECORD_PAGE.equals(cic.getPageName())){
			i = new Intent(context, MyLotteryRecordListActivity.class);
		}else if(LOTTERY_RECORD_PAGE.equals(cic.getPageName())){
			i = new Intent(context, RecentLotteryRecordListActivity.class);
		}
		// An unrecognised page name leaves i null, so nothing is started.
		if(i != null){
			context.startActivity(i);
		}
	}

	
	/**
	 * 获取 startActivity 所需要的参数。
	 */
	@Override
	public PageWrapper getPage(Context context, PageUri cic) {
		PageWrapper pw = null;
		if(MAIN_PAGE.equals(cic.getPageName())){
			pw = new PageWrapper(LotMainActivity.class.getName());
			// Only the main page is flagged to hide its back button.
			pw.setParam("key_need_back_button", "noneed");//表示不需要返回按钮
		}else if(MY_LOTTERY_RECORD_PAGE.equals(cic.getPageName())){
			pw = new PageWrapper(MyLotteryRecordListActivity.class.getName());
		}else if(LOTTERY_RECORD_PAGE.equals(cic.getPageName())){
			pw = new PageWrapper(RecentLotteryRecordListActivity.class.getName());
		}
		// Returns null for page names it does not know.
		return pw;
	}

	/**
	 * 带回调的页面跳转，空实现
	 */
	@Override
	public void goPageForResult(PageUri cic, ICallBackListener icbl) {
		
	}

	@Override
	public void logOutEvent(MapScriptable event) {
		super.logOutEvent(event);
		// Runs after the base logout handling.
		ActivityStack2.finishAll();
	}

	/**
	 * Passed with every environment chosen in setEnvironment.
	 */
	public final static String SDK_VERSION = "v0.2";
	private void setEnvironment(ProtocolConstant.ENV_TYPE evn, String version) {
		// INTEGRATION leaves the SDK configuration as it was, and any value not listed falls back
		// to PRODUCT.
		switch (evn) {
		case PRE_FORMAL:
			LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRE_PRODUCT, version);
			break;
		case FORMAL:
			LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRODUCT, version);
			break;
		case TEST:
			LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.DEBUG, version);
			break;
		case DEV:
			LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.DEV, version);
			break;
		case AWS:
			LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.AWS, version);
			break;
		case INTEGRATION:
			break;
		default:
			LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRODUCT, version);
			break;
		}
	}

	public static final String METHOD_3RD_SYSTEM_CLAIM_RESULT = "method_3rd_system_claim_result";
}
