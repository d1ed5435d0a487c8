/*
 * Holds the application Context and the logged-in uid in static fields for the whole SDK. The uid
 * is fetched lazily from the account client and cached once it is non-zero. The Context is stored
 * once, with the application context as fallback.
 */
package nd.sdp.android.im.core;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

/**
 * sdk全局变量配置工具
 *
 */
public final class IMSDKGlobalVariable {

	private static Context sContext;
	// 当前登录用户id(long型)
	private static long sUid;
	
	// Flag for unit test observer
	public static IIMObserver unitTestObserver;

	private IMSDKGlobalVariable() {

	}

	/**
	 * 获取当前登录用户的ID
	 * @category
	 * @return
	 */
	public static long getCurrentUid() {
		// Zero means the uid is not yet known. A failed lookup leaves it at 0, so the next call
		// retries. needRefreshToken is flagged only after the lookup returns.
		if(sUid == 0) {
			try {
				sUid = UCManager.getInstance().getCurrentUser().getUser().getUid();
				IMSGlobalVariable gv = IMSGlobalVariable.getInstance();
				gv.needRefreshToken = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return sUid;
	}

	/**
	 * 获取当前登录用户的URI
	 * @return
	 */
	public static String getCurrentUri() {
		return getCurrentUid() + "";
	}
	
    /**
     * 获取上下文
     * @category
     * @return
     */
    public static Context getContext() {
		if (sContext == null) {
			return AppFactory.instance().getApplicationContext();
		}
		return sContext;
    }
	/**
	 * Passing 0 makes the next getCurrentUid call query the account client again.
	 */
	public static void setUid(long uid) {
		sUid = uid;
	}

	/*
	 * 模块初始化的过程中加入模块所需要使用的全局变量，模块内不允许单独的赋值操作
	 */
	/**
	 * 请记住，Context因为被赋值过一次就不再会更改，所以只需要赋值一次 需要在模块初始化的过程中加入全局变量context
	 * 
	 * @category
	 * @param context
	 */
	public static void setContext(Context context) {
		// Only the first non-null context is kept; later calls are ignored.
		if (sContext == null) {
			sContext = context;
		}
	}
}
