/*
 * Plugs the backpack feature into the app framework. onInit sets up the shared image loader,
 * logging and emotion data; afterInit maps the framework environment onto the SDK config and
 * registers the thanks-message event. receiveEvent answers that event, goPage starts an activity
 * for a page name, and getPage instead returns a PageWrapper describing it. Each login starts a
 * background check that wipes the local database and preferences when the user's organization
 * differs from the one last stored, and logout finishes every activity in ActivityStack2.
 */
package com.nd.android.backpacksystem.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.backpacksystem.db.DBHelper;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ComponentPropertyHelper;
import com.nd.android.backpacksystem.helper.Plog;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig.Environment;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.LogHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import utils.ActivityStack2;

/**
 * 背包组件
 * 
 */
public class BackpackComponent extends ComponentBase {

	/**
	 * This name is both the method registered for the event in afterInit and the serviceName that
	 * receiveEvent matches.
	 */
	private static final String METHOD_GET_THANKS_MESSAGES = "method_get_thanks_messages";

	private static final String EVENT_REQUEST_THANKS_MESSAGES = "event_request_thanks_messages";

	public static final String PAGE_BACKPACK_MAIN = "backpackMain";

	public static final String PAGE_PRESENT_GIFT = "myPack";
	public static final String PAGE_OPEN_GIFT_BAG = "openGiftBag";

	@Override
	public void onInit() {
		// Memory cache is capped at 4 * 1024 * 1024 bytes (4 MiB); LIFO ordering makes the newest
		// image requests load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext()).threadPriority(3)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
		LogHandler.setIlog(new Plog());
        EmotionManager.getInstance().initData(getContext());
        ComponentPropertyHelper.init(getId());
	}

	@Override
	public void afterInit() {
		super.afterInit();
		// SDK_VERSION ("v0.3") is passed with the mapped environment; see setEnvironment for the
		// mapping.
		setEnvironment(getEnvironment(), SDK_VERSION);
		ContentService.instance.initDentry(AppFactory.instance().getUiHandler(),
				AppFactory.instance().getApplicationContext());
		//注册服务
		AppFactory.instance().registerEvent(getContext(), EVENT_REQUEST_THANKS_MESSAGES, getId(),
				METHOD_GET_THANKS_MESSAGES, true);
	}

	@Override
	protected MapScriptable receiveEvent(Context context, String serviceName, MapScriptable args) {
		// args may be null here; String.valueOf keeps this log line safe before the null check below.
		Log.i("BackpackComponent", "receiveEvent:" + serviceName + ", param:" + String.valueOf(args));

		MapScriptable result;
		// Any other serviceName, or null args, is handed to the base class.
		if (!TextUtils.isEmpty(serviceName) && serviceName.equals(METHOD_GET_THANKS_MESSAGES) && args != null) {
			result = new MapScriptable();
			Object itemTypeIdObj = args.get("itemTypeId");
			// The empty and digit checks reject signs and empty strings, so "-1" or "" fall to the error
			// branch and the result stays empty.
			if (itemTypeIdObj != null && !TextUtils.isEmpty(String.valueOf(itemTypeIdObj))
					&& TextUtils.isDigitsOnly(String.valueOf(itemTypeIdObj))) {
				int itemTypeId = Integer.parseInt(String.valueOf(itemTypeIdObj));
				BackpackServiceHelper helper = new BackpackServiceHelper();
				String[] messages = helper.getItemTypeThanksMessages(context, itemTypeId);
				// The caller reads the String array under "thanksMessages"; on a rejected
				// itemTypeId the returned map has no entries.
				result.put("thanksMessages", messages);
			} else {
				Log.e("BackpackComponent", "error!!! itemTypeId=" + itemTypeIdObj);
			}
		} else {
			result = super.receiveEvent(context, serviceName, args);
		}

		return result;
	}

	@Override
	public void onDestroy() {
		Log.d("@@", "@@ ...BackpackComponent.onDestroy()");
	}

	public static final String SDK_VERSION = "v0.3";
	
