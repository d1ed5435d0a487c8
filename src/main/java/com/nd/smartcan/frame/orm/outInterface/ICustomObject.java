package com.nd.smartcan.frame.orm.outInterface;

import com.j256.ormlite.dao.RawRowMapper;

/**
 * 把原始查询的一行转换为对象
 */
public interface ICustomObject extends RawRowMapper<Object> {
}
