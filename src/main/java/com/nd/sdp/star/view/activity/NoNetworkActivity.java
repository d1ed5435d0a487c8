/*
 * Displays only the no_network_activity layout; afterCreate does nothing, so the screen has no
 * behavior beyond that layout.
 */
package com.nd.sdp.star.view.activity;

import android.os.Bundle;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 网络未连接情况下的缺省Activity
 */
public class NoNetworkActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.no_network_activity);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
