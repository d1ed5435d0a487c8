/*
 * Entry point of the SDK: one shared BackpackManager hands out each backpack service interface,
 * backed by its matching implementation class. Callers get the manager with getInstance and then
 * ask it for the service they need; the manager keeps no other state.
 */
package com.nd.android.backpacksystem.sdk;

import com.nd.android.backpacksystem.sdk.serviceInterface.IActivityService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IFlowerService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IGiftBagService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemLogService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemTypeService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IMessageService;
import com.nd.android.backpacksystem.sdk.serviceInterface.ISysBussinessService;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ActivityServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.FlowerServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.GiftBagServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ItemLogServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ItemServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ItemTypeServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.MessageServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.SysBuessinessImpl;

public class BackpackManager {

	private static BackpackManager instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static BackpackManager getInstance() {
		if(instance == null){
			instance = new BackpackManager();
		}
		return instance;
	}
	
	/**
	 * Every service getter builds a new implementation object on each call, so two calls never
	 * return the same instance and nothing is cached here.
	 */
	public IGiftBagService getGiftBagService() {
		return new GiftBagServiceImpl();
	}
	
	public IItemTypeService getItemTypeService() {
		return new ItemTypeServiceImpl();
	}
	
	public ISysBussinessService getSysBusinessService() {
		return new SysBuessinessImpl();
	}
	
	public IItemService getItemService() {
		return new ItemServiceImpl();
	}
	
	public IItemLogService getItemLogService() {
		return new ItemLogServiceImpl();
	}
	
	public IMessageService getMessageService() {
		return new MessageServiceImpl();
	}
	
	public IActivityService getActivityService() {
		return new ActivityServiceImpl();
	}
	
	/**
	 * getFlowerService is the last of the eight getters; each one returns its interface type, so
	 * callers depend only on the interface.
	 */
	public IFlowerService getFlowerService() {
		return new FlowerServiceImpl();
	}
}
