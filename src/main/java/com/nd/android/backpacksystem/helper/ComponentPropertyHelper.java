/*
 * Reads string and boolean properties of one app component, found by id through AppFactory, and
 * falls back to the caller's default when the component is not found. The id is static, so init
 * changes it for every later lookup through the shared instance.
 */
package com.nd.android.backpacksystem.helper;

import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

public final class ComponentPropertyHelper
{
	private static  String componentId = "com.nd.social.lottery";
	private static ComponentPropertyHelper instance = null;

	private ComponentPropertyHelper()
	{
	}
	
	public static void init(String _componentId)
	{
		componentId = _componentId;
	}

	public static ComponentPropertyHelper getInstance()
	{
		if(instance == null)
		{
			instance = new ComponentPropertyHelper();
		}

		return instance;
	}

	public String getProperty(String key, String defaultValue)
	{
		// The component is looked up on each call, so one registered later is found by later
		// calls.
		ComponentBase component = AppFactory.instance().getComponent(componentId);
		if(component != null)
		{
			defaultValue = component.getProperty(key, defaultValue);
		}
		else
		{
			Log.w("ComponentPropertyUtil", "@@ getComponent("+ componentId +") = NULL");
		}
		
		return defaultValue;
	}
	
	public boolean getBooleanProperty(String key, boolean defaultValue)
	{
		ComponentBase component = AppFactory.instance().getComponent(componentId);
		if(component != null)
		{
			defaultValue = component.getPropertyBool(key, defaultValue);
		}
		else
		{
			Log.w("ComponentPropertyUtil", "@@ getComponent("+ componentId +") = NULL");
		}
		
		return defaultValue;
	}
}
