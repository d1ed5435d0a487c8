/*
 * HashMap that components use to pass event parameters and results; the second constructor copies
 * the given map's entries.
 */
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件间传递事件参数和结果的键值表
 */
public class MapScriptable<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public MapScriptable() {
        super();
    }

    public MapScriptable(Map<? extends K, ? extends V> map) {
        super(map);
    }
}
