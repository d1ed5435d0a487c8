/*
 * Looks up a method by name and parameter types on the given instance through ReflectHelper, and
 * calls it only if it carries the given annotation. The call passes the context, plus the string
 * parameter when that is not null. Each failed check logs a warning and returns null.
 */
package com.nd.smartcan.commons.util.language;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class AppFactoryJsClassMap {
	private static final String	TAG	= "AppFactoryJsClassMap";
	
	public static Object invokeMethod(Context context, String methodName, String param,
									  Object instance, Class annotation, Class<?>... paramType){
		if(context == null){
			Logger.w(TAG, "context is null");
			return null;
		}		
				
		if(instance == null){			
			Logger.w(TAG, "instance is null");
			return null;
		}
		
		if(paramType == null){			
			Logger.w(TAG, "paramType is null");
			return null;
		}
		
		if(TextUtils.isEmpty(methodName)){
			Logger.w(TAG, "methodName is null");
			return null;
		}
		
		Object resultObject = null;
		
		Method method = ReflectHelper.getMethod(instance.getClass(),methodName, paramType);
		if (method == null)	{
			Logger.w(TAG, "method is not found");
			return null;
		}
		
		// A method without the annotation is never invoked, so the annotation decides which
		// methods can be reached through this helper.
		Annotation methodAnnotation = method.getAnnotation(annotation);
		if(methodAnnotation!=null){
			// The argument list depends only on param and not on paramType: (context, param) when
			// param is non-null, (context) otherwise.
			if(param!=null)
				resultObject = ReflectHelper.invoke(method, instance, context, param);
			else
				resultObject = ReflectHelper.invoke(method, instance, context);
		}
		else {
			Logger.w(TAG, "annotation is null");
		}
		
		return resultObject;
	}
}
