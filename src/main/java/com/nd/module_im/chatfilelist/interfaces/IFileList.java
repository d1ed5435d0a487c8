/*
 * Contract for listing, fetching and deleting a contact's chat files, from the network or from a
 * local cache, and for obtaining a Session for that contact; the constants are shared values for
 * list limits and sort or filter expressions.
 */
package com.nd.module_im.chatfilelist.interfaces;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;

import java.util.List;
import java.util.UUID;

public interface IFileList {
	/**
	 * Passed as the limit to ask for every entry instead of a page.
	 */
	int ALL_SIZE=-1;

	String UPDATEAT_ASC = "updateAt asc";
	String UPDATEAT_DESC = "updateAt desc";
	/**
	 * The comparison prefixes end in a space so a value can be appended directly, as in
	 * UPDATEAT_LT followed by the value.
	 */
	String UPDATEAT_LT = "updateAt lt ";
	String UPDATEAT_GT = "updateAt gt ";

	void onLogin();
	
	void onLogout();
	
	List<FileDentry> getFileDentryListNet(String filter, int limit, String orderBy ,int conType, long conId) throws Exception;
	List<FileDentry> getFileDentryAllListNet(int conType, long conId) throws Exception;
	List<FileDentry> getFileDentryAllListLocal(int conType, long conId) throws Exception;
	FileDentry getFileDentryNet(UUID dentryId, String path,int conType, long conId) throws Exception;

	boolean deleteFileDentry(FileDentry fileDentry ,int conType, long conId) throws Exception;

	/**
	 *
	 * @param conType
	 * @param conId
	 * @param isDownload 是否需要监听下载
	 * @return
	 * @throws Exception
	 */
	Session getSession(int conType, long conId, boolean isDownload) throws Exception;

}
