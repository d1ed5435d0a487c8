/*
 * Resolves a storage session (a token string plus a root path) for a chat contact, then uses it to
 * list, fetch and delete file entries through DentryDao. getSession picks a P2P, group or CNF
 * lookup based on the contact type. Each public operation first asks for a non-forced session and
 * then for a server-forced one, and returns null or does nothing when neither is found. When a
 * DentryDao call fails with status 403, the session is fetched from the server again and the call
 * is retried once; any other DaoException is rethrown. The session string is parsed with
 * UUID.fromString before every DAO call, so it must be in UUID form.
 */
package com.nd.module_im.chatfilelist.dao;

import android.text.TextUtils;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.core.entityGroup.EntityGroupManager;
import nd.sdp.android.im.core.im.httpCom.SessionProvider;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.bean.CNFSession;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 文件存储接口
 */
public class FileDentryDaoManager {
	/**
	 * Status code that marks a rejected session; on a DaoException carrying it, callers refetch
	 * the session from the server and retry the call once.
	 */
	public final static int SESSION_AUTH_ERROR = 403;

	/**
	 * Finds the P2P entity group id for a conversation, trying the local store before the server.
	 * It then loads the GroupSession either from the server or through SessionProvider's default
	 * lookup, as fromServer selects. Returns null when no entity group id can be found.
	 */
	public static GroupSession getSessionP2P(String conversationId, boolean fromServer) throws ResourceException{
        GroupSession groupSession = null;
        String entityGroupId = EntityGroupManager.getEntityGroupIdFromLocal(EntityGroupType.P2P, conversationId);
        if (TextUtils.isEmpty(entityGroupId)) {
            entityGroupId = EntityGroupManager.getEntityGroupIdFromServer(EntityGroupType.P2P, conversationId);
        }
        if (!TextUtils.isEmpty(entityGroupId)) {
        	if (fromServer){
        		groupSession = SessionProvider.instance.getSessionFromServer(entityGroupId);
        	}else{
        		groupSession = SessionProvider.instance.getSession(entityGroupId);
        	}
            if (groupSession == null) {
                groupSession = null;
            }
        }
        return groupSession;
    }

    /**
     * Same flow as getSessionP2P, but with the GROUP entity group type, returning the group file
     * session.
     */
    public static GroupFileSession getSessionGroup(String conversationId, boolean fromServer) throws ResourceException{
        GroupFileSession groupSession = null;
        String entityGroupId = EntityGroupManager.getEntityGroupIdFromLocal(EntityGroupType.GROUP, conversationId);
        if (TextUtils.isEmpty(entityGroupId)) {
            entityGroupId = EntityGroupManager.getEntityGroupIdFromServer(EntityGroupType.GROUP, conversationId);
        }
        if (!TextUtils.isEmpty(entityGroupId)) {
        	if (fromServer){
        		groupSession = SessionProvider.instance.getGroupFileSessionFromServer(entityGroupId);
        	}else{
        		groupSession = SessionProvider.instance.getGroupFileSession(entityGroupId);
        	}
            if (groupSession == null) {
            	groupSession = null;
            }
        }
        return groupSession;
    }
    
    /**
     * Unlike the P2P and group lookups, the CNF id goes straight to SessionProvider with no
     * entity-group step.
     */
    public static CNFSession getSessionCNF(String ncfId, boolean fromServer) throws Exception {
        CNFSession groupSession;
        if (fromServer){
        	groupSession = SessionProvider.instance.getCNFFileSessionFromServer(ncfId);
    	}else{
    	    groupSession = SessionProvider.instance.getCNFFileSession(ncfId);
    	}
        if (groupSession == null) {
        	groupSession = null;
        }
        return groupSession;
    }
    
