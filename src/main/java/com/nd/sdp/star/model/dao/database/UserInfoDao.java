/*
 * Data access for UserInfo built on OrmDao with Long as the second type argument; the body adds
 * nothing.
 */
package com.nd.sdp.star.model.dao.database;

import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.smartcan.frame.dao.OrmDao;

public class UserInfoDao extends OrmDao<UserInfo, Long> {

}
