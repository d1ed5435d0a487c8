/*
 * Reads and deletes a contact's chat files on the server through FileDentryDaoManager and mirrors
 * fetched entries into the local FileDentryDbOperator cache, which getFileDentryAllListLocal reads
 * back without any network call. A null result from the server leaves the cache untouched and is
 * returned as null. getSession is passed straight through, onLogout closes the cache database and
 * onLogin does nothing.
 */
package com.nd.module_im.chatfilelist.interfaces.impl;

import android.text.TextUtils;

import com.nd.module_im.chatfilelist.ChatFileParams;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.module_im.chatfilelist.db.FileDentryDbOperator;
import com.nd.module_im.chatfilelist.interfaces.IFileList;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

public class FileList implements IFileList {
	/**
	 * Created lazily by getInstance; the null check is repeated inside the class lock so two
	 * threads racing on the first call still create one instance.
	 */
	private static FileList instance = null;

	public static FileList getInstance() {
		if (instance == null) {
			synchronized (FileList.class) {
				if (instance == null) {
					instance = new FileList();
				}
			}
		}
		return instance;
	}

	private FileList() {
	}


	private List<FileDentry> getFileDentryListNetBase(String filter, int limit, String orderBy ,int conType, long conId) throws Exception {
		return FileDentryDaoManager.getFileDentries(conType, conId, filter, limit, orderBy);

	}
	@Override
	public List<FileDentry> getFileDentryListNet(String filter, int limit, String orderBy, int conType, long conId) throws Exception {
		List<FileDentry> dentries = getFileDentryListNetBase(filter, limit, orderBy ,conType, conId);

		List<FileDentry> newDentries = null;
		if(dentries == null){
			newDentries = null;
		}else {
			// An unfiltered fetch replaces the whole cache with clearAndSave; a filtered one
			// (TextUtils.isEmpty false) returns only a subset, so it is merged with saveOrUpdate
			// and entries outside the filter stay cached.
			if (TextUtils.isEmpty(filter)) {
				FileDentryDbOperator.getInstance().clearAndSave(dentries);
			}else {
				FileDentryDbOperator.getInstance().saveOrUpdate( dentries);
			}
			newDentries = dentries;
		}

		return newDentries;

	}

	@Override
	public List<FileDentry> getFileDentryAllListNet(int conType, long conId) throws Exception {

		// A null filter and limit -1, the same value as IFileList.ALL_SIZE, request every entry,
		// so the cache is replaced outright rather than merged.
		List<FileDentry> dentries = getFileDentryListNetBase(null, -1,null ,conType, conId);


		List<FileDentry> newDentries = null;
		if(dentries != null){
			FileDentryDbOperator.getInstance().clearAndSave( dentries);
			newDentries = dentries;
		}

		return newDentries;
	}

	@Override
	public List<FileDentry> getFileDentryAllListLocal(int conType, long conId) throws DaoException {

		return FileDentryDbOperator.getInstance().getList( conType, conId);
	}

	@Override
	public FileDentry getFileDentryNet(UUID dentryId, String path, int conType, long conId) throws Exception{
		ChatFileParams.getFromUid();

		Dentry dentry = FileDentryDaoManager.getFileDentry(dentryId, path, conType, conId );

		FileDentry newDentry = null;
		if(dentry == null){
			newDentry = null;
		}else {
			// The SDK Dentry is copied into a FileDentry and tagged with the requested contact
			// type and id before it is saved to the cache.
			newDentry = new FileDentry();
			newDentry.setFromDentry( dentry);

			newDentry.setContactType( conType);
			newDentry.setContactId( conId);

			FileDentryDbOperator.getInstance().saveOrUpdate(newDentry);
		}


		return newDentry;
	}

	@Override
	public boolean deleteFileDentry(FileDentry fileDentry, int conType, long conId) throws Exception {
		// The server delete runs first, so if it throws the local entry is kept; once both steps
		// finish the result is always true.
		FileDentryDaoManager.delete(fileDentry, conType, conId );

		FileDentryDbOperator.getInstance().remove(fileDentry.getDentryId().toString());
		return true;
	}

	@Override
	public Session getSession(int conType, long conId, boolean isDownload) throws Exception {
		return FileDentryDaoManager.getSession(conType, conId, isDownload);
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onLogout() {
		FileDentryDbOperator.getInstance().close();
	}

}