	@Override
	public void goPage(Context context, PageUri puri) {
		// Unknown page names fall through every branch and open nothing.
		if (PAGE_PRESENT_GIFT.equals(puri.getPageName())) {
			if (puri.getParam() == null) {
				return;
			}
			String uidStr = (String)puri.getParam().get("uid");
			// The trim check rejects blank strings such as "  "; a uid of "12345" starts
			// MybagActivity with isPresentMode true and uid 12345L.
			if (uidStr == null || "".equals(uidStr.trim()) || !CommUtil.isNumeric(uidStr)) {
				return;
			}
			Intent it = new Intent(context, MybagActivity.class);
			it.putExtra("isPresentMode", true);
			it.putExtra("uid", Long.parseLong(uidStr));
			context.startActivity(it);
		} else if (PAGE_BACKPACK_MAIN.equals(puri.getPageName())) {
			Intent it = new Intent(context, BackpackActivity.class);
			context.startActivity(it);
		} else if (PAGE_OPEN_GIFT_BAG.equals(puri.getPageName())) {
			if (puri.getParam() == null) {
                return;
            }
			String itemIdStr = (String)puri.getParam().get("itemid");
			if (itemIdStr == null || "".equals(itemIdStr.trim()) || !CommUtil.isNumeric(itemIdStr)) {
                return;
			}
			Intent it = new Intent(context, OpenGiftbagActivity.class);
            // Parsed as int; OpenGiftbagActivity reads it back with -1 as its default.
            it.putExtra("itemid", Integer.parseInt(itemIdStr));
			context.startActivity(it);
		}
	}

	@Override
	public void goPageForResult(PageUri arg0, ICallBackListener arg1) {

	}

	/**
	 * FORMAL maps to PRODUCT, PRE_FORMAL to PRE_PRODUCT and TEST to DEBUG; INTEGRATION changes
	 * nothing, and any unlisted type falls back to PRODUCT.
	 */
	private void setEnvironment(ENV_TYPE type, String version) {
		switch (type) {
		case AWS:
			BackpackSdkConfig.setEnvironment(Environment.AWS, version);
			break;
		case DEV:
			BackpackSdkConfig.setEnvironment(Environment.DEV, version);
			break;
		case FORMAL:
			BackpackSdkConfig.setEnvironment(Environment.PRODUCT, version);
			break;
		case PRE_FORMAL:
			BackpackSdkConfig.setEnvironment(Environment.PRE_PRODUCT, version);
			break;
		case TEST:
			BackpackSdkConfig.setEnvironment(Environment.DEBUG, version);
			break;
		case INTEGRATION:
			break;
		default:
			BackpackSdkConfig.setEnvironment(Environment.PRODUCT, version);
			break;
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri puri) {
		PageWrapper pw = null;
		// Unlike goPage, this only rejects a null or blank uid and does not check that it is
		// numeric; the uid and the present flag are passed on as strings.
		if (PAGE_PRESENT_GIFT.equals(puri.getPageName())) {
			if (puri.getParam() == null) {
				return null;
			}
			String uid = (String)puri.getParam().get("uid");
			if (uid == null || "".equals(uid.trim())) {
				return null;
			}
			pw = new PageWrapper(MybagActivity.class.getName());
			pw.setParam("isPresentMode", "true");
			pw.setParam("uid", uid);
		} else if (PAGE_BACKPACK_MAIN.equals(puri.getPageName())) {
			pw = new PageWrapper(BackpackActivity.class.getName());
			// Hides the back button in BackpackActivity; PAGE_OPEN_GIFT_BAG and unknown names
			// return null here.
			pw.setParam("key_need_back_button", "noneed");
		}
		return pw;
	}
	
	@Override
	public void logOutEvent(MapScriptable params) {
		super.logOutEvent(params);
		ActivityStack2.finishAll();
	}
	
	@Override
	public void loginInEvent(MapScriptable params) {
		super.loginInEvent(params);
		// Runs on every login event, so an organization switch is detected at the next sign-in.
		runCheckingDataExpireTask(getContext());
	}
	
    private void runCheckingDataExpireTask(final Context context) {
        // A plain thread keeps the database clear and the preference commit off the calling
        // thread.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
                    long currOrgId = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization().getOrgId();
                    // -792544 serves as the "nothing stored yet" sentinel. On the first login the
                    // org id is only saved; a later login with the same id does nothing; a
                    // different id clears the database and preferences, then saves the new id.
                    long lastOrgId = sp.getLong("key_org_id", -792544);
                    Log.d("BackpackComponent", "@@ curr orgId: " + currOrgId + ", lastOrgId: " + lastOrgId);
                    if ( lastOrgId == -792544) {
                        sp.edit().putLong("key_org_id", currOrgId).commit();
                    } else if ( lastOrgId != currOrgId) { 
                        Log.d("BackpackComponent", "@@ clear data cache.");
                        DBHelper helper = new DBHelper(context);
                        helper.clearDatabase();
                        helper.close();
                        // clear() wipes every key in this preference file before the new org id is
                        // written in the same commit.
                        sp.edit().clear().putLong("key_org_id", currOrgId).commit();
                    } 
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
