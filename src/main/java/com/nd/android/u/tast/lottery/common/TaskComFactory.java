/*
 * Eagerly created singleton whose getLotteryCom returns a new OapLotteryCom on each call.
 */
package com.nd.android.u.tast.lottery.common;

public final class TaskComFactory {
	
	private static TaskComFactory instance = null;
	
	static {
		
		instance = new TaskComFactory();
	}
	
	private TaskComFactory(){}
	
	public static TaskComFactory getInstance(){
		
		return instance;
	}
	
	//获取抽奖服务类
	public OapLotteryCom getLotteryCom() {
		return new OapLotteryCom();
	}

}
