/*
 * In-memory caches of session objects: group sessions and group-file sessions keyed by group id,
 * and CNF sessions keyed by session id. Each FromServer method fetches a fresh session and stores
 * it, while the plain getters only read the cache and never fetch, so a getter returns null until
 * the matching fetch has run. clear empties all three maps.
 */
package nd.sdp.android.im.core.im.httpCom;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.im.bean.CNFSession;
import nd.sdp.android.im.sdk.im.dao.CNFDaoManager;

public enum SessionProvider {
    instance;
    private HashMap<String, GroupSession> mGidSession = new HashMap<String, GroupSession>();
    private HashMap<String,GroupFileSession> mGroupFileSession = new HashMap<String,GroupFileSession>();
    private HashMap<String,CNFSession> mCNFFileSession = new HashMap<String, CNFSession>();
    /**
     * 从服务器获取session缓存起来
     *
     * @param gId 讨论组id
     * @return session
     */
    public GroupSession getSessionFromServer(String gId) throws ResourceException {
        if(gId == null){
            return null;
        }
        // The old entry is dropped before fetching, so a failed or empty fetch leaves no stale
        // session cached.
        removeSession(gId);
        GroupSession session = null;
        try {
            session = EntityGroupCom.getSessionByGid(gId);
            if(session != null){
                mGidSession.put(gId, session);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            IMErrorLogger.log(IMSDKConst.LOG_TAG, "getSessionFromServer fail:"+e.getMessage());
        }

        return session;

    }
    public GroupFileSession getGroupFileSessionFromServer(String gid){
        if(gid == null){
            return null;
        }
        // Same drop-then-fetch order as getSessionFromServer, but nothing is caught, so exceptions
        // from the fetch reach the caller.
        removeGroupFileSession(gid);
        GroupFileSession session = EntityGroupCom.getGroupFileSessionByGid(gid);
        if(session != null){
            mGroupFileSession.put(gid,session);
        }
        return session;

    }

    /**
     * 从缓存中获取session.
     *
     * @param gid 讨论组id
     */
    public GroupSession getSession(String gid) {
        if (gid == null) {
            return null;
        }
        GroupSession session = mGidSession.get(gid);
        return session;
    }

    public void removeSession(String gid) {
        if (gid != null) {
            mGidSession.remove(gid);
        }
    }
    public void removeGroupFileSession(String gid){
        if(gid != null){
            mGroupFileSession.remove(gid);
        }
    }
    public GroupFileSession getGroupFileSession(String gid){
        if(gid == null){
            return null;
        }
        GroupFileSession session = mGroupFileSession.get(gid);
        return session;
    }
    public CNFSession getCNFFileSession(String sessionId){
    	// A null or empty id returns null without touching the cache.
    	if(TextUtils.isEmpty(sessionId)){
    		return null;
    	}
    	return mCNFFileSession.get(sessionId);
    }
    public CNFSession getCNFFileSessionFromServer(String sessionId) throws Exception{
    	if(TextUtils.isEmpty(sessionId)){
    		return null;
    	}
    	// The old entry is not removed first but is overwritten by the put, even with a null
    	// result; fetch exceptions reach the caller.
    	CNFSession session = CNFDaoManager.getCNFSession(sessionId);
    	this.mCNFFileSession.put(sessionId, session);
    	return session;
    }
    public void clear() {
        LogUtils.d(IMSDKConst.LOG_TAG, "clear session provider");
        this.mGroupFileSession.clear();
        mGidSession.clear();
        mCNFFileSession.clear();
    }
}
