/*
 * Shows the static product introduction layout and does nothing after creation.
 */
package com.nd.sdp.star.view.activity.setting;

import android.os.Bundle;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 产品介绍
 */
public class ProductIntroduceActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.product_introduce_activity);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
