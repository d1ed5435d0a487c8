/*
 * Reads the optional global_config.properties classpath resource into one static Properties table,
 * which getConfig then serves by key.
 */
package com.nd.smartcan.frame.util;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Properties;

/**
 * 全局HTTP参数配置扩展类,根据逻辑需要,网络层可加入一些全局参数<br>
 * 这些参数包括:自定义应用特有的请求头信息,国际化配置参数以及用户校验参数<br>
 * 全局参数通过{@code global_config.properties}来进行配置
 */
public final class GlobalOptions {

    private static Properties pro = new Properties();

    private GlobalOptions() {
    }

    /**
     * 加载全局参数设置
     */
    public static void loadGlobalConfig() {
        try {
            // If the resource is missing, getResourceAsStream yields null and load throws, which
            // the catch absorbs; the table then stays empty and getConfig returns null for every
            // key. Calling this again merges the keys over the earlier ones.
            pro.load(GlobalHttpConfig.class.getResourceAsStream("/global_config.properties"));
        } catch (Exception e) {
            //ignore
            Logger.i(GlobalHttpConfig.class, "global_config.properties not found , ignore");
        }
    }

    /**
     * 获取全局参数
     *
     * @param key 对应{@code global_config.properties}中的key值
     * @return 获取对应key的值
     */
    public static String getConfig(String key) {
        return pro.getProperty(key);
    }
}