    /**
     * Builds a Session from the lookup that matches contactType: 1 resolves a conversation by
     * entity, 2 by group, and 3 uses contactId directly as the CNF id; any other value returns
     * null. In each case a null result is retried with the server forced, so with forceFromS false
     * up to two lookups happen. Returns null when the conversation or session can't be found.
     */
    public static Session getSession(int contactType, long contactId, boolean forceFromS) throws Exception{
        Session session = new Session();
        switch (contactType) {
		case 1:
			String openId = contactId+"";
			IConversation con = _IMManager.instance.getConversationByEntity(openId);
	        if (con == null) {
	            return null;
	        }
			GroupSession gS = getSessionP2P(con.getConversationId(), forceFromS);
			if (gS == null){
				// The second try always forces the server; when forceFromS is already true, this
				// repeats the same server call.
				gS = getSessionP2P(con.getConversationId(), true);
			}
			if (gS == null){
				return null;
			}
			
			session.session = gS.getSession();
			session.path = gS.getPath(null);
			break;
		case 2:
			String groupOpenId = contactId+"";
			IConversation group = _IMManager.instance.getConversationByGroup(groupOpenId);
            if (group == null) {
                return null;
            }

			GroupFileSession groupS = getSessionGroup(group.getConversationId(), forceFromS);
			if (groupS == null){
				groupS = getSessionGroup(group.getConversationId(), true);
			}
			if (groupS == null){
				return null;
			}
			
			session.session = groupS.getSession();
			session.path = groupS.getPath();
			break;
		case 3:
			CNFSession cnfS = getSessionCNF(contactId+"", forceFromS);
			if (cnfS == null){
				cnfS = getSessionCNF(contactId+"", true);
			}
			if (cnfS == null){
				return null;
			}
			
			session.session = cnfS.session;
			session.path = cnfS.path;
			break;
		default:
			return null;
        }

        return session;
    }

	/**
	 * 获取联系人的文件列表
	 * @param contactType
	 * @param contactId
	 * @param filter
	 * @param limit
	 * @param sort
	 * @return
	 * @throws Exception
	 */
	public static List<FileDentry> getFileDentries(int contactType, long contactId, String filter, int limit, String sort) throws Exception {
		// getSession already falls back to the server inside each case; this second call repeats
		// the whole lookup with the server forced from the start.
		Session session = getSession(contactType, contactId, false);
		if (session == null){
			session = getSession(contactType, contactId, true);
		}
		if (session == null){
			return null;
		}

		List<FileDentry> dentries;
		// path is read once here and reused by the retry below, so the retry keeps this path and
		// only takes the new session token.
		String path = session.path;
        List<Dentry> dentryList;
		try {
		    // No directory id is passed, so the listing is addressed by path alone; a limit of -1
		    // switches getListNet into its paged fetch of every entry.
		    dentryList = getListNet(null, path, filter, limit, sort, session.session);
		} catch (DaoException e) {
            // Only a 403 triggers one refresh-and-retry; a failure from the retry itself
            // propagates to the caller.
            if (e.getStatus().getCode() == SESSION_AUTH_ERROR){
                session = getSession(contactType, contactId, true);
                if (session == null){
                    return null;
                }
                dentryList = getListNet(null, path, filter, limit, sort, session.session);
            } else {
                throw e;
            }
		}

		// A null listing is returned as null rather than as an empty list, so callers must tell
		// "no data" apart from "no files".
		if (dentryList == null) {
            dentries = null;
        } else {
            dentries = new LinkedList<FileDentry>();
            for (Dentry dentry : dentryList) {
                // Each Dentry is copied into a FileDentry tagged with the contact it was fetched
                // for, the same contact type and id the local table stores.
                FileDentry fileDentry = new FileDentry();
                fileDentry.setFromDentry(dentry);
                fileDentry.setContactType(contactType);
                fileDentry.setContactId(contactId);

                dentries.add(fileDentry);
            }
        }

		return dentries;
	}
	
