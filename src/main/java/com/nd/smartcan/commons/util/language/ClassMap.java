/*
 * Resolves a dotted "class.method" name to a cached instance of that class, then invokes one of
 * its annotated methods with the stored context and an optional JSON parameter. A process-wide
 * singleton keeps the context from its first getInstance call. It also keeps a map from class name
 * to a weakly referenced ClassInfo, which pairs the instance with its annotated methods. Those
 * methods are keyed by method name plus the simple names of their parameter types. On a cache miss
 * the class is loaded and instantiated, either through a static factory method or its no-arg
 * constructor. It is then scanned once for methods with the given annotation.
 */
package com.nd.smartcan.commons.util.language;

import android.content.Context;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class ClassMap {

	private Context	mContext;
	private static ClassMap	mInstance	= null;
	/**
	 * Weak references let a ClassInfo be collected once nothing else holds it. getCachedClassInfo
	 * then removes the stale key, and invokeMethod rebuilds the entry from scratch.
	 */
	private HashMap<String, WeakReference<ClassInfo>>	mObjectMap	= new HashMap<String, WeakReference<ClassInfo>>();

	private class ClassInfo
	{
		Object instance = null;
		private HashMap<String, Method>	methods	= new HashMap<String, Method>();

		public Method findMethod(String methodName, Class<?>[] types)
		{
			return methods.get(buildKey(methodName, types));
		}

		public void addMethod(String methodName, Method method)
		{
			Class<?>[] types = method.getParameterTypes();
			methods.put(buildKey(methodName, types), method);
		}

		/**
		 * For example, foo(Context, JSONObject) gives the key "foo,Context,JSONObject". Only
		 * simple names are used, so parameter types from different packages with the same simple
		 * name map to the same key.
		 */
		private String buildKey(String methodName, Class<?>[] types)
		{
			String key = methodName;
			for (Class<?> cls : types)
			{
				key += ",";
				key += cls.getSimpleName();
			}
			return key;
		}
	}

	private ClassMap(Context context)
	{
		mContext = context;
	}

	/**
	 * Only the context passed on the first call is stored; contexts passed on later calls are
	 * ignored.
	 */
	public static ClassMap getInstance(Context context)
	{
		if (mInstance == null)
		{
			synchronized (ClassMap.class)
			{
				if (mInstance == null)
				{
					mInstance = new ClassMap(context);
				}
			}
		}

		return mInstance;
	}

	private ClassInfo getCachedClassInfo(String className)
	{
		WeakReference<ClassInfo> weakRef = mObjectMap.get(className);

		// 如果已经缓存，从缓存中取到，如果取到为null,说明已经被GC了, 从 mObjectMap 中删除该key
		if (weakRef != null)
		{
			ClassInfo cached = weakRef.get();
			// 如果没有取到, 说明 ClassInfo 对象已经被GC
			if (cached != null)
				return cached;
			else
				mObjectMap.remove(className);
		}

		return null;
	}

	/*
	 * 反射获取到类, 如果取不到,return null
	 */
	private Class<?> getClass(String name)
	{
		Class<?> cla = null;
		try
		{
			cla = Class.forName(name);
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return cla;
	}
	
	private Object getClassIntance(Class<?> cls){
		Object obj = null;
		try {
			obj = cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return obj;
	}
	
	public Object invokeMethod(String methodName, JSONObject param, Class annotation){
		return invokeMethod(methodName, param, "getInstance", annotation);
	}

	
	public Object invokeMethod(String methodName, JSONObject param, String getClassInstanceFactoryName, Class annotation)
	{
		if (methodName == null || methodName.length() == 0)
		{
			return null;
		}
		
		String[] split = new String[2];
		
		// Splits at the last dot, so "com.a.Util.share" gives class "com.a.Util" and method
		// "share". A name with no dot, or whose only dot comes first, leaves split[0] null and
		// returns null below.
		int pos = methodName.lastIndexOf(".");
		if(pos > 0)
		{
			split[0] = methodName.substring(0, pos);
			split[1] = methodName.substring(pos+1);
		}

		// 没有类名部分时无法定位类
		if (split == null || split.length < 2 || split[0] == null)
		{
			return null;
		}

		String className = split[0];
		methodName = split[1];

		// 如果已经缓存，从缓存中取到；否则反射创建实例并收集带注解的方法
		ClassInfo classInfo = getCachedClassInfo(className);
		if (classInfo == null)
		{
			classInfo = new ClassInfo();
			Class<?> cls = getClass(className);
			if (cls == null)
			{
				return null;
			}
			
			Object instance = null;
			// The factory method named by getClassInstanceFactoryName, "getInstance" by default,
			// is looked up with no parameters and called with cls as the target. If no such method
			// is found, the public no-arg constructor is used instead.
			Method method = ReflectHelper.getMethod(cls, getClassInstanceFactoryName);
			if (method != null)	{
				instance = ReflectHelper.invoke(method, cls);
			}
			else {
				instance = getClassIntance(cls);
			}
			classInfo.instance = instance;
			
			Method[] methods = cls.getMethods();
			for (Method tempMethod:methods){
				Annotation methodAnnotation = tempMethod.getAnnotation(annotation);
				if(methodAnnotation!=null)
					classInfo.addMethod(tempMethod.getName(), tempMethod);
			}

			mObjectMap.put(className, new WeakReference<ClassInfo>(classInfo));
		}

		// These lookup types match the key built by addMethod for methods declared as (Context,
		// JSONObject) or (Context).
		Class[] types = null;
		if(param != null)
			types = new Class[] {Context.class, JSONObject.class};
		else
			types = new Class[] {Context.class};		
		Method method = classInfo.findMethod(methodName, types);
		if (method == null)
		{
			return null;
		}
		Object resultObject = null;
		if (param == null)
		{
			if (mContext != null)
				resultObject = ReflectHelper.invoke(method, classInfo.instance, mContext);
			else
				resultObject = ReflectHelper.invoke(method, classInfo.instance);
		} else
		{
			if (mContext != null)
				resultObject = ReflectHelper
						.invoke(method, classInfo.instance, mContext, param);
			else
				resultObject = ReflectHelper.invoke(method, classInfo.instance, param);
		}

		return resultObject;
	}

}
