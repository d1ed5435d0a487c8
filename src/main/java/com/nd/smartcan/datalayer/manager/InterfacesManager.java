/*
 * Process-wide registry that maps names to arbitrary objects in one static HashMap. Because the
 * map is static, putInterface on the lazily created instance writes to the same map that
 * getInterface and getSdk both read. A name that was never put yields null, and putting a name
 * again replaces the earlier object.
 */
package com.nd.smartcan.datalayer.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口管理器
 */
public class InterfacesManager {
	public static Map<String, Object> interfaces = new HashMap<String, Object>();
	
	private static InterfacesManager interfacesManager;
	
	public static Object getInterface(String name){
		return interfaces.get(name);
	}
	
	public static Object getSdk(String name){
		return interfaces.get(name);
	}
	
	public static InterfacesManager getInstance(){
		if (interfacesManager == null) {
			interfacesManager = new InterfacesManager();
		}
		return interfacesManager;
	}
	
	public void putInterface(String name, Object interfaceFace){
		interfaces.put(name, interfaceFace);
	}
}
