package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;

/**
 * 商群业务列表类
 *
 */
class SysBuniessList extends BaseDataList<SysBusiness> {

}
