/*
 * Reads the component build and announce configuration from assets. init gets the context and both
 * paths, and getComponentEntries returns the parsed entries.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 解析组件配置（build.json、announce.json）
 */
public interface IComponentParser {

    /**
     * @param buildFileName build.json 在 assets 中的路径
     * @param anounceFileName announce.json 在 assets 中的路径
     */
    void init(Context context, String buildFileName, String anounceFileName);

    List<ComponentEntry> getComponentEntries();
}
