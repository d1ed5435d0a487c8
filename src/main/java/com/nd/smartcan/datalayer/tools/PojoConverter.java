/*
 * Converts a record map into an object of the given class with the shared object mapper from
 * Json2Std, returning null rather than throwing when the map does not fit.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 把记录（Map）转成实体对象
 */
public final class PojoConverter {

    private PojoConverter() {
    }

    /**
     * @return 实体对象，转换失败时为 null
     */
    public static <T> T map2pojo(Map<String, Object> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        try {
            return Json2Std.getObectMapper().convertValue(map, clazz);
        } catch (IllegalArgumentException e) {
            Logger.w(PojoConverter.class, "map2pojo " + clazz.getName() + " " + e.getMessage());
            return null;
        }
    }
}
