/*
 * Data access for PblInfo built on OrmDao with Long as the second type argument; the body adds
 * nothing.
 */
package com.nd.sdp.star.model.dao.database;

import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.smartcan.frame.dao.OrmDao;

public class PblInfoDao extends OrmDao<PblInfo, Long> {
}
