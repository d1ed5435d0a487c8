/*
 * Lets Item and ItemLog both expose an item type id through one method.
 */
package com.nd.android.backpacksystem.sdk.bean;

/**
 * 带物品类型ID的数据（物品、物品记录），用于检查物品类型缓存
 */
public interface ItemTypeIdentifiable {

	int getItemTypeId();

}
