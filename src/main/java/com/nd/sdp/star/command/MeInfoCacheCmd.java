/*
 * Retrieval command that hands data loading to a lazily created MeInfoCacheDao, keyed by the id
 * fixed in the constructor. Each retrieveData call sets that id on the DAO again as its uid, then
 * passes on the listener, the param map and forceUpdate.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.dao.MeInfoCacheDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

public class MeInfoCacheCmd extends RetrieveDataCommand<IDataRetrieveListener> {

    private MeInfoCacheDao mCacheDao;
    /**
     * final and set only by the constructor, so one command always targets the same id.
     */
    private final String mId;

    public MeInfoCacheCmd(String id){
        mId = id;
    }

    /**
     * Creates the DAO on first use and reuses it afterwards; setting the uid on each access means
     * the DAO always carries this command's id when get runs.
     */
    private MeInfoCacheDao getCacheDao(){
        if(mCacheDao == null){
            mCacheDao = new MeInfoCacheDao();
        }
        mCacheDao.setUid(mId);
        return mCacheDao;
    }

    @Override
    public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param, boolean forceUpdate) {
        getCacheDao().get(listener, param, forceUpdate);
    }
}
