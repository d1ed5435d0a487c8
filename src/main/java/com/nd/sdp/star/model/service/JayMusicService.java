/*
 * Exposes the online music feature to callers by forwarding each request to the DAO supplied by
 * BaseService. Each request carries the current user id from UCService and the caller's edition
 * number. DaoException from the DAO passes straight through.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.JayMusicDao;
import com.nd.sdp.star.model.domain.JayMusicList;
import com.nd.sdp.star.model.domain.JayMusicOnlineInfo;
import com.nd.sdp.star.model.domain.JayMusicRetrieveRewardResult;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

public class JayMusicService extends BaseService<JayMusicDao> {

    public JayMusicList getJayMusicOnlineList(int edition) throws DaoException {
        return getDao().getJayMusicList(UCService.getUserId() , edition );
    }

    public JayMusicOnlineInfo getOnlineInfo( int edition ) throws DaoException{
        return getDao().getOnlineInfo( UCService.getUserId() , edition);
    }

    /**
     * rule_id picks which reward to claim within the given edition.
     */
    public JayMusicRetrieveRewardResult retrieveReward( int rule_id, int edition ) throws DaoException{
        return getDao().retrieveReward( UCService.getUserId(), rule_id , edition);
    }

    public JayMusicOnlineInfo firstListenEvent( int edition ) throws DaoException{
        return getDao().firstListenEvent( UCService.getUserId() , edition );
    }

}