	/**
	 * 通过网络，获取列表
	 * @param dirId
	 * @param path
	 * @param filterRegex
	 * @param pageSize
	 * @param orderBy，当pageSize==-1时，用此参数指定排序规则：正序：updateAt asc，逆序：updateAt desc，默认逆序
	 * @param token
	 * @return
	 * @throws DaoException
	 */
	private static List<Dentry> getListNet(UUID dirId, String path, String filterRegex, int pageSize, String orderBy, String token) throws DaoException {
	    List<Dentry> dentryList;

		Dentry dentry = new Dentry();
		if (dirId != null){
			dentry.setDentryId(dirId);
		}
		if (!TextUtils.isEmpty(path)){
			dentry.setPath(path);
		}
		// orderBy sets the paging direction: "updateAt desc" pages downward with lt, "updateAt
		// asc" pages upward with gt, and any other value, null included, is replaced by "updateAt
		// desc".
		if (pageSize == -1){
		    String betweenEx = "updateAt lt ";
		    if ("updateAt desc".equals(orderBy)){
                betweenEx = "updateAt lt ";
		    }else if ("updateAt asc".equals(orderBy)){
                betweenEx = "updateAt gt ";
		    }else{
                orderBy = "updateAt desc";
                betweenEx = "updateAt lt ";
            }

            DentryDao dao = new DentryDao();
		    dentryList = new LinkedList<Dentry>();
		    // Fixed page size for the paged mode; a page shorter than this ends the loop.
		    pageSize = 1000;
            DentryList pageDentries = dao.list(dentry, null, pageSize, orderBy, UUID.fromString(token));
            // A null first page or page body returns null, not an empty list.
            if (pageDentries == null){
                return null;
            }
            List<Dentry> dentries = pageDentries.getDentries();
            if (dentries == null){
                return null;
            }
            dentryList.addAll(dentries);
            // The last entry's updateAt becomes the bound for the next request. For example, in
            // desc order a full 1000-entry page ending at updateAt 5000 leads to the filter
            // "updateAt lt 5000". The loop stops once a page has fewer than 1000 entries or comes
            // back null, and keeps what was already gathered.
            while (dentries.size() >= pageSize){
                Dentry dentryTemp = dentries.get(dentries.size() - 1);
                long updateAt = dentryTemp.getUpdateAt();
                pageDentries = dao.list(dentry, betweenEx + updateAt, pageSize, orderBy, UUID.fromString(token));
                if (pageDentries == null) {
                    break;
                }
                dentries = pageDentries.getDentries();
                if (dentries == null){
                    break;
                }
                dentryList.addAll(dentries);
            }
        } else {
            DentryDao dao = new DentryDao();
            DentryList pageDentries = dao.list(dentry, filterRegex, pageSize, orderBy, UUID.fromString(token));
            // Single-page mode returns the DAO's list as it is.
            dentryList = pageDentries.getDentries();
        }
		return dentryList;
	}

	/**
	 * Deletes the file's remote entry using the session for the given contact. It returns silently
	 * when no session is found at first. When a 403 retry cannot obtain a fresh session, it
	 * rethrows the original exception.
	 */
	public static void delete(FileDentry fileDentry,int contactType, long contactId) throws Exception{
		Session session = getSession(contactType, contactId, false);
		if (session == null){
			session = getSession(contactType, contactId, true);
		}
		if (session == null){
			return;
		}

        try {
            delete(fileDentry.getDentryId(), session.session);
        } catch (DaoException e) {
            if (e.getStatus().getCode() == SESSION_AUTH_ERROR){
                session = getSession(contactType, contactId, true);
                if (session == null){
                    throw e;
                }
                delete(fileDentry.getDentryId(), session.session);
            } else {
                throw e;
            }
        }
	}
	
	/**
	 * Builds a Dentry that carries only the id, and deletes it with the session token parsed as a
	 * UUID.
	 */
	private static void delete(UUID dentryId, String session) throws DaoException {
		Dentry dentry = new Dentry();
		dentry.setDentryId(dentryId);
		DentryDao dao = new DentryDao();
		dao.delete(dentry, UUID.fromString(session));
	}

	/**
	 * 根据dentryId,path 查询文件
	 * @param dentryId
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static Dentry getFileDentry(UUID dentryId, String path, int contactType, long contactId) throws Exception{
		Session session = getSession(contactType, contactId, false);
		if (session == null){
			session = getSession(contactType, contactId, true);
		}
		if (session == null){
			return null;
		}
		DentryDao dao = new DentryDao();
		DentryList dentryList;

        List<String> paths = null;
        // An empty path or a null id is sent as a null list rather than as a list holding one
        // empty item.
        if (!TextUtils.isEmpty(path)) {
            paths = new LinkedList<String>();
            paths.add(path);
        }

        List<UUID> dentryIds = null;
		if (dentryId != null){
			dentryIds = new LinkedList<UUID>();
			dentryIds.add(dentryId);
		}

        try {
            dentryList = dao.multiGet(dentryIds, paths, "updateAt desc", UUID.fromString(session.session));
        } catch (DaoException e) {
            if (e.getStatus().getCode() == SESSION_AUTH_ERROR){
                session = getSession(contactType, contactId, true);
                if (session == null){
                    return null;
                }
                dentryList = dao.multiGet(dentryIds, paths, "updateAt desc", UUID.fromString(session.session));
            } else {
                throw e;
            }
        }

        if (dentryList == null || dentryList.getDentries() == null || dentryList.getDentries().size() == 0){
			return null;
		}
		
		return dentryList.getDentries().get(0);
	}
}
