/*
 * Caller-supplied tag carried through an async lookup and handed back unchanged in the finished
 * task's request info.
 */
package com.nd.android.weiboui.task;

public class AsyncRequestToken
{
	public int requestFrom; // 0-表示从全局异步任务管理器申请Token，1-表示从其他上下文申请Token
	public long timeToken;	// 时间区别标识
	public int arg1;        // 与Handler消息传递的arg1对应
	public int arg2;        // 与Handler消息传递的arg2对应
	public boolean arg3;	// 与Handler消息传递的arg3对应
	public Object obj; 	// 用来保存主对象
}
