package com.nd.android.backpacksystem.activity;

import com.nd.commonResource.activity.BaseActivity;

/**
 * 背包各页面的基类
 */
public class BackpackBaseActivity extends BaseActivity {
}
