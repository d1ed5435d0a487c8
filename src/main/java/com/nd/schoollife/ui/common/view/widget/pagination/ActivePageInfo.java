/*
 * Page info for marker-based paging that adds max and min markers to the page size inherited from
 * PageInfo. A marker of -1 means none is known yet, and ActivePageCtrlAdapter treats a negative
 * stored max as unset.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * 主动式分页。服务器分页时不采用title/offset的形式，而采用maxAtive/size的方式进行分页。
 * 
 */
public class ActivePageInfo extends PageInfo{
	
	/** 主动式分页使用的最大/最小标识 */ 
	private long maxActive = -1;
	private long minActive = -1;
	
	public ActivePageInfo() {
		super();
	}
	
	public ActivePageInfo(int size){
		this.size = size;
	}
	public ActivePageInfo(long ma, long mi){
		this.maxActive = ma;
		this.minActive = mi;
	}
	public ActivePageInfo(long ma, long mi, int size){
		this.maxActive = ma;
		this.minActive = mi;
		this.size = size;
	}
	
	
	public long getMaxActive() {
		return maxActive;
	}
	
	public void setMaxActive(long maxActive) {
		this.maxActive = maxActive;
	}
	
	public long getMinActive() {
		return minActive;
	}
	
	public void setMinActive(long minActive) {
		this.minActive = minActive;
	}
	
	
	
	

}
