/*
 * Paging state carried by the adapter: a ghost reference value (-1 until set), a 1-based page
 * number and the page size inherited from PageInfo.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

public class GhostPageInfo extends PageInfo {
	private long ghostV = -1;//分页参考值
	private int page = 1;
	
	public GhostPageInfo() {
		super();
	}
	
	public GhostPageInfo(int s){
		super();
		size = s;
	}
	public GhostPageInfo(long g){
		super();
		ghostV = g;
	}
	public GhostPageInfo(long g,int p, int s){
		super();
		ghostV = g;
		page = p;
		size = s;
	}

	public long getGhostV() {
		return ghostV;
	}
	public void setGhostV(long ghostV) {
		this.ghostV = ghostV;
	}

	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * Returns page plus one without changing page.
	 */
	public int nextPage(){
		int np = page;
		np++;
		return np;
	}
}
