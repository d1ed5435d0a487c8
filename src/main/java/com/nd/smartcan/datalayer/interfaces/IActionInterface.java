package com.nd.smartcan.datalayer.interfaces;

/**
 * 字段上绑定的动作（当前的数据结果和数据层都不提供动作）
 */
public interface IActionInterface {
}
