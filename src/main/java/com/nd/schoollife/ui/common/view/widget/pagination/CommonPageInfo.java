/*
 * Page-number paging info on top of PageInfo's page size; page starts at 1.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * 按页码分页的分页信息, 页码从1开始.
 */
public class CommonPageInfo extends PageInfo {

	private int page = 1;

	public CommonPageInfo() {
		super();
	}

	public CommonPageInfo(int s) {
		super();
		size = s;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Only computes page + 1; the stored page changes only through setPage.
	 */
	public int nextPage() {
		return page + 1;
	}
}
