/*
 * Keeps process-wide HTTP arguments in step across three stores: the data-source global arguments,
 * the client resource global arguments and a local static map. Binding and unbinding write to all
 * three, and loadGlobalConfig reads a classpath properties file and binds each entry through the
 * same path.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.DataSourceGlobalArgument;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * HTTP请求全局参数配置类(如global Header,global Url Param)
 *
 */
public final class GlobalHttpConfig {

    /***
     * 全局参数方法map集合
     */
    private static Map<String, Object> mParamMap = new HashMap<String, Object>();

    /**
     * 构造函数
     */
    private GlobalHttpConfig() {
    }

    /**
     * 绑定全局参数 (如无特殊情况不建议使用此函数 )
     *
     * @param name  参数key
     * @param value 参数值
     */
    public static void bindArgument(final String name, final Object value) {
        DataSourceGlobalArgument.bindArgument(name, value);
        ClientResource.bindGlobalArgument(name, value);
        // Only this map backs getArgument, so the three writes must stay paired; binding a name
        // twice keeps the latest value.
        mParamMap.put(name, value);
    }

    /**
     * 取消绑定全局参数 (如无特殊情况不建议使用此函数 )
     *
     * @param name 参数key
     */
    public static void unBindArgument(final String name) {
        DataSourceGlobalArgument.unBindArgument(name);
        ClientResource.delbindGlobalArgument(name);
        mParamMap.remove(name);
    }

    /**
     * 获取当前参数信息
     *
     * @param name 参数key
     * @return Object (key对应的value)
     */
    public static Object getArgument(final String name) {
        return mParamMap.get(name);
    }

    /**
     * 加载全局param配置文件 (内部调用)
     */
    public static void loadGlobalConfig() {
        try {
            Properties pro = new Properties();
            // If the resource is absent the stream is null and load throws, which the catch below
            // turns into a log line, leaving nothing bound.
            pro.load(GlobalHttpConfig.class.getResourceAsStream("/http_global_param.properties"));
            Enumeration<?> enu = pro.propertyNames();
            while (enu.hasMoreElements()) {
                String item = (String) enu.nextElement();

                Logger.i(GlobalHttpConfig.class,
                        "load http global param ,name=" + item + " value=" + pro.getProperty(item));

                // Each value is bound as a String, since properties hold only strings.
                GlobalHttpConfig.bindArgument(item, pro.getProperty(item));
            }
        } catch (Exception e) {
            Logger.i(GlobalHttpConfig.class, "http_global_param.properties not found , ignore");
        }
    }
}
