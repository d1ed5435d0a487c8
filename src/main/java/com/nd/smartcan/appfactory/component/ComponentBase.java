/*
 * Base class that business components extend. Code in this package injects the context, the
 * component's property JSON and the app configuration through package-private setters, and
 * subclasses implement page lookup, navigation, initialisation and destruction. The property
 * getters read from the injected JSON and fall back to caller defaults when the JSON is missing,
 * the key is absent or the value cannot be parsed. Incoming named events are dispatched to
 * subclass methods by reflection in receiveEvent, while outgoing events are forwarded to the
 * AppFactory singleton. The environment is derived from the env field of the app configuration.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务组件基类,业务组件开发者都需要继承该类,实现相应的业务
 * 
 */
public abstract class ComponentBase {

	private static final String TAG = "ComponentBase";

	private Context mContext;
	private String mComponentBaseid;
	private JSONObject json;
	/**组件所在app的appConfig*/
	private JSONObject mAppConfigJson;

	/**
	 * 获取当前组件运行的Context 这取决于当前页面的Context类型,不一定是Activity
	 */
	public final Context getContext() {
		return mContext;
	}

	/** 此函数不要调用 */
	final void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 当前组件的属性数据
	 */
	public final JSONObject getJson() {
		return json;
	}

	/** 此函数不要调用 */
	final void setJson(JSONObject setJson) {
		this.json = setJson;
	}

	/**设置当前组件所在app的appConfig.json数据, 此方法不需要开发者调用*/
	final void setAppConfigJson(JSONObject setJson) {
		this.mAppConfigJson = setJson;
	}

	/**
	 * 获取组件属性值
	 */
	public final String getProperty(String key) {
		return getProperty(key, null);
	}

	/**
	 * 获取配置属性值, 供开发者使用者使用
	 */
	public final BitmapDrawable getPropertyImage(String key) {
		String path = getProperty(key, null);
		// A missing or empty path returns null without touching the context. Otherwise the image
		// is loaded through the injected context, which must already be set.
		if(!TextUtils.isEmpty(path)) {
			return ProtocolUtils.getAssertDrawable(getContext(), path);
		} else {
			return null;
		}
	}

	/**
	 * 获取组件属性值,取不到的时候,使用默认的值
	 */
	public final String getProperty(String key, String defaultValue) {
		if (null == json) {
			return defaultValue;
		}
		try {
			// Any stored JSON value is converted with toString; for example, the number 5 yields
			// "5" and true yields "true". A missing key makes get throw JSONException, which ends
			// in the default below.
			return json.get((String) key).toString();
		} catch (JSONException e) {
			LogHandler.w(TAG, "getProperty error " + e.getMessage());
		}
		return defaultValue;
	}

	/**
	 * 获取组件属性值,取不到的时候,使用默认的值
	 * 
	 * @deprecated Use {@link #getPropertyBool} instead
	 */
	@Deprecated
	public final boolean getPropertyBoo(String key, boolean defaultValue) {
		return getPropertyBool(key, defaultValue);
	}

	/**
	 * 获取组件属性值,取不到的时候,使用默认的值
	 */
	public final boolean getPropertyBool(String key, boolean defaultValue) {
		// The default is passed in its text form so that a missing key parses back to it; for
		// example, a default of false with no key gives "false" and then false.
		String sVal = getProperty(key, defaultValue + "");
		if (sVal != null)
			sVal = sVal.trim();
		// Boolean.valueOf is true only for "true", ignoring case. So a stored " TRUE " becomes
		// true after trimming, while "1" or "yes" become false whatever the default is.
		return Boolean.valueOf(sVal);
	}

	/**
	 * 获取组件属性值,取不到或无法解析的时候,使用默认的值
	 */
	public final int getPropertyInt(String key, int defaultValue) {
		String sVal = getProperty(key, defaultValue + "");

		try {
			// A stored "12" yields 12. "abc" or "12.5" throw NumberFormatException, so the
			// caller's default is returned.
			defaultValue = Integer.valueOf(sVal);
		} catch (NumberFormatException e) {
			LogHandler.w(TAG, "getPropertyInt error key=" + key + " "
					+ e.getMessage());
		}
		return defaultValue;
	}

	/**
	 * 获取组件属性值,取不到的时候,使用默认的值
	 */
	public final PageUri getPropertyPageUri(String key, PageUri defaultValue) {
		String href = getProperty(key, null);

		// Any present value, even an empty string, is wrapped in a new PageUri. Only an absent key
		// or missing JSON returns the default.
		if (href != null) {
			return new PageUri(href);
		}
		return defaultValue;
	}

	/**
	 * 设置属性值 防止调用父类的setProperty出现空指针
	 */
	public final void setProperty(String key, String value) {
		if (null == json)
			json = new JSONObject();
		if (!TextUtils.isEmpty(key)) {
			try {
				// In org.json, putting a null value removes the key rather than storing null.
				json.put(key, value);
			} catch (JSONException e) {
				LogHandler.w(TAG, "setProperty error " + e.getMessage());
			}
		}
	}

