package com.nd.smartcan.datalayer.interfaces;

/**
 * 数据层配置的读取者（由应用设置给 SdkManager）
 */
public interface IConfigReader {
}
