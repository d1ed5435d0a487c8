/*
 * Retrieval command that hands data loading to a lazily created MallCacheDao, with paging values
 * held on the command. Set startNum and rowNum before calling retrieveData: getCacheDao copies
 * both into the DAO on every call, and the DAO's get then reports to the given listener, using the
 * param map and the forceUpdate flag.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.dao.MallCacheDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

public class MallCacheCmd extends RetrieveDataCommand<IDataRetrieveListener> {

    private MallCacheDao mCacheDao;
    private String mId;
    /**
     * Unset int fields stay at 0, so a retrieval before setStartNum or setRowNum sends 0 for that
     * value.
     */
    private int startNum;
    private int rowNum;

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * Creates the DAO once and reuses it, but re-applies the paging values on every access; after
     * setRowNum(20), the next retrieveData uses 20 even though the DAO already exists.
     */
    private MallCacheDao getCacheDao(){
        if(mCacheDao == null){
            mCacheDao = new MallCacheDao();
        }
        mCacheDao.setStartNum(getStartNum());
        mCacheDao.setRowNum(getRowNum());
        return mCacheDao;
    }

    @Override
    public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param, boolean forceUpdate) {
        // The DAO is obtained freshly configured each time, then given the listener, param map and
        // forceUpdate flag unchanged.
        getCacheDao().get(listener, param, forceUpdate);
    }
}