	/**
	 * 获取组件id
	 * 
	 */
	public final String getId() {
		return mComponentBaseid;
	}

	/**
	 * 设置组件id，只能设置一次
	 * 
	 * @param comId
	 */
	public final void setId(String comId) {
		// Only the first non-empty id sticks, and later calls are logged and ignored. An empty
		// first id still lets a later call set one.
		if (TextUtils.isEmpty(mComponentBaseid)) {
			mComponentBaseid = comId;
		} else {
			Log.w(TAG, "mComponentBaseid 已经有值，不可以再次设置组件id 已经设置的值是 "
					+ mComponentBaseid);
		}
	}

	/**
	 * 获取uri指定的页面
	 */
	public abstract PageWrapper getPage(Context context, PageUri uri);

	public void afterInit() {
	}

	/**
	 * 初始化组件
	 */
	public abstract void onInit();

	/**
	 * 在当前容器跳转到uri指定的页面 这个接口主要用于容器之间的跳转
	 * 
	 * @param uri
	 */
	public abstract void goPage(Context context, PageUri uri);

	/**
	 * 在当前容器跳转到uri指定的页面 这个接口将支持界面跳转的回调
	 * 
	 * @param uri
	 * @param listener
	 */
	public abstract void goPageForResult(PageUri uri, ICallBackListener listener);

	/**
	 * 网络发生变化时回调
	 * 
	 * @param param
	 */
	public void onNetWorkChange(MapScriptable param) {
	}

	/**
	 * 接受事件，通过反射调用名为methodName的方法：优先调用参数为(Context, MapScriptable)的方法，
	 * 其次调用参数为(MapScriptable)的方法
	 * <p>
	 * 
	 * @param context
	 * @param methodName
	 * @param param
	 * @return 方法返回的MapScriptable，否则为null
	 */
	protected MapScriptable receiveEvent(Context context, final String methodName,
			MapScriptable param) {
		return receiveEventEx(context, methodName, param);
	}

	private MapScriptable receiveEventEx(Context context, final String methodName,
			MapScriptable param) {
		MapScriptable mMapScriptable = null;
		try {
			if (!TextUtils.isEmpty(methodName)) {
				Method method = null;
				Object object = null;
				// The (Context, MapScriptable) signature is tried first, and the single-argument
				// form only when that lookup yields null. So a subclass that defines both has only
				// the two-argument one called.
				method = ReflectHelper.getMethod(getClass(), methodName,
						Context.class, MapScriptable.class);
				if (method != null) {
					object = ReflectHelper.invoke(method, this, context, param);
				} else {
					method = ReflectHelper.getMethod(getClass(), methodName,
							MapScriptable.class);
					if (method != null) {
						object = ReflectHelper.invoke(method, this, param);
					}
				}
				// A void method or a result of any other type gives null, as do a missing method
				// and any exception caught below.
				mMapScriptable = object instanceof MapScriptable ? (MapScriptable) object
						: null;
			}
		} catch (Exception e) {
			Logger.e(TAG, "receiveEvent error methodName=" + methodName + " "
					+ e.getMessage());
		}
		return mMapScriptable;
	}

	/**
	 * 异步触发事件
	 * 
	 * @param context
	 * @param event
	 * @param param
	 */
	public final void triggerEventAsync(final Context context,
			final String event, final MapScriptable param) {
		AppFactory.instance().triggerEventAsync(context, event, param);
	}

	/**
	 * 同步触发事件
	 * 
	 * @param context
	 * @param event
	 * @param param
	 */
	public final MapScriptable[] triggerEventSync(Context context,
			String event, MapScriptable param) {
		return AppFactory.instance().triggerEventSync(context, event, param);
	}

	/**
	 * 登录成功后回调
	 * 
	 * @param param
	 */
	public void loginInEvent(MapScriptable param) {
	}

	/**
	 * 注销事件，请使用 {@link #logOutEvent(MapScriptable param)}代替
	 * 
	 * @param param
	 */
	@Deprecated
	public void loginOutEvent(MapScriptable param) {
	}

	/**
	 * 注销事件
	 * @param param
	 */
	public void logOutEvent(MapScriptable param) {
		// Forwarding to the deprecated hook keeps subclasses that override only loginOutEvent
		// receiving logout notifications.
		loginOutEvent(param);
	};

	/**
	 * 组件销毁调用
	 */
	public abstract void onDestroy();

	/**获取当前运行环境*/
	public ProtocolConstant.ENV_TYPE getEnvironment() {
		int iEnv = 0;
		if(mAppConfigJson != null) {
			// optInt returns 0 when env is absent or not a number, so that case and a missing app
			// config both go through getEnvByKey with 0.
			iEnv = mAppConfigJson.optInt("env");
		}
	    return ProtocolUtils.getEnvByKey(iEnv);
	}
}
