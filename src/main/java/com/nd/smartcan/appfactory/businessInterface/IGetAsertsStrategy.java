package com.nd.smartcan.appfactory.businessInterface;

/**
 * 决定读取 assets/app_factory 下哪个语言目录
 */
public interface IGetAsertsStrategy {

    /**
     * @return 语言目录名，如 zh-CN、en、id
     */
    String getLocalConfig();
}
