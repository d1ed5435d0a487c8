/*
 * Base paging info that holds the page size, 20 items unless changed.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * 分页信息的基类: 每页条数.
 */
public class PageInfo {

	protected int size = 20;

	public PageInfo() {
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
