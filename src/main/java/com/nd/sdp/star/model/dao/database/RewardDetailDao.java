/*
 * Data access for RewardDetail built on OrmDao with String as the second type argument; the body
 * adds nothing.
 */
package com.nd.sdp.star.model.dao.database;

import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.smartcan.frame.dao.OrmDao;

public class RewardDetailDao extends OrmDao<RewardDetail, String> {
}
