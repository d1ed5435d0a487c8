/*
 * Keeps one lazily created instance per service class for the command subclasses, building it by
 * reflection on first use or after the cached one has been reclaimed.
 */
package com.nd.sdp.star.command;

import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 基础Command
 */
public abstract class BaseCmd {
	private static final String TAG = "BaseCmd";

	/**
	 * Weak keys and soft values, so an entry may vanish under memory pressure and getService then
	 * builds a new instance.
	 */
	protected static final Map<Class, Reference> serviceCache = new WeakHashMap<Class, Reference>();

	@SuppressWarnings("unchecked")
	protected static <T> T getService(Class<T> clazz) {
		T service;
		Reference<T> ref = serviceCache.get(clazz);
		if (ref != null) {
			T obj = ref.get();
			if (obj != null) return obj;
		}
		try {
			// Needs an accessible no-argument constructor; on any failure the error is logged and
			// null is returned.
			service = clazz.newInstance();
			ref = new SoftReference<T>(service);
			synchronized (serviceCache) {
				serviceCache.put(clazz, ref);
			}
		} catch (Exception e) {
			service = null;
			e.printStackTrace();
			Log.e(TAG, "service create fail(" + clazz.getSimpleName() + ")");
		}

		return service;
	}

}
