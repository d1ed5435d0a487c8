/*
 * Asks a content service for the preferred upload and download addresses, and checks whether a
 * given address answers. Both getHost and isHttpOk go through the private get helper. That helper
 * sends a request on the single OkHttp-backed NetworkClient held by the instance and reads the
 * response body as a string. Network and parsing failures are logged and swallowed, so callers get
 * false or a Host with empty fields instead of an exception.
 */
package com.nd.smartcan.content.dao;

import android.text.TextUtils;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.content.model.HostData;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最优下载域名和最优上传地址
 */
public class GetDownHostDao {

	private static final String TAG = "GetDownHostDao";


	//使用OKHTTP作为内置的http通信client
	private NetworkClient networkClient = new NetworkClientOkImpl();

	/**
	 * 获取资源的路径
	 * 
	 * @return 资源的路径
	 */
	protected String getResourceUri() {
		// The configured ContentBaseUrl argument is joined to "hosts" with no separator added, so
		// any slash must already end the configured value.
		return GlobalHttpConfig.getArgument("ContentBaseUrl") + "hosts";
	}

	/**
	 * 验证当前域名是否可用
	 *
	 * @param httpUrl 域名
	 * @return 是否可以
	 */
	public boolean isHttpOk(String httpUrl) {
		// Delegates with prefixing enabled, so a bare host name is checked over http.
		return isHttpOk(httpUrl, true);
	}

	/**
	 * 验证当前域名是否可用
	 *
	 * @param httpUrl 域名
	 * @return 是否可以
	 */
	public boolean isHttpOk(String httpUrl, boolean isAutoAddHttpPre) {
		if (TextUtils.isEmpty(httpUrl)) {
			return false;
		}

		boolean isOn = false;
		if (isAutoAddHttpPre && !httpUrl.toLowerCase().startsWith("http://")
				&& !httpUrl.toLowerCase().startsWith("https://")) {
			//如果没有http开头,添加一个http
			httpUrl = "http://" + httpUrl;
		}

		Logger.w(GetDownHostDao.class.getSimpleName(), "验证当前域名是否可用---------------" + httpUrl);

		// Availability means only that get returned without throwing; the body is logged but not
		// inspected, and any exception yields false.
		try {
			String result = get(httpUrl);
			Logger.w(GetDownHostDao.class.getSimpleName(), "验证结果---------------" + result);
			isOn = true;
		} catch (Exception e) {
			Logger.w(GetDownHostDao.class.getSimpleName(), "验证失败" + e.getMessage());
		}
		return isOn;
	}

	/**
	 * 获取最优域名和ip
	 *
	 * @return 主机信息
	 */
	public final Host getHost() {
        Logger.i(TAG, "get host ==============");
		String result = null;

		// Host and both HostData objects are attached before the request, so every return path
		// hands back a non-null Host whose default and proxy data are at worst empty.
		Host host = new Host();
		HostData defaultdata = new HostData();
		host.setDefaultData(defaultdata);

		HostData proxyData = new HostData();
		host.setProxyData(proxyData);

		try {
			result = get(getResourceUri());
		} catch (Exception e) {
            Logger.w(TAG,e.getMessage());
		}
		Logger.w(TAG, "get host ==============" + result);
		// A failed request leaves result null, so this early return also covers network errors.
		if (TextUtils.isEmpty(result)) {
			return host;
		}

		try {
			// optString fills a missing ip, upload or download with an empty string. A missing
			// data, default or proxy object makes getJSONObject throw, which is caught below and
			// keeps any fields already set.
			JSONObject hostJson = new JSONObject(result);
			host.setIp(hostJson.optString("ip"));
			JSONObject infoJson = hostJson.getJSONObject("data");
            if (infoJson != null) {

				JSONObject Defaultjson = infoJson.getJSONObject("default");
				if (Defaultjson != null) {
					defaultdata.setUpload(Defaultjson.optString("upload"));
					defaultdata.setDownload(Defaultjson.optString("download"));
				}

				JSONObject proxyjson = infoJson.getJSONObject("proxy");
				if (proxyjson != null) {
					proxyData.setUpload(proxyjson.optString("upload"));
					proxyData.setDownload(proxyjson.optString("download"));
				}
			}
		} catch (JSONException e) {
            Logger.w(TAG, e.getMessage());
		}

		return host;
	}

	// GET类型接口调用
	private String get(String url) throws PerformException {
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.resetUrl(url);
		networkRequest.method(0);
		// PerformException from the client propagates out of get; both callers catch it.
		HttpResponse response = networkClient.performRequest(networkRequest);

		return ClientResourceUtils.readFromInputStream(response);
	}
}
