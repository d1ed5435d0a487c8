/*
 * Concrete list type so a JSON reply can be mapped onto GiftDetail items.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.GiftDetail;

class GiftDetailList extends BaseDataList<GiftDetail> {
}
