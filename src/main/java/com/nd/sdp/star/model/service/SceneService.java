/*
 * Forwards the customer string to the DAO supplied by BaseService and returns its image preload
 * result; no user id is added.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.SceneDao;
import com.nd.sdp.star.model.domain.ImagePreLoadResult;
import com.nd.smartcan.frame.exception.DaoException;

public class SceneService extends BaseService<SceneDao> {

    public ImagePreLoadResult scene(String customer) throws DaoException {
	    return getDao().scene(customer);
	}

}
