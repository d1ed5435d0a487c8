/*
 * Adapts ILog to Android logging: each level calls the matching Log method under the tag "@@
 * Performance Log" with "key:<key>" and "msg:<msg>" on two lines.
 */
package com.nd.android.backpacksystem.helper;

import android.util.Log;

import com.nd.smartcan.core.restful.ILog;

public class Plog implements ILog
{

	@Override
	public void e(String key, String msg)
	{
		Log.e("@@ Performance Log", "key:"+ key +"\nmsg:"+ msg);
	}

	@Override
	public void i(String key, String msg)
	{
		Log.i("@@ Performance Log", "key:"+ key +"\nmsg:"+ msg);
	}

	@Override
	public void d(String key, String msg)
	{
		Log.d("@@ Performance Log", "key:"+ key +"\nmsg:"+ msg);
	}

	@Override
	public void w(String key, String msg)
	{
		Log.w("@@ Performance Log", "key:"+ key +"\nmsg:"+ msg);
	}

}
