/*
 * Data access for GoldInfo built on OrmDao with Long as the second type argument; the body adds
 * nothing.
 */
package com.nd.sdp.star.model.dao.database;

import com.nd.sdp.star.model.domain.GoldInfo;
import com.nd.smartcan.frame.dao.OrmDao;

public class GoldInfoDao extends OrmDao<GoldInfo, Long> {
}
