package com.nd.smartcan.datalayer.manager;

/**
 * 一个 Sdk 的配置
 */
public interface ISdkConfig {
}
