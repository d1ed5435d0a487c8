/*
 * Callback contract: one doAction method that a timer runs on each tick.
 */
package com.nd.sdp.star.util.interfaceDefine;

public interface IAction 
{
	/**
	 * 执行的函数
	 */
	public void doAction();
}
