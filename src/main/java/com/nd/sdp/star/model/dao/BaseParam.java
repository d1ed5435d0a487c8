/*
 * Builds query parameter maps for the DAOs from alternating key/value arguments. Static helpers
 * bind, read and unbind global arguments in GlobalHttpConfig.
 */
package com.nd.sdp.star.model.dao;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;

/**
 * Dao参数
 */
public class BaseParam extends HashMap<String, Object> {

    /**
     * These names match the ${_url}, ${_orgName} and ${_userId} placeholders in the template URL
     * used by DistrictInfoDao.distinctChangeCheck.
     */
    public static final String URL = "_url";
    public static final String ORG_NAME = "_orgName";
    public static final String USER_ID = "_userId";

    public static void putGlobal(String name, Object value){
        GlobalHttpConfig.bindArgument(name, value);
    }

    public static Object getGlobal(String name){
        return GlobalHttpConfig.getArgument(name);
    }
    public static void removeGlobal(String name){
        GlobalHttpConfig.unBindArgument(name);
    }

    /**
     * 带参数的构造方法
     *
     * @param params 可变长参数,key-value对,如key1, value1, key2, value2, ...
     */
    public BaseParam(Object... params)
    {
        int i = 1;
        // A null array or a single argument leaves the map empty.
        if (params == null || params.length < 2)
        {
            return;
        }
        // The index i always points at a value, and its key sits at i - 1. For ("a", 1, "b") the
        // loop stores a=1 and stops at i=3, so an unpaired trailing key is dropped. A repeated key
        // keeps its last value, and keys are turned into text with String.valueOf.
        while (i < params.length)
        {
            put(String.valueOf(params[i - 1]), params[i]);
            i += 2;
        }
    }
}
